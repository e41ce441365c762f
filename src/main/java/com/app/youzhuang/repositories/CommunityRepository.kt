/*
 * Wraps the community, article, comment and follow endpoints of ApiService, and holds no state
 * other than that service. Each method builds its parameters in one of three ways: a
 * RequestBodyBuilder, a map passed through asFields, or a JSON text sent with asJsonBody. It then
 * calls one endpoint and unwraps the envelope with fetch. fetch runs the call on the calling
 * thread, so every method blocks until the server answers and must be kept off Android's main
 * thread. Server and transport failures come back as the exceptions that fetch throws, not as
 * null.
 */
package com.app.youzhuang.repositories

import android.support.core.di.Repository
import android.support.core.helpers.RequestBodyBuilder
import com.app.youzhuang.datasource.ApiService
import com.app.youzhuang.app.network.LoadMoreResponse
import com.app.youzhuang.app.MyApplication
import com.app.youzhuang.extensions.buildMultipart
import com.app.youzhuang.extensions.scalePhoto
import com.app.youzhuang.extensions.toImagePart
import com.app.youzhuang.models.Article
import com.app.youzhuang.models.Comment
import com.app.youzhuang.models.CopyWriting
import com.app.youzhuang.models.Keyword
import com.app.youzhuang.models.Product
import com.app.youzhuang.models.form.CommentForm
import com.app.youzhuang.models.form.CommunityForm
import com.app.youzhuang.models.form.SearchForm
import com.app.youzhuang.models.ArticleComment
import com.app.youzhuang.models.ArticleDetail
import com.app.youzhuang.models.ArticleList
import com.app.youzhuang.models.Category
import com.app.youzhuang.models.CircleRankingResponse
import com.app.youzhuang.models.Community
import com.app.youzhuang.models.User
import com.app.youzhuang.extensions.toJson

/** Community requests: posts, articles, follows. */
class CommunityRepository(private val apiService: ApiService) : Repository {

    /** Articles of a category; null parts are left out. */
    fun articleList(cateId: String, type: String?): List<Article>? = articleList(cateId, null, type)

    /**
     * The two-argument overload calls this one with cateId2 set to null. cate_id is always sent.
     * cate_id2 and type are added only when they are non-null, so articleList("5", null) sends
     * cate_id alone.
     */
    fun articleList(cateId1: String, cateId2: String?, type: String?): List<Article>? {
        val builder = RequestBodyBuilder().put("cate_id", cateId1)
        cateId2?.let { builder.put("cate_id2", it) }
        type?.let { builder.put("type", it) }
        return apiService.articleList(builder.build()).fetch()
    }

    /** Unfollows the user behind this id. */
    fun deleteFollow(id: Int): Any? = apiService.followRemove(RequestBodyBuilder().put("id", id.toString()).build()).fetch()

    /**
     * Follows the user with this id, which is sent as its decimal string. The unfollow in
     * deleteFollow uses the same field shape.
     */
    fun followSave(id: Int): Any? = apiService.followSave(RequestBodyBuilder().put("id", id.toString()).build()).fetch()

    /** Likes a post, or takes the like back; save_type tells which. */
    fun communityHeartSave(idx: Int): Community? =
        apiService.communityHeartSave(RequestBodyBuilder().put("idx", idx.toString()).build()).fetch()

    /**
     * Collects a post by its idx, and returns the Community that the server sends back for it.
     */
    fun communityCollectionSave(idx: Int): Community? =
        apiService.communityCollectionSave(RequestBodyBuilder().put("idx", idx.toString()).build()).fetch()

    /** Users whose name holds the keyword. */
    fun searchUserList(keyword: String?, page: String?): List<User>? {
        // A null keyword becomes "" and a null page becomes "1". So searchUserList(null, null)
        // asks for page "1" of type "user" with an empty keyword.
        val body = mapOf("type" to "user", "keyword" to keyword.orEmpty(), "page" to (page ?: "1")).toJson()
        // The map goes as an application/json body rather than as form fields.
        return apiService.searchUserList(body.asJsonBody()).fetch()
    }

    /**
     * Returns one Category, whose list can hold nested Category entries.
     */
    fun articleGetCategory(): Category? = apiService.articleGetCategory().fetch()

    /**
     * asFields turns the id into a string field. For example, 42 is sent as "42".
     */
    fun articleDetail(id: Int): ArticleDetail? = apiService.articleDetail(mapOf("id" to id).asFields()).fetch()

    /**
     * Sends the article id and returns the Article as the server answers it.
     */
    fun articleSetThumbsUp(id: Int): Article? = apiService.articleSetThumbsUp(mapOf("id" to id).asFields()).fetch()

    /**
     * Same request shape as articleSetThumbsUp, but it calls a different endpoint.
     */
    fun articleSetStoreUp(id: Int): Article? = apiService.articleSetStoreUp(mapOf("id" to id).asFields()).fetch()

    /** A page of an article's comments. */
    fun articleCommentMainList(articleId: Int, page: Int): LoadMoreResponse<ArticleComment>? =
        apiService.articleCommentMainList(mapOf("id" to articleId, "page" to page).asFields()).fetch()

    /** A page of the replies to one comment. */
    fun articleCommentSubList(articleId: Int, commentId: Int, page: Int): LoadMoreResponse<ArticleComment>? =
        apiService.articleCommentSubList(mapOf("id" to articleId, "comment_id" to commentId, "page" to page).asFields()).fetch()

