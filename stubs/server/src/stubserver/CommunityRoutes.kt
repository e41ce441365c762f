// Part of the stub backend (see StubServer): the community tab's posts, their comments, new posts,
// and the articles with their comments.
package stubserver

import com.google.gson.JsonObject
import stubserver.StubServer.Companion.array
import stubserver.StubServer.Companion.obj
import stubserver.StubServer.Companion.page

object CommunityRoutes {

    /** The points a finished read earns, once a post, when a comment reports it. */
    private const val READ_POINTS = 5

    private fun comment(server: StubServer, comment: JsonObject, user: Int?): JsonObject {
        val idx = comment.get("comment_idx").asInt
        return comment.deepCopy().apply {
            addProperty("mem_Nick", server.userName(get("mem_No").asInt))
            addProperty("heart_cnt", server.count("comment_hearts", idx))
            addProperty("is_heart", server.has("comment_hearts", user, idx))
            addProperty("comment_cnt", server.table("comments").count { it.get("root_idx").asInt == idx })
        }
    }

    private fun article(server: StubServer, article: JsonObject, user: Int?): JsonObject {
        val id = article.get("art_No").asInt
        return article.deepCopy().apply {
            addProperty("art_thumbs_cnt", get("art_thumbs_cnt").asInt + server.count("article_thumbs", id))
            addProperty("is_thumbs", server.has("article_thumbs", user, id))
            addProperty("is_store", server.has("article_stores", user, id))
            addProperty("art_comment_cnt", server.table("article_comments").count { it.get("article").asInt == id })
        }
    }

    private fun articleComment(server: StubServer, comment: JsonObject, user: Int?): JsonObject {
        val id = comment.get("id").asInt
        return comment.deepCopy().apply {
            addProperty("mem_Nick", server.userName(get("mem_No").asInt))
            addProperty("heart_cnt", server.count("article_comment_hearts", id))
            addProperty("is_heart", server.has("article_comment_hearts", user, id))
            addProperty("reply_cnt", server.table("article_comments").count { it.get("root_id").asInt == id })
        }
    }

