/*
 * The review form for one product. It shows the product header, loads selectable keywords as
 * checkboxes tagged with their ids, and collects photo paths picked from the gallery. The action
 * bar's save button validates the grade and text, then submits through reviewForm. On success it
 * notifies appEvent listeners and goes back. The photo pick travels through PhotoBoxListener, an
 * OpenGalleryAction built with PhotoBoxClick, and GalleryPickCallback back to addPhoto.
 */
package com.app.youzhuang.views.fragment.product

import android.net.Uri
import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import android.view.View
import android.widget.CheckBox
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.getFilePath
import com.app.youzhuang.extensions.navigateUp
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.models.Product
import com.app.youzhuang.viewmodels.ProductViewModel
import com.app.youzhuang.widgets.AppActionBar
import kotlinx.android.synthetic.main.fragment_new_comment_product.*

/** Writes a review of a product: grade, text, keywords and up to nine photos. */
@LayoutId(R.layout.fragment_new_comment_product)
@ActionBarOptions(back = true, save = true, visible = true, title = R.string.text_write_review, rightText = R.string.text_submit, backgroundColor = "#FFFFFF")
@MainBottomBarOption(visible = false)
class NewCommentProductFragment : AppFragment<ProductViewModel>() {

    companion object {
        /**
         * This is the cap checked by addPhoto and shown in the photo counter.
         */
        const val MAX_PHOTOS = 9

        fun show(nav: Navigable, product: Product) {
            nav.navigate(R.id.newCommentProductFragment, product.toBundle())
        }
    }

    private val mProduct: Product by argument()
    // File paths of the picked photos, in pick order.
    val photos = mutableListOf<String>()

    override fun initView() {
        super.initView()
        tvProductName.text = mProduct.productName
        tvBrandName.text = mProduct.brandName
        // The image address ends with filePath and fileName joined with no separator between them.
        ivProduct.setImageUri("https://api.app.example/${mProduct.filePath}${mProduct.fileName}", R.drawable.default_product)
    }

    override fun loadData() {
        super.loadData()
        viewModel.getReviewKeywords.call()
    }

    override fun observeData() {
        super.observeData()
        viewModel.getReviewKeywordsSuccess.observe(this) { keywords ->
            layoutKeywords.removeAllViews()
            keywords?.keywords?.forEach { keyword ->
                layoutKeywords.addView(CheckBox(requireContext()).apply {
                    text = keyword.keyword
                    // The keyword id is kept in the tag, and submit reads it back from there.
                    tag = keyword.id
                })
            }
        }
        viewModel.saveReviewProductSuccess.observe(this) {
            // The review event carries the product id and true, then the screen closes.
            appEvent.productCommentSuccess.value = mProduct.productId to true
            appEvent.releaseReviewsSuccess.call()
            navigateUp()
        }
    }

    override fun setListener() {
        super.setListener()
        btAddPhoto.setOnClickListener(PhotoBoxListener(this))
        // The save button belongs to the activity's action bar, so it is found through the
        // activity.
        appActivity.findViewById<AppActionBar>(R.id.appActionBar).setOnSaveClickListener { submit() }
    }

    /** Adds a picked photo, while there is room. */
    fun addPhoto(uri: Uri?) {
        // A null Uri, or one with no resolvable file path, adds nothing.
        val path = uri?.let { requireContext().getFilePath(it) } ?: return
        // A tenth pick is dropped without any message.
        if (photos.size >= MAX_PHOTOS) return
        photos.add(path)
        tvPhotoCount.text = getString(R.string.text_photo_count, photos.size, MAX_PHOTOS)
    }

    private fun submit() {
        val content = etContent.text.toString()
        when {
            // A rating of 0 is rejected before the text is checked.
            ratingBar.rating <= 0f -> toast(R.string.text_please_grade)
            content.isBlank() -> toast(R.string.text_please_input_review)
            else -> viewModel.reviewForm.submit {
                product_id = mProduct.productId
                grade = ratingBar.rating
                this.content = content
                // Ids of checked boxes are joined with commas. For example, tags 3 and 7 give
                // "3,7"; with none checked the result is an empty string.
                keyword_id = (0 until layoutKeywords.childCount).map { layoutKeywords.getChildAt(it) as CheckBox }
                    .filter { it.isChecked }.joinToString(",") { it.tag.toString() }
                type = 1
                // toList copies the paths, so later changes to photos do not alter what was
                // submitted.
                files = photos.toList()
            }
        }
    }
}

/** The photo box: opens the gallery. */
internal class PhotoBoxListener(val parent: NewCommentProductFragment) : View.OnClickListener {
    /**
     * Each tap builds a new gallery action around a PhotoBoxClick that points back to this
     * listener, and runs it.
     */
    override fun onClick(v: View?) = OpenGalleryAction(PhotoBoxClick(this))()
}

/** The photo box's click: the gallery's callback reaches the screen through it. */
internal class PhotoBoxClick(val parent: PhotoBoxListener)

/** Hands the picked photo to the screen. */
internal class GalleryPickCallback(private val owner: OpenGalleryAction) : (Uri?) -> Unit {
    /**
     * The callback follows the parent links from the gallery action back to the review screen and
     * hands it the picked Uri.
     */
    override fun invoke(uri: Uri?) = owner.parent.parent.parent.addPhoto(uri)
}
