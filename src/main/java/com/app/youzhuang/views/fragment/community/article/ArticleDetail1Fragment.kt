/*
 * A second article screen that keeps all of ArticleDetailFragment's behaviour under its own
 * navigation destination and sets the shared article-jump flag the other way.
 */
package com.app.youzhuang.views.fragment.community.article

import android.support.core.annotations.LayoutId
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption

/** The second article screen, for push routes when not AppCache.isArticleJump. */
@LayoutId(R.layout.fragment_article_detail)
@ActionBarOptions(back = true, visible = true, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class ArticleDetail1Fragment : ArticleDetailFragment() {
    companion object {
        fun show(nav: Navigable, id: Int) {
            nav.navigate(R.id.articleDetail1Fragment, id.toBundle())
        }
    }

    override fun initView() {
        super.initView()
        // This runs after super.initView, which sets the flag false, so this screen ends up with
        // the flag true.
        appCache.isArticleJump = true
    }
}
