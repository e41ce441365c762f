package com.app.youzhuang.views.fragment.profile

import android.net.Uri
import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.getFilePath
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.extensions.show
import com.app.youzhuang.viewmodels.AuthorViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.fragment.check.CheckFragment
import com.app.youzhuang.views.fragment.check.CommentLogFragment
import com.app.youzhuang.views.fragment.community.CreateCommunityFragment
import com.app.youzhuang.views.fragment.notification.MessageFragment
import com.app.youzhuang.views.fragment.profile.point_mall.PointMallFragment
import com.app.youzhuang.views.fragment.search.NewSearchCategoryFragment
import com.app.youzhuang.views.fragment.skin_test.SkinTestFragment
import kotlinx.android.synthetic.main.fragment_profile.*

/** The mine tab: the user's profile, avatar and background, and the ways to their other pages. */
@LayoutId(R.layout.fragment_profile)
@ActionBarOptions(visible = false)
@MainBottomBarOption(visible = true)
class ProfileFragment : AppFragment<AuthorViewModel>() {

    /** What only a logged-in user has. */
    private val userViews get() = listOf(ivBg, layoutProfile, btMessage, btCheck, btPointMall, btCommentLog, btSkinTest, btLogout)

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        if (appCache.user == null) {
            userViews.forEach { it.hide() }
            btLogin.show()
        } else {
            userViews.forEach { it.show() }
            btLogin.hide()
            viewModel.getProfile.call()
        }
    }

    override fun observeData() {
        super.observeData()
        viewModel.getProfileSuccess.observe(this) { profile ->
            profile ?: return@observe
            tvNickName.text = profile.username
            tvPoint.text = getString(R.string.text_point_count, profile.point)
            tvFollow.text = getString(R.string.text_follow_count, profile.follow_cnt, profile.fans_cnt)
            ivAvatar.setAvatarUser(profile.image?.let { "https://api.app.example/${profile.filePath}$it" })
            ivBg.setImageUri(profile.bgImage, R.drawable.no_image)
        }
        listOf(viewModel.updateImageProfileSuccess, viewModel.updateImageBgImageSuccess, viewModel.deleteImageProfileSuccess)
            .forEach { it.observe(this) { viewModel.getProfile.call() } }
        viewModel.logoutSuccess.observe(this) { onFragmentResumed() }
        appEvent.releaseReviews.observe(this) { if (it == 4) NewSearchCategoryFragment.show(this) }
        appEvent.releaseArticle.observe(this) {
            if (it == 4) {
                if (appCache.user == null) LoginActivity.showClose(this) else CreateCommunityFragment.show(this, false to null)
            }
        }
    }

    override fun setListener() {
        super.setListener()
        ProfileFragmentSetListener10(this).setUp()
        btLogin.setOnClickListener { LoginActivity.showClose(this) }
        btMessage.setOnClickListener { MessageFragment.show(this) }
        btCheck.setOnClickListener { CheckFragment.show(this) }
        btPointMall.setOnClickListener { PointMallFragment.show(this, 0 to "") }
        btCommentLog.setOnClickListener { CommentLogFragment.show(this) }
        btSkinTest.setOnClickListener { SkinTestFragment.show(this) }
        tvFollow.setOnClickListener { appCache.user?.let { UserInfoFragment.show(this, it.id) } }
        btLogout.setOnClickListener { viewModel.logout.call() }
    }

    /** Sends the picked picture as the avatar. */
    fun uploadAvatar(uri: Uri?) = uri?.let { requireContext().getFilePath(it) }?.let { viewModel.updateImageProfile.value = it }

    /** Sends the picked picture as the page's background. */
    fun uploadBackground(uri: Uri?) = uri?.let { requireContext().getFilePath(it) }?.let { viewModel.updateImageBgImage.value = it }
}

/** The mine tab's listeners on its avatar and background. */
internal class ProfileFragmentSetListener10(val outer: ProfileFragment) {
    fun setUp() {
        outer.ivAvatar.setOnClickListener(ProfileFragmentUploadAvatarSub(this))
        outer.ivBg.setOnClickListener { ProfileFragmentSetListener10SubGallery(ProfileFragmentSetListener10Sub(this))() }
    }
}

/** The background's listener. */
internal class ProfileFragmentSetListener10Sub(val outer: ProfileFragmentSetListener10)

/** Hands the picked background to the screen. */
internal class ProfileFragmentSetListener10SubGalleryPick(private val owner: ProfileFragmentSetListener10SubGallery) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        owner.outer.outer.outer.uploadBackground(uri)
    }
}

/** The avatar's listener: the choices of what to do with it. */
internal class ProfileFragmentUploadAvatarSub(val outer: ProfileFragmentSetListener10) : View.OnClickListener {
    override fun onClick(v: View?) {
        val choice = ProfileFragmentUploadAvatarChoice(this)
        AlertDialog.Builder(outer.outer.requireContext())
            .setItems(R.array.avatar_choices) { _, which -> choice(which) }
            .show()
    }
}

/** Hands the picked avatar to the screen. */
internal class ProfileFragmentUploadAvatarPickOne(private val owner: ProfileFragmentUploadAvatarChoice) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        owner.outer.outer.outer.uploadAvatar(uri)
    }
}

/** The same, for the second way of picking. */
internal class ProfileFragmentUploadAvatarPickTwo(private val owner: ProfileFragmentUploadAvatarChoice) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        owner.outer.outer.outer.uploadAvatar(uri)
    }
}
