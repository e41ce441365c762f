/*
 * Shows one review fetched by id through ProductViewModel. loadData reads the id from the
 * arguments under the String class-name key and hands it to getCullingById. The observer then
 * fills the product and author views. Tapping the product block opens that product's screen.
 */
package com.app.youzhuang.views.fragment.circle

import android.support.core.annotations.LayoutId
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.viewmodels.ProductViewModel
import com.app.youzhuang.views.fragment.product.ProductFragment
import kotlinx.android.synthetic.main.fragment_circle_comment_details.*

/** One curated review, opened by its id. */
@LayoutId(R.layout.fragment_circle_comment_details)
@ActionBarOptions(back = true, visible = true, title = R.string.tab_carefully_chosen, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class CircleCommentDetailsFragment : AppFragment<ProductViewModel>() {

    companion object {
        fun show(nav: Navigable, id: String) {
            nav.navigate(R.id.circleCommentDetailsFragment, id.toBundle())
        }
    }

    override fun loadData() {
        super.loadData()
        // A missing argument becomes an empty string, and it is still sent as the id.
        viewModel.getCullingById.value = arguments?.getString(String::class.java.name).orEmpty()
    }

    override fun observeData() {
        super.observeData()
        viewModel.getCullingByIdSuccess.observe(this) { review ->
            review ?: return@observe
            ivProduct.setImageUri("https://api.app.example/${review.pro_FilePath}${review.pro_SaveFileNm}", R.drawable.default_product)
            tvProductName.text = review.pro_ProductNm
            ivAvatar.setAvatarUser("https://api.app.example/${review.mem_FilePath}${review.mem_SaveFileNm}")
            tvNickName.text = review.mem_Nick
            tvContent.text = review.content
            // Set again on each result, replacing the earlier listener, so the tap opens the
            // product of the latest review shown.
            layoutProduct.setOnClickListener { ProductFragment.show(this, review.pro_No) }
        }
    }
}
