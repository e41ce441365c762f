/*
 * Shows a paged article list for one category and keeps it in sync with the detail screen. Each
 * load sets the view model's articleList to a pair: the category filter, which is empty for the
 * "all" category, and a paging value that is null for the first page. Results are appended to the
 * adapter. Pull-to-refresh clears the adapter and starts again. The comment event from the detail
 * screen changes the comment count of the row that was last clicked.
 */
package com.app.youzhuang.views.fragment.community.article

import android.os.Bundle
import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.text.TextUtils
import com.app.youzhuang.R
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Category
import com.app.youzhuang.viewmodels.ArticleViewModel
import com.app.youzhuang.views.adapters.ArticleAdapter
import kotlinx.android.synthetic.main.fragment_article.*

@LayoutId(R.layout.fragment_article)
class ArticleFragment : AppFragment<ArticleViewModel>() {

    // The category is read once, on first use, from the arguments under Category.TYPE; it throws
    // if the arguments or the value are missing.
    private val mCategory by lazy { arguments!!.getString(Category.TYPE)!! }
    // The code never stores an ID here: it is null for the first page and the adapter's item count
    // for later pages.
    var last_article_idx: String? = null//最后一个Article ID
    private lateinit var mAdapter: ArticleAdapter
    private var clickPostion: Int? = null
    override fun initView() {
        super.initView()
        mAdapter = ArticleAdapter(rvArticle, getAppActivity())
    }

    override fun onNewArguments(args: Bundle) {
        super.onNewArguments(args)
        // 加载文章列表
        viewModel.articleList.value =
            (if (mCategory == getString(R.string.text_all)) "" else mCategory) to last_article_idx
    }

    override fun observeData() {
        super.observeData()
        // 文章列表
        viewModel.articleListSuccess.observe(this) {
            if (it != null) {
                mAdapter.submit(it)
            }
            // The empty layout shows only when nothing came back on the first page, so an empty
            // later page keeps the rows already shown.
            show(it.isNullOrEmpty() && TextUtils.isEmpty(last_article_idx), noneLayout)
        }
        // 刷新状态
        getViewModel().getRefreshLoading().observe(this) {
            // Both indicators are finished whichever gesture started the load.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
        getAppEvent().getArticleCommentSuccess().observe(this) {
            clickPostion?.let {position->
                if (mAdapter.getMItems()[position].art_No == it?.first) {
                    if (it.second) {
                        mAdapter.items()[position].art_comment_cnt =
                            mAdapter.items()[position].art_comment_cnt + 1
                    } else {
                        mAdapter.items()[position].art_comment_cnt =
                            mAdapter.items()[position].art_comment_cnt - 1
                    }
                    mAdapter.notifyDataSetChanged()
                }

            }


        }
    }

    override fun setListener() {
        super.setListener()
        // 刷新监听
        refreshLayout.setOnRefreshListener {
            last_article_idx = null
            // Clearing first keeps old rows from mixing with the reloaded first page.
            mAdapter.clear()
            viewModel.articleList.value =
                (if (mCategory == getString(R.string.text_all)) "" else mCategory) to last_article_idx
        }
        refreshLayout.setOnLoadMoreListener {
            // The item count is the offset: with 20 rows loaded, the request sends "20".
            last_article_idx = mAdapter.getItemCount().toString()
            viewModel.articleList.value =
                (if (mCategory == getString(R.string.text_all)) "" else mCategory) to last_article_idx
        }
        mAdapter.setOnItemClickListener1 { v, i ->
            clickPostion = i
            ArticleDetailFragment.show(this, v.art_No)
        }

    }
}
