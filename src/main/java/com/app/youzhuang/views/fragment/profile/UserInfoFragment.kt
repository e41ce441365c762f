/*
 * Shows one user's profile with a follow button and a tabbed, paged list of people linked to that
 * user. loadData fires the profile and page 1 of the first tab's list. Changing tab empties the
 * adapter and asks for page 1 of that tab, and load-more asks for the given page of the selected
 * tab. mPosition tells a follow from the page button (-1) apart from one on a list row (that row's
 * index), and the follow success observers branch on it.
 */
package com.app.youzhuang.views.fragment.profile

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.viewmodels.AuthorViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.adapters.FollowerAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_user_info.*

/** A user's page: the profile, follow or unfollow, and the user's follows and fans. */
@LayoutId(R.layout.fragment_user_info)
@ActionBarOptions(visible = true, back = true, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class UserInfoFragment : AppFragment<AuthorViewModel>() {

    // The user id goes into the bundle that mUserId reads back.
    companion object {
        fun show(nav: Navigable, userId: Int) {
            nav.navigate(R.id.userInfoFragment, userId.toBundle())
        }

        /** [arg]: the user's id, and a flag the caller sets. */
        fun show(nav: Navigable, arg: Pair<Int, Boolean>) {
            nav.navigate(R.id.userInfoFragment, arg.first.toBundle())
        }
    }

    // Lazy, so the arguments are read on first use. A missing id gives 0.
    private val mUserId by lazy { arguments?.getInt("java.lang.Integer") ?: 0 }
    private lateinit var mAdapter: FollowerAdapter
    // Comes from profile.is_follow. It decides whether the page button unfollows or follows.
    private var mFollowing = false
    // -1 means the page's own button; 0 or more is a list row.
    private var mPosition = 0

    override fun initView() {
        super.initView()
        mAdapter = FollowerAdapter(rvFollow)
        // Tabs are added in the array's order. A tab's position plus 1 is the kind sent in
        // followMemberList.
        resources.getStringArray(R.array.follow_kinds).forEach { tlFollow.addTab(tlFollow.newTab().setText(it)) }
    }

    override fun loadData() {
        super.loadData()
        viewModel.getProfileById.value = mUserId
        // Requests the user, kind 1 and page 1.
        viewModel.followMemberList.value = Triple(mUserId, 1, 1)
    }

    override fun observeData() {
        super.observeData()
        viewModel.getProfileByIdSuccess.observe(this) { profile ->
            profile ?: return@observe
            tvNickName.text = profile.username
            tvIntroduce.text = profile.introduce
            tvFollowCount.text = getString(R.string.text_follow_count, profile.follow_cnt, profile.fans_cnt)
            ivAvatar.setAvatarUser(profile.image?.let { "https://api.app.example/${profile.filePath}$it" })
            showFollowing(profile.is_follow)
        }
        // the page's own follow asks for the profile again: the button and the fans count from the answer
        viewModel.followSaveSuccess.observe(this) { if (mPosition < 0) viewModel.getProfileById.value = mUserId else mAdapter.updateAddStatus(mPosition) }
        // Same split as for follow, with the row being updated as removed.
        viewModel.followRemoveSuccess.observe(this) { if (mPosition < 0) viewModel.getProfileById.value = mUserId else mAdapter.updateDeleteStatus(mPosition) }
        viewModel.followMemberListSuccess.observe(this) { mAdapter.submit(it?.data) }
    }

    private fun showFollowing(following: Boolean) {
        mFollowing = following
        // Shows text_hang_up while following and text_follow otherwise.
        btFollow.setText(if (following) R.string.text_hang_up else R.string.text_follow)
    }

    override fun setListener() {
        super.setListener()
        btFollow.setOnClickListener {
            // Set before the login check, so it is -1 even when only the login screen opens.
            mPosition = -1
            when {
                appCache.user == null -> LoginActivity.showClose(this)
                mFollowing -> viewModel.followRemove.value = mUserId
                else -> viewModel.followSave.value = mUserId
            }
        }
        tlFollow.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                mAdapter.clear()
                // Example: selecting the second tab sends kind 2, page 1.
                viewModel.followMemberList.value = Triple(mUserId, tab.position + 1, 1)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The page size argument is not used.
        mAdapter.setOnLoadMoreListener { page, _ -> viewModel.followMemberList.value = Triple(mUserId, tlFollow.selectedTabPosition + 1, page) }
        // Opens the tapped person's page as a new instance of this screen.
        mAdapter.onItemClickListener = { show(this, it.id) }
        // The row index is kept so that the success observer updates that row alone.
        mAdapter.onAddClickListener = { position, follower ->
            mPosition = position
            if (appCache.user == null) LoginActivity.showClose(this) else viewModel.followSave.value = follower.id
        }
        mAdapter.onRemoveClickListener = { position, follower ->
            mPosition = position
            viewModel.followRemove.value = follower.id
        }
    }
}
