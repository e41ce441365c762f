/*
 * Shows the mine tab and switches between a lone login button and the logged-in views, checking
 * the login state on every resume. When a user is logged in, resuming fires getProfile, and
 * getProfileSuccess fills the name, points, follow counts, avatar and background. Image edits pass
 * through a chain of small classes: ProfileImageListeners attaches the listeners,
 * AvatarClickListener shows the choices, AvatarChoiceAction opens the gallery or deletes, and the
 * pick callbacks follow their outer links back to uploadAvatar or uploadBackground. Any image
 * update or delete success fetches the profile again, and logout success reruns the resume logic
 * so the views hide.
 */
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

    // Runs on each return to the tab, so logging in or out elsewhere is reflected here without
    // recreating the fragment.
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        if (appCache.user == null) {
            userViews.forEach { it.hide() }
            btLogin.show()
        } else {
            userViews.forEach { it.show() }
            btLogin.hide()
            // The profile is requested only when a user is cached.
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
            // Builds the avatar address from a fixed host, the profile's filePath and the image
            // name. A null image passes null to setAvatarUser.
            ivAvatar.setAvatarUser(profile.image?.let { "https://api.app.example/${profile.filePath}$it" })
            // no_image is the fallback drawable for the background.
            ivBg.setImageUri(profile.bgImage, R.drawable.no_image)
        }
        // All three image changes are answered the same way: the profile is fetched again, so the
        // header shows the server's current images.
        listOf(viewModel.updateImageProfileSuccess, viewModel.updateImageBgImageSuccess, viewModel.deleteImageProfileSuccess)
            .forEach { it.observe(this) { viewModel.getProfile.call() } }
        // After logout, rerunning the resume logic hides the user views and shows the login
        // button.
        viewModel.logoutSuccess.observe(this) { onFragmentResumed() }
        // Acts only when the event carries 4. Any other value is ignored by this tab.
        appEvent.releaseReviews.observe(this) { if (it == 4) NewSearchCategoryFragment.show(this) }
        appEvent.releaseArticle.observe(this) {
            if (it == 4) {
                if (appCache.user == null) LoginActivity.showClose(this) else CreateCommunityFragment.show(this, false to null)
            }
        }
    }

    override fun setListener() {
        super.setListener()
        ProfileImageListeners(this).setUp()
        btLogin.setOnClickListener { LoginActivity.showClose(this) }
        btMessage.setOnClickListener { MessageFragment.show(this) }
        btCheck.setOnClickListener { CheckFragment.show(this) }
        // Type 0 opens the points list, because PointMallFragment treats only 1 as gold.
        btPointMall.setOnClickListener { PointMallFragment.show(this, 0 to "") }
        btCommentLog.setOnClickListener { CommentLogFragment.show(this) }
        btSkinTest.setOnClickListener { SkinTestFragment.show(this) }
        // Does nothing when logged out; otherwise it opens the user's own page by their id.
        tvFollow.setOnClickListener { appCache.user?.let { UserInfoFragment.show(this, it.id) } }
        btLogout.setOnClickListener { viewModel.logout.call() }
    }

    /** Sends the picked picture as the avatar. */
    fun uploadAvatar(uri: Uri?) = uri?.let { requireContext().getFilePath(it) }?.let { viewModel.updateImageProfile.value = it }

    /** Sends the picked picture as the page's background. */
    fun uploadBackground(uri: Uri?) = uri?.let { requireContext().getFilePath(it) }?.let { viewModel.updateImageBgImage.value = it }
}

/** The mine tab's listeners on its avatar and background. */
internal class ProfileImageListeners(val outer: ProfileFragment) {
    /**
     * Must run after the views exist. The background gets a fresh action chain on each click.
     */
    fun setUp() {
        outer.ivAvatar.setOnClickListener(AvatarClickListener(this))
        outer.ivBg.setOnClickListener { BackgroundGalleryAction(BackgroundClick(this))() }
    }
}

/** The background's listener. */
internal class BackgroundClick(val outer: ProfileImageListeners)

/** Hands the picked background to the screen. */
internal class BackgroundPickCallback(private val owner: BackgroundGalleryAction) : (Uri?) -> Unit {
    /**
     * Walks BackgroundGalleryAction, then BackgroundClick, then ProfileImageListeners, to reach
     * the fragment.
     */
    override fun invoke(uri: Uri?) {
        owner.outer.outer.outer.uploadBackground(uri)
    }
}

/** The avatar's listener: the choices of what to do with it. */
internal class AvatarClickListener(val outer: ProfileImageListeners) : View.OnClickListener {
    /**
     * The tapped index goes unchanged to AvatarChoiceAction, so the order of avatar_choices must
     * match its 0, 1 and 2 cases.
     */
    override fun onClick(v: View?) {
        val choice = AvatarChoiceAction(this)
        AlertDialog.Builder(outer.outer.requireContext())
            .setItems(R.array.avatar_choices) { _, which -> choice(which) }
            .show()
    }
}

/** Hands the avatar picked with 从相册选择 to the screen. */
internal class AvatarAlbumPickCallback(private val owner: AvatarChoiceAction) : (Uri?) -> Unit {
    /**
     * Walks AvatarChoiceAction, then AvatarClickListener, then ProfileImageListeners, to reach the
     * fragment.
     */
    override fun invoke(uri: Uri?) {
        owner.outer.outer.outer.uploadAvatar(uri)
    }
}

/** The same, for 选择并裁剪. */
internal class AvatarCropPickCallback(private val owner: AvatarChoiceAction) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        owner.outer.outer.outer.uploadAvatar(uri)
    }
}
