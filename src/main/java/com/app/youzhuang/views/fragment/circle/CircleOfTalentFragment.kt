/*
 * A paged list of users from RankViewModel.talentList, whose value pairs a page number as text
 * with a second field set to "0" in both requests made here. loadData asks for page 1, the
 * adapter's load-more callback asks for the page it reports, and each result goes to the adapter's
 * submit. Tapping a row opens that user's profile.
 */
package com.app.youzhuang.views.fragment.circle

import android.support.core.annotations.LayoutId
import android.support.core.base.PageRecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.support.core.extensions.observe
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.models.User
import com.app.youzhuang.viewmodels.RankViewModel
import com.app.youzhuang.views.fragment.profile.UserInfoFragment
import kotlinx.android.synthetic.main.fragment_circle_talent.*
import kotlinx.android.synthetic.main.item_talent.view.*

/** The talent circle: its users a page at a time; a tap opens the user. */
@LayoutId(R.layout.fragment_circle_talent)
class CircleOfTalentFragment : AppFragment<RankViewModel>() {

    // lateinit, set in initView; setListener and the observer both use it, so they rely on
    // initView having run first.
    private lateinit var mAdapter: TalentAdapter

    override fun initView() {
        super.initView()
        mAdapter = TalentAdapter(rvTalent)
    }

    override fun loadData() {
        super.loadData()
        viewModel.talentList.value = "1" to "0"
    }

    override fun observeData() {
        super.observeData()
        viewModel.talentListSuccess.observe(this) { mAdapter.submit(it?.list) }
    }

    override fun setListener() {
        super.setListener()
        // The page number comes from the adapter, so this fragment keeps no page counter of its
        // own; the callback's second argument is ignored.
        mAdapter.setOnLoadMoreListener { page, _ -> viewModel.talentList.value = page.toString() to "0" }
    }

    private inner class TalentAdapter(view: RecyclerView) : PageRecyclerAdapter<User>(view, 10) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerHolder<User>(parent, R.layout.item_talent) {
                init {
                    // The item is read at tap time, so a recycled row opens the user it now shows,
                    // and a row without an item ignores taps.
                    itemView.setOnClickListener { item?.let { UserInfoFragment.show(this@CircleOfTalentFragment, it.id) } }
                }

                override fun bind(item: User) {
                    super.bind(item)
                    itemView.ivAvatar.setAvatarUser("https://api.app.example/${item.filePath}${item.image}")
                    itemView.tvNickName.text = item.username
                }
            }
    }
}
