/*
 * An editor for a community post whose content, topic and photo paths are mirrored into
 * appCache.communityForm. initView fills the fields from the edited post or from the draft. Each
 * photo pick and each pause saves the draft again. The action bar's save button sends that same
 * form to CommunityViewModel.saveCommunity. Only when saveCommunitySuccess fires is the draft
 * cleared and the screen closed.
 */
package com.app.youzhuang.views.fragment.community

import android.os.Bundle
import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.getFilePath
import com.app.youzhuang.extensions.navigateUp
import com.app.youzhuang.models.Community
import com.app.youzhuang.models.form.CommunityForm
import com.app.youzhuang.viewmodels.CommunityViewModel
import com.app.youzhuang.widgets.AppActionBar
import kotlinx.android.synthetic.main.fragment_create_community.*

/**
 * Writes a post: text, #topic and up to nine photos. What is written is kept as a draft in
 * AppCache until it is published.
 */
@LayoutId(R.layout.fragment_create_community)
@ActionBarOptions(back = true, save = true, visible = true, title = R.string.text_write_note, rightText = R.string.text_publish, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class CreateCommunityFragment : AppFragment<CommunityViewModel>() {

    companion object {
        /**
         * Upper limit checked before the gallery opens, and shown in the photo count text.
         */
        const val MAX_PHOTOS = 9

        /** [data]: whether a post is edited, and that post. */
        fun show(nav: Navigable, data: Pair<Boolean, Community?>) {
            nav.navigate(R.id.createCommunityFragment, Bundle().apply {
                putBoolean("isEdit", data.first)
                putSerializable(Community::class.java.name, data.second)
            })
        }
    }

    // File paths of the picked photos in pick order, seeded from the draft.
    private val mPhotos = mutableListOf<String>()

    override fun initView() {
        super.initView()
        val editing = arguments?.getSerializable(Community::class.java.name) as Community?
        val draft = appCache.communityForm
        // The edited post wins over the draft field by field; with neither, setText gets null and
        // the field stays empty.
        etContent.setText(editing?.content ?: draft?.content)
        etTopic.setText(editing?.topic ?: draft?.topic)
        draft?.files?.let { mPhotos.addAll(it) }
        showPhotoCount()
    }

    override fun observeData() {
        super.observeData()
        viewModel.saveCommunitySuccess.observe(this) {
            appCache.communityForm = null
            toast(R.string.text_publish_success)
            navigateUp()
        }
    }

    override fun setListener() {
        super.setListener()
        btAddPhoto.setOnClickListener {
            // Once nine photos are held, the tap does nothing.
            if (mPhotos.size < MAX_PHOTOS) appSettings.openGalleryForSingle(2) { uri ->
                uri?.let { requireContext().getFilePath(it) }?.let { mPhotos.add(it) }
                showPhotoCount()
                saveDraft()
            }
        }
        appActivity.findViewById<AppActionBar>(R.id.appActionBar).setOnSaveClickListener {
            // Blank content is refused with a toast; otherwise the draft is saved and that same
            // form is sent.
            if (etContent.text.isNullOrBlank()) toast(R.string.text_please_input_note) else viewModel.saveCommunity.value = saveDraft()
        }
    }

    // Saving on pause keeps text typed after the last photo pick, even if nothing is published.
    override fun onFragmentPaused() {
        super.onFragmentPaused()
        saveDraft()
    }

    private fun saveDraft(): CommunityForm =
        CommunityForm(content = etContent.text.toString(), topic = etTopic.text.toString().removePrefix("#"), files = mPhotos.toList())
            .also { appCache.communityForm = it }

    private fun showPhotoCount() {
        tvPhotoCount.text = getString(R.string.text_photo_count, mPhotos.size, MAX_PHOTOS)
    }
}
