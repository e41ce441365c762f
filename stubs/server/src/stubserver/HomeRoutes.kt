// Part of the stub backend (see StubServer): what the home tab shows, and following, liking and
// collecting from its feed.
package stubserver

import com.google.gson.JsonObject
import stubserver.StubServer.Companion.obj
import stubserver.StubServer.Companion.page

object HomeRoutes {

    /** A post as the lists and the like and collect answers show it to [user]. */
    fun post(server: StubServer, post: JsonObject, user: Int?): JsonObject {
        val idx = post.get("idx").asInt
        return post.deepCopy().apply {
            addProperty("mem_Nick", server.userName(get("mem_No").asInt))
            addProperty("heart_cnt", get("heart_cnt").asInt + server.count("hearts", idx))
            addProperty("is_heart", server.has("hearts", user, idx))
            addProperty("collection_cnt", server.count("collections", idx))
            addProperty("is_store", server.has("collections", user, idx))
            addProperty("comment_cnt", server.table("comments").count { it.get("community_idx").asInt == idx })
        }
    }

    /** A product as the rankings show it to [user]. */
    fun rank(server: StubServer, product: JsonObject, user: Int?): JsonObject {
        val id = product.get("productId").asInt
        return product.deepCopy().apply {
            addProperty("numberReview", server.table("reviews").count { it.get("product_id").asInt == id && it.get("parent").asInt == 0 })
            addProperty("numberFavorite", get("numberFavorite").asInt + server.count("wishlist", id))
            addProperty("is_store", if (server.has("wishlist", user, id)) 1 else 0)
        }
    }

    fun register(server: StubServer) {
        server.route("activity/topic_img") {
            obj("success_value" to StubServer.array(server.banners("large")), "single_banners" to StubServer.array(server.banners("small")))
        }
        server.route("home_icon") { server.table("menus") }
        server.route("home_rank_cate") { server.table("categories") }
        server.route("popup") { server.table("popups") }
        server.route("ranking_list") { request ->
            val category = request.string("cate_id") ?: "0"
            val user = request.user?.get("id")?.asInt
            val ranked = server.table("products").filter { category == "0" || it.get("category").asString == category }
                .map { rank(server, it, user) }.sortedByDescending { it.get("numberFavorite").asInt }
            obj("data" to StubServer.array(page(ranked, request.int("page"))))
        }
        server.route("home/recommend") { request ->
            val user = request.user?.get("id")?.asInt
            val posts = server.table("posts").drop(request.int("tag") ?: 0).take(2).map { p ->
                post(server, p, user).apply {
                    addProperty("type", 2)
                    addProperty("is_follow", server.has("follows", user, get("mem_No").asInt))
                    addProperty("store_cnt", get("collection_cnt").asInt)
                }
            }
            val articles = server.table("articles").drop(request.int("article") ?: 0).take(2).map {
                obj("type" to 1, "id" to it.get("art_No").asInt, "title" to it.get("art_title").asString, "content" to it.get("art_contentTxt").asString)
            }
            val reviews = server.table("reviews").filter { it.get("parent").asInt == 0 }.drop(request.int("review") ?: 0).take(2).map {
                val product = server.find("products", "productId", it.get("product_id").asInt)
                obj("type" to 3, "productId" to product.get("productId").asInt, "mem_No" to it.get("mem_id").asInt,
                    "mem_Nick" to server.userName(it.get("mem_id").asInt), "title" to product.get("productName").asString, "content" to it.get("content").asString,
                    "is_follow" to server.has("follows", user, it.get("mem_id").asInt))
            }
            posts + articles + reviews
        }
        server.route("push/push_num") { request ->
            val user = request.user?.get("id")?.asInt
            val unread = server.table("messages").filter { it.get("to").asInt == user && !it.get("read").asBoolean }
            obj("total" to unread.size, *listOf("official", "system", "comment", "heart").map { kind -> kind to unread.count { it.get("kind").asString == kind } }.toTypedArray())
        }
        server.route("follow/save") { request ->
            val target = request.int("id") ?: throw ApiError("id is missing")
            if (!server.has("follows", request.requireUser().get("id").asInt, target)) server.toggle("follows", request.requireUser().get("id").asInt, target)
            null
        }
        server.route("follow/remove") { request ->
            val target = request.int("id") ?: throw ApiError("id is missing")
            if (server.has("follows", request.requireUser().get("id").asInt, target)) server.toggle("follows", request.requireUser().get("id").asInt, target)
            null
        }
        server.route("community/heart_save") { request ->
            val user = request.requireUser().get("id").asInt
            val post = server.find("posts", "idx", request.int("idx"))
            val hearted = server.toggle("hearts", user, post.get("idx").asInt)
            post(server, post, user).apply { addProperty("save_type", hearted) }
        }
        server.route("community/collection_save") { request ->
            val user = request.requireUser().get("id").asInt
            val post = server.find("posts", "idx", request.int("idx"))
            val collected = server.toggle("collections", user, post.get("idx").asInt)
            post(server, post, user).apply { addProperty("save_type", collected) }
        }
        server.route("share_copywriting") { request ->
            val type = request.string("type")
            val page = server.table("pages").firstOrNull { it.get("name").asString == type } ?: throw ApiError("没有分享文案")
            obj("title" to page.get("share_title").asString, "coment" to page.get("share_text").asString,
                "url" to "https://share.example/${type}?user_id=\${user_id}", "imgUri" to "", "SaveFileNm" to "", "ImgPath" to "")
        }
        server.route("community/main_list") { request ->
            val user = request.user?.get("id")?.asInt
            obj("community" to StubServer.array(server.table("posts").take(3).map { post(server, it, user) }))
        }
    }
}
