/*
 * Wraps a ProductReplyDialog so CarefullyChosen reviews can use it. Every call passes straight
 * through, and a CarefullyChosen is first turned into a Review by asReview. The host drives it as
 * it would drive the reply dialog: show, then setData with the replies, then commentSuccess,
 * removeCommentSuccess or notifyHeartSetChanged as results arrive.
 */
package com.app.youzhuang.views.dialogs

import android.content.DialogInterface
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.models.CarefullyChosen
import com.app.youzhuang.models.Review
import com.app.youzhuang.models.ReviewCommentList
import com.app.youzhuang.viewmodels.ProductViewModel

/** The replies to one curated review: the product reply sheet, for a CarefullyChosen. */
class CircleCommentDialog(fragment: AppFragment<ProductViewModel>) {

    private val mDialog = ProductReplyDialog(fragment)

    val isShowing get() = mDialog.isShowing

    /**
     * The sheet's header takes its nick, content and like state from the converted Review.
     */
    fun show(review: CarefullyChosen) = mDialog.show(review.asReview())

    fun dismiss() = mDialog.dismiss()

    fun setOnShowListener(listener: DialogInterface.OnShowListener) = mDialog.setOnShowListener(listener)

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) = mDialog.setOnDismissListener(listener)

    fun setData(list: ReviewCommentList, username: String) = mDialog.setData(list, username)

    fun commentSuccess() = mDialog.commentSuccess()

    /**
     * A null review reaches the reply dialog as null, and no request is made there.
     */
    fun getSubCommentList(review: CarefullyChosen?) = mDialog.getSubCommentList(review?.asReview())

    fun removeCommentSuccess(position: Int, count: Int) = mDialog.removeCommentSuccess(position, count)

    fun notifyHeartSetChanged(position: Int, review: Review) = mDialog.notifyHeartSetChanged(position, review)

    fun setOnAvatarClickListener(listener: (userId: Int) -> Unit) = mDialog.setOnAvatarClickListener(listener)

    /**
     * The isHeart flag is dropped, so the listener gets only the position and id.
     */
    fun setOnHeartClickListener(listener: (position: Int, reviewId: Int) -> Unit) =
        mDialog.setOnHeartClickListener { position, id, _ -> listener(position, id) }

    /** [listener] gets the reply, whose re_No names it. */
    fun setOnDeleteClickListener(listener: (position: Int, reply: Review) -> Unit) =
        mDialog.setOnDeleteClickListener { position, _ -> mDialog.replyAt(position)?.let { listener(position, it) } }

    /**
     * Both review_id and re_No come from re_No. A null nickname or content becomes empty text.
     */
    private fun CarefullyChosen.asReview() = Review(review_id = re_No, re_No = re_No, mem_id = mem_No, mem_nick = mem_Nick.orEmpty(),
        mem_FilePath = mem_FilePath, mem_SaveFileNm = mem_SaveFileNm, content = content.orEmpty(), re_MemoCnt = re_ReportCnt,
        is_heart = is_heart, heart_cnt = heart_cnt)
}