    fun register(server: StubServer) {
        server.route("community/keywords") {
            obj("keywords" to array(server.table("posts").map { it.get("keyword") }.distinct()))
        }
        server.route("community/reade_copywriting") {
            obj("reade_title" to "阅读小贴士", "message" to array(server.table("reading_tips").map { it.get("text") }))
        }
        server.route("community/list") { request ->
            val user = request.user?.get("id")?.asInt
            val keyword = request.string("keyword")
            val topic = request.string("topic")
            val last = request.int("last_idx") ?: Int.MAX_VALUE
            val posts = server.table("posts").filter { it.get("idx").asInt < last }
                .filter { keyword.isNullOrEmpty() || it.get("keyword").asString == keyword || it.get("title").asString.contains(keyword) || it.get("content").asString.contains(keyword) }
                .filter { topic.isNullOrEmpty() || it.get("topic").asString == topic }
                .sortedByDescending { it.get("idx").asInt }
            obj("community" to array(posts.take(10).map { HomeRoutes.post(server, it, user) }))
        }
        server.route("community/detail") { request ->
            val user = request.user?.get("id")?.asInt
            val post = server.find("posts", "idx", request.int("idx"))
            HomeRoutes.post(server, post, user).apply {
                addProperty("reade_status", server.has("reads", user, post.get("idx").asInt))
                addProperty("reade_copywriting", "读完啦，积分 +$READ_POINTS")
            }
        }
        server.route("product/detail") { request -> server.find("products", "productId", request.int("product_id")) }
        server.route("community/save") { request ->
            val user = request.requireUser().get("id").asInt
            val content = request.string("content")
            if (content.isNullOrBlank()) throw ApiError("请输入内容")
            val idx = server.nextId("posts", "idx")
            server.table("posts").add(obj("idx" to idx, "mem_No" to user, "title" to request.string("title").orEmpty(), "content" to content,
                "image" to request.files.firstOrNull().orEmpty(), "images" to array(request.files.map { com.google.gson.JsonPrimitive(it) }),
                "topic" to request.string("topic").orEmpty(), "heart_cnt" to 0, "collection_cnt" to 0, "keyword" to request.string("topic").orEmpty()))
            obj("idx" to idx)
        }
        server.route("community/remove") { request ->
            val user = request.requireUser().get("id").asInt
            val post = server.find("posts", "idx", request.int("idx"))
            if (post.get("mem_No").asInt != user) throw ApiError("只能删除自己的帖子")
            server.table("posts").remove(post)
            null
        }
        server.route("comment/list_main_new") { request ->
            val user = request.user?.get("id")?.asInt
            val idx = request.int("idx")
            val last = request.int("last_idx") ?: 0
            val comments = server.table("comments").filter { it.get("community_idx").asInt == idx && it.get("parent_idx").asInt == 0 && it.get("comment_idx").asInt > last }
            obj("data" to array(comments.take(10).map { comment(server, it, user) }))
        }
        server.route("comment/list_sub_new") { request ->
            val user = request.user?.get("id")?.asInt
            val root = request.int("comment_idx")
            obj("data" to array(server.table("comments").filter { it.get("root_idx").asInt == root }.map { comment(server, it, user) }))
        }
        server.route("comment/savenew") { request ->
            val user = request.requireUser().get("id").asInt
            val idx = server.find("posts", "idx", request.int("community_idx")).get("idx").asInt
            val content = request.string("content")
            if (content.isNullOrBlank()) throw ApiError("请输入评论内容")
            if (request.string("read_type") == "true" && !server.has("reads", user, idx)) {
                server.toggle("reads", user, idx)
                request.requireUser().addProperty("point", request.requireUser().get("point").asInt + READ_POINTS)
            }
            val comment = obj("comment_idx" to server.nextId("comments", "comment_idx"), "community_idx" to idx, "mem_No" to user, "content" to content,
                "to_idx" to (request.int("to_idx") ?: 0), "parent_idx" to (request.int("parent_idx") ?: 0), "root_idx" to (request.int("root_idx") ?: 0))
            server.table("comments").add(comment)
            comment(server, comment, user)
        }
        server.route("comment/heart_save") { request ->
            val user = request.requireUser().get("id").asInt
            val comment = server.find("comments", "comment_idx", request.int("comment_idx"))
            server.toggle("comment_hearts", user, comment.get("comment_idx").asInt)
            comment(server, comment, user)
        }
        server.route("comment/remove") { request ->
            server.removeOwnComment(request, "comments", "comment_idx", request.int("comment_idx"), "mem_No", "root_idx")
            null
        }

        server.route("article/get_category") { obj("list" to array(server.table("article_categories"))) }
        server.route("article/article_list") { request ->
            val user = request.user?.get("id")?.asInt
            val category = request.string("cate_id")
            server.table("articles").filter { category.isNullOrEmpty() || it.get("category").asString == category }
                .drop(request.int("type") ?: 0).take(10).map { article(server, it, user) }
        }
        server.route("article/get_info_by_id") { request ->
            val article = server.find("articles", "art_No", request.int("id"))
            obj("article" to article(server, article, request.user?.get("id")?.asInt), "content" to article.get("art_contentTxt").asString)
        }
        server.route("article/set_thumbs_up") { request ->
            val user = request.requireUser().get("id").asInt
            val article = server.find("articles", "art_No", request.int("id"))
            server.toggle("article_thumbs", user, article.get("art_No").asInt)
            article(server, article, user)
        }
        server.route("article/set_store_up") { request ->
            val user = request.requireUser().get("id").asInt
            val article = server.find("articles", "art_No", request.int("id"))
            server.toggle("article_stores", user, article.get("art_No").asInt)
            article(server, article, user)
        }
        server.route("article/get_comment_main_list") { request ->
            val user = request.user?.get("id")?.asInt
            val comments = server.table("article_comments").filter { it.get("article").asInt == request.int("id") && it.get("parent_id").asInt == 0 }
            obj("data" to array(page(comments, request.int("page")).map { articleComment(server, it, user) }))
        }
        server.route("article/get_comment_sub_list_new") { request ->
            val user = request.user?.get("id")?.asInt
            val replies = server.table("article_comments").filter { it.get("root_id").asInt == request.int("comment_id") }
            obj("data" to array(page(replies, request.int("page")).map { articleComment(server, it, user) }))
        }
        server.route("article/save_comment") { request ->
            val user = request.requireUser().get("id").asInt
            val article = server.find("articles", "art_No", request.int("id")).get("art_No").asInt
            val content = request.string("content")
            if (content.isNullOrBlank()) throw ApiError("请输入评论内容")
            val comment = obj("id" to server.nextId("article_comments"), "article" to article, "mem_No" to user, "content" to content,
                "to_id" to (request.int("to_id") ?: 0), "parent_id" to (request.int("parent_id") ?: 0), "root_id" to (request.int("root_id") ?: 0))
            server.table("article_comments").add(comment)
            articleComment(server, comment, user)
        }
        server.route("article/set_comment_thumbs_up") { request ->
            val user = request.requireUser().get("id").asInt
            val comment = server.find("article_comments", "id", request.int("comment_id"))
            server.toggle("article_comment_hearts", user, comment.get("id").asInt)
            articleComment(server, comment, user)
        }
        server.route("article/remove_comment") { request ->
            server.removeOwnComment(request, "article_comments", "id", request.int("comment_id"), "mem_No", "root_id")
            null
        }
    }
}