    /** Comments on an article, or replies when [parentId] is set (0: none). */
    fun articleSaveComment(articleId: Int, content: String, toId: Int, parentId: Int, rootId: Int): ArticleComment? =
        apiService.articleSaveComment(mapOf("id" to articleId, "content" to content, "to_id" to toId, "parent_id" to parentId, "root_id" to rootId).asFields()).fetch()

    /**
     * Needs both the article id and the comment id, which are sent as "id" and "comment_id".
     */
    fun articleLikeComment(articleId: Int, commentId: Int): ArticleComment? =
        apiService.articleLikeComment(mapOf("id" to articleId, "comment_id" to commentId).asFields()).fetch()

    /**
     * Takes the same two ids as articleLikeComment; fetch's result is passed on untyped.
     */
    fun articleRemoveComment(articleId: Int, commentId: Int): Any? =
        apiService.articleRemoveComment(mapOf("id" to articleId, "comment_id" to commentId).asFields()).fetch()

    /**
     * Only the page number is sent, as a string field.
     */
    fun myStoreArticle(page: Int): ArticleList? = apiService.myStoreArticle(mapOf("page" to page).asFields()).fetch()

    /**
     * Takes the same page-only parameters as myStoreArticle, but calls another endpoint.
     */
    fun storeArticleLike(page: Int): ArticleList? = apiService.storeArticleLike(mapOf("page" to page).asFields()).fetch()

    /** Deletes one of the user's own posts. */
    fun notesRemoveReview(idx: Int): Any? = apiService.communityRemove(mapOf("idx" to idx).asFields()).fetch()

    /** A page of the talent circle's users. */
    fun talentList(page: String, talentId: String): CircleRankingResponse? =
        apiService.talentList(mapOf("page" to page, "talent_id" to talentId).asFields()).fetch()

    /** Posts by keyword or #topic, after the post [SearchForm.lastCommunityIdx] (none: from the newest). */
    fun searchList(form: SearchForm): LoadMoreResponse<Community>? =
        apiService.communityList(mapOf("keyword" to form.keyword, "topic" to form.topic, "last_idx" to form.lastCommunityIdx).asFields().toJson().asJsonBody()).fetch()

    /**
     * Returns one Keyword, whose keywords list holds several strings.
     */
    fun communityKeywordList(): Keyword? = apiService.communityKeywordList().fetch()

    /**
     * Sends no parameters, and returns the CopyWriting that fetch unwraps.
     */
    fun readeCopyWriting(): CopyWriting? = apiService.readeCopyWriting().fetch()

    /**
     * The post is looked up by its idx, sent under the key "idx".
     */
    fun communityDetail(idx: Int): Community? = apiService.communityDetail(mapOf("idx" to idx).asFields()).fetch()

    /**
     * The id goes under the key "product_id" and not "id".
     */
    fun productDetail(id: Int): Product? = apiService.productDetail(mapOf("product_id" to id).asFields()).fetch()

    /** A post's comments after [lastIdx] (none: from the first). */
    fun commentList(idx: Int, lastIdx: Int?): LoadMoreResponse<Comment>? =
        apiService.commentList(mapOf("idx" to idx, "last_idx" to lastIdx).asFields()).fetch()

    /**
     * Sends only comment_idx, with no page or last index, so each call asks for the same replies.
     */
    fun commentSubList(commentIdx: Int): LoadMoreResponse<Comment>? =
        apiService.commentSubList(mapOf("comment_idx" to commentIdx).asFields()).fetch()

    /**
     * asFields drops any CommentForm value that is null and sends each remaining value through
     * toString. For example, a null to_idx is left out of the request entirely.
     */
    fun commentSave(form: CommentForm): Comment? = apiService.commentSave(mapOf("community_idx" to form.community_idx, "content" to form.content,
        "to_idx" to form.to_idx, "root_idx" to form.root_idx, "parent_idx" to form.parent_idx, "read_type" to form.readType).asFields()).fetch()

    /**
     * Sends only comment_idx, and returns the Comment with heart_cnt and is_heart as the server
     * sets them.
     */
    fun commentHeartSave(commentIdx: Int): Comment? = apiService.commentHeartSave(mapOf("comment_idx" to commentIdx).asFields()).fetch()

    /**
     * Deletes by comment_idx alone; the post's idx is not sent.
     */
    fun commentRemove(commentIdx: Int): Any? = apiService.commentRemove(mapOf("comment_idx" to commentIdx).asFields()).fetch()

    /** Publishes a post: its text, topic and photos. */
    fun saveCommunity(form: CommunityForm): Any? {
        // The text fields are built as multipart parts, so they can travel in the same request as
        // the photo parts.
        val fields = RequestBodyBuilder().put("title", form.title).put("content", form.content).put("topic", form.topic).buildMultipart()
        // Each path is scaled before upload and named by its position in the list. For example,
        // two photos become files[0] and files[1]. An empty list adds no photo parts.
        val files = form.files.mapIndexed { i, path -> path.scalePhoto(MyApplication.context).toImagePart("files[$i]") }
        // The text parts and the photo parts go together in one multipart call.
        return apiService.saveCommunity(fields, files.toTypedArray()).fetch()
    }
}
