/*
 * Connects screen events to repository calls for product, review, comment, ranking and
 * department-store data. Each request has a trigger, either a SingleLiveEvent or a form object. A
 * matching Success value is built by mapping that trigger through one repository call with
 * `map(this, ...)`. Screens push a value into the trigger and observe the Success value. The only
 * thing the pairs share is the loading argument: the default, `refreshLoading`, `loading`, or
 * null.
 */
package com.app.youzhuang.viewmodels

import android.net.Uri
import android.support.core.event.SingleLiveEvent
import android.support.core.extensions.map
import com.app.youzhuang.app.AppViewModel
import com.app.youzhuang.models.form.ReviewForm
import com.app.youzhuang.models.form.SearchForm
import com.app.youzhuang.repositories.CommunityRepository
import com.app.youzhuang.repositories.ProductRepository
import com.app.youzhuang.repositories.RankRepository

/**
 * The repositories are constructor parameters, not properties, so only the mapping lambdas below
 * capture and use them.
 */
class ProductViewModel(
    rankRepository: RankRepository,
    productRepository: ProductRepository,
    communityRepository: CommunityRepository
) : AppViewModel() {

    /**
     * 产品信息获取
     */
    val productGetInfo = SingleLiveEvent<Pair<Int, Int?>>()
    /**
     * The product id and, when set, the user id whose review the screen scrolls to.
     */
    val productGetInfoSuccess = productGetInfo.map(this) {
        // `it.second` may be null, and it is passed through unchanged so the repository decides
        // what a missing user id means.
        productRepository.productGetInfo(it.first, it.second)
    }

    /**
     * 商品详情
     */
    val goodsDetails = SingleLiveEvent<Int>()
    /**
     * Receives the value posted to `goodsDetails` as the goods id and maps it to the repository's
     * detail result.
     */
    val goodsDetailsSuccess = goodsDetails.map(this) {
        productRepository.goodsDetails(it)
    }

    /**
     * 专卖店产品信息
     */
    val storeProduct = SingleLiveEvent<Int>()
    /**
     * This is the only mapping that passes `loading = null` explicitly; the others use the
     * default, `refreshLoading` or `loading`.
     */
    val storeProductSuccess = storeProduct.map(this, loading = null) {
        productRepository.storeProduct(it)
    }

    /**
     * 商品评论关键字
     */
    val getReviewKeywords = SingleLiveEvent<Void>()
    /**
     * The trigger carries `Void`, so posting to it only starts the request and the lambda ignores
     * its argument.
     */
    val getReviewKeywordsSuccess = getReviewKeywords.map(this) {
        productRepository.getReviewKeywords()
    }

    /**
     * 添加评论表单
     */
    val reviewForm = ReviewForm()
    /**
     * The `ReviewForm` instance itself is the mapped source, so the whole form object is handed to
     * the save call.
     */
    val saveReviewProductSuccess = reviewForm.map(this) {
        productRepository.productSaveMainReview(it)
    }

    /**
     * 移除产品评论
     */
    val productRemoveReview = SingleLiveEvent<Pair<Int, Boolean>>()
    /**
     * Pair order matters: the Int goes first and the Boolean second to `productRemoveReview`.
     */
    val productRemoveReviewSuccess = productRemoveReview.map(this) {
        productRepository.productRemoveReview(it.first, it.second)
    }

    /**
     * 移除笔记评论
     */
    val notesRemoveReview = SingleLiveEvent<Int>()
    val notesRemoveReviewSuccess = notesRemoveReview.map(this) {
        communityRepository.notesRemoveReview(it)
    }

    /**
     * 移除文章评论
     */
    val articleRemoveComment = SingleLiveEvent<Pair<Int, Int>>()
    /**
     * Both Ints are forwarded in pair order, first then second, to the community repository.
     */
    val articleRemoveCommentSuccess = articleRemoveComment.map(this) {
        communityRepository.articleRemoveComment(it.first, it.second)
    }

    /**
     * 评论点击点赞
     */
    val productLikeReview = SingleLiveEvent<Pair<Int, Boolean>>()
    /**
     * The like request takes the same Int-and-Boolean pair shape as review removal, passed in the
     * same order.
     */
    val productLikeReviewSuccess = productLikeReview.map(this) {
        productRepository.productLikeReview(it.first, it.second)
    }

    /**
     * 成分分析
     */
    val productGetElements = SingleLiveEvent<Int>()
    val productGetElementsSuccess = productGetElements.map(this) {
        productRepository.productGetElements(it)
    }

    /**
     * 评论列表
     */
    val reviewListForm = ReviewForm()
    /**
     * This is a separate `ReviewForm` from `reviewForm`, so listing reviews and saving a review do
     * not share form state.
     */
    val reviewListFormSuccess = reviewListForm.map(this, loading = refreshLoading) {
        productRepository.productGetListReview(it)
    }

    /**
     * 成分信息分析详情
     */
    val productGetElementInfo = SingleLiveEvent<Int>()
    val productGetElementInfoSuccess = productGetElementInfo.map(this) {
        productRepository.productGetElementInfo(it)
    }

    /**
     * 商品浏览
     */
    val browseProduct = SingleLiveEvent<Int>()
    val browseProductSuccess = browseProduct.map(this) {
        productRepository.browseProduct(it)
    }

    /**
     * 产品评论
     */
    val getMyProductReview = SingleLiveEvent<Int>()
    val getMyProductReviewSuccess = getMyProductReview.map(this, loading = refreshLoading) {
        productRepository.getMyProductReview(it)
    }

    /**
     * 分页获取百货精选
     */
    val boutiqueForm = SearchForm()
    /**
     * A `SearchForm` drives paging, and the whole form is passed to `getBoutique`.
     */
    val boutiqueFormSuccess = boutiqueForm.map(this, loading = refreshLoading) {
        productRepository.getBoutique(it)
    }

    //专区福利
    val getWelfare = SingleLiveEvent<Pair<Triple<String, Int, String?>, String?>>()
    /**
     * The nested payload unpacks in order as String, Int and nullable String from the triple, then
     * the outer nullable String; `!!` throws if a null payload reaches the block.
     */
    val getWelfareSuccess = getWelfare.map(this, loading = refreshLoading) {
        productRepository.getWelfare(
            it!!.first.first, it.first.second, it.first.third,
            it.second
        )
    }

    /**
     * 我的笔记评论
     */
    val getMyNotesReview = SingleLiveEvent<Int>()
    val getMyNotesReviewSuccess = getMyNotesReview.map(this, loading = refreshLoading) {
        productRepository.getMyNotesReview(it)
    }

    /**
     * 我的文章评论
     */
    val getMyArticleReview = SingleLiveEvent<Int>()
    val getMyArticleReviewSuccess = getMyArticleReview.map(this, loading = refreshLoading) {
        productRepository.getMyArticleReview(it)
    }

    /**
     * 我的回复产品评论
     */
    val commentSubForm = ReviewForm()
    /**
     * This reply form is a third `ReviewForm`, and it is saved through `productSaveSubReview`
     * rather than the main-review call.
     */
    val commentSubFormSuccess = commentSubForm.map(this, loading = loading) {
        productRepository.productSaveSubReview(it)
    }

    /**
     * 评论回复列表
     */
    val reviewCommentSubList = SingleLiveEvent<Triple<Int, Int, Int>>()
    /**
     * The three Ints go to `productCommentSubList` in triple order: first, second, third.
     */
    val reviewCommentSubListSuccess = reviewCommentSubList.map(this, loading = loading) {
        productRepository.productCommentSubList(it.first, it.second, it.third)
    }

    /**
     * 排行榜详情
     * */
    val skinRankingList =
        SingleLiveEvent<Pair<Pair<Int, Int>, Pair<String, Int>>>()
    /**
     * The nested pairs unpack in order as first.first, first.second, second.first, second.second.
     */
    val skinRankingListSuccess =
        skinRankingList.map(this, loading = refreshLoading) {
            rankRepository.skinRankingList(
                it.first.first, it.first.second,
                it.second.first, it.second.second
            )
        }

    //福利对比列表
    val getWelfareContrast = SingleLiveEvent<Int>()
    val getWelfareContrastSuccess = getWelfareContrast.map(this, loading = refreshLoading) {
        productRepository.getWelfareContrast(it)
    }

    //精品详情
    val getCullingById = SingleLiveEvent<String>()
    /**
     * Unlike most triggers here, the id is a String.
     */
    val getCullingByIdSuccess = getCullingById.map(this, loading = loading) {
        productRepository.getCullingById(it)
    }

    //百货热门活动
    val bannerActivity = SingleLiveEvent<Void>()
    /**
     * Like `getReviewKeywords`, this trigger has no payload and uses `refreshLoading`.
     */
    val bannerActivitySuccess = bannerActivity.map(this, loading = refreshLoading) {
        productRepository.getBannerActivity()
    }


    //修改百货图片
    val updateImage = SingleLiveEvent<Pair<Int, Uri>>()
    /**
     * The Int and the `Uri` are forwarded in pair order; `!!` throws on a null payload.
     */
    val updateImageSuccess = updateImage.map(this) { productRepository.updateImage(it!!.first, it.second) }

    // 专区详情
    val circleDetails = SingleLiveEvent<Pair<String, Boolean>>()
    /**
     * The String and Boolean go to `circleDetails` in pair order, with the same `!!` null check as
     * the two mappings above.
     */
    val circleDetailsSuccess = circleDetails.map(this, loading = loading) {
        productRepository.circleDetails(it!!.first, it.second)
    }

}
