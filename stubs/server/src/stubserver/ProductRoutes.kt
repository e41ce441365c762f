// Part of the stub backend (see StubServer): a product's details, wishlist, ingredients, reviews
// and replies, reports and pictures.
package stubserver

import com.google.gson.JsonObject
import stubserver.StubServer.Companion.array
import stubserver.StubServer.Companion.obj

object ProductRoutes {

    private fun product(server: StubServer, id: Int?) = server.find("products", "productId", id)

    /** A product's details as its page shows them to [user]. */
    fun details(server: StubServer, product: JsonObject, user: Int?): JsonObject {
        val id = product.get("productId").asInt
        val rank = HomeRoutes.rank(server, product, user)
        val risk = product.getAsJsonArray("risk").map { it.asFloat }
        val skin = product.getAsJsonArray("skin").map { it.asInt }
        val skills = product.getAsJsonArray("skills").map { it.asBoolean }
        return obj("product_id" to id, "name" to product.get("productName").asString, "origin_name" to product.get("origin_name").asString,
            "brand" to product.get("brandName").asString, "filePath" to product.get("filePath").asString, "fileName" to product.get("fileName").asString,
            "grade" to product.get("grade").asFloat, "volume" to product.get("volume").asString, "price" to product.get("price").asInt,
            "review_all_cnt" to rank.get("numberReview").asInt, "store_all_cnt" to rank.get("numberFavorite").asInt, "is_store" to (rank.get("is_store").asInt == 1),
            "pro_oily_g" to skin[0], "pro_oily_b" to skin[1], "pro_dry_g" to skin[2], "pro_dry_b" to skin[3], "pro_sen_g" to skin[4], "pro_sen_b" to skin[5],
            "skill_kangziwaixian" to skills[0], "skill_meibaixiaoguo" to skills[1], "skill_gaishanzhouwen" to skills[2],
            "risk_cnt_s" to risk[0], "risk_cnt_u" to risk[1], "risk_cnt_d" to risk[2], "risk_cnt_n" to risk[3],
            "catehiNo" to product.get("category").asString, "integral" to product.get("integral").asInt)
    }

    /** A review or reply as the lists show it to [user]. */
    fun review(server: StubServer, review: JsonObject, user: Int?): JsonObject {
        val id = review.get("review_id").asInt
        return review.deepCopy().apply {
            addProperty("re_No", id)
            addProperty("mem_nick", server.userName(get("mem_id").asInt))
            addProperty("heart_cnt", get("heart_cnt").asInt + server.count("review_hearts", id))
            addProperty("is_heart", server.has("review_hearts", user, id))
            addProperty("re_MemoCnt", server.table("reviews").count { it.get("parent").asInt == id })
        }
    }

    private fun ownReview(server: StubServer, request: Request, id: Int?): JsonObject {
        val review = server.find("reviews", "review_id", id)
        if (review.get("mem_id").asInt != request.requireUser().get("id").asInt) throw ApiError("只能删除自己的评论")
        return review
    }

    private fun heart(server: StubServer, request: Request, id: Int?): JsonObject {
        val user = request.requireUser().get("id").asInt
        val review = server.find("reviews", "review_id", id)
        server.toggle("review_hearts", user, review.get("review_id").asInt)
        return review(server, review, user)
    }

    private fun addReview(server: StubServer, request: Request, product: Int, parent: Int, grade: Float, files: List<String>) {
        val content = request.string("content").orEmpty()
        if (content.isBlank()) throw ApiError("内容不能为空")
        server.table("reviews").add(obj("review_id" to server.nextId("reviews", "review_id"), "product_id" to product, "mem_id" to request.requireUser().get("id").asInt,
            "content" to content, "grade" to grade, "parent" to parent, "heart_cnt" to 0, "images" to array(files.map { com.google.gson.JsonPrimitive(it) }),
            "keyword_id" to request.string("keyword_id").orEmpty(), "create_time" to java.time.LocalDate.now().toString()))
    }

    fun register(server: StubServer) {
        server.route("product/get_info") { request -> details(server, product(server, request.int("product_id")), request.user?.get("id")?.asInt) }
        server.route("product/browse") { request ->
            server.table("browses").add(obj("user" to request.user?.get("id")?.asInt, "product" to product(server, request.int("pro_No")).get("productId").asInt))
            null
        }
        server.route("activity_banner") { server.banners("activity") }
        server.route("rank/list") { request ->
            val user = request.user?.get("id")?.asInt
            val category = request.string("cate_id")
            // With an age group: the products its users reviewed, the most reviewed first.
            val age = request.int("age_group_id")
            val reviews = if (age == null) emptyMap() else server.table("reviews")
                .filter { r -> server.table("users").any { it.get("id").asInt == r.get("mem_id").asInt && it.get("age_group")?.asInt == age } }
                .groupingBy { it.get("product_id").asInt }.eachCount()
            val ranked = server.table("products").filter { category.isNullOrEmpty() || category == "0" || it.get("category").asString == category }
                .filter { age == null || it.get("productId").asInt in reviews }
                .map { HomeRoutes.rank(server, it, user) }.sortedByDescending { it.get("grade").asFloat }
                .sortedByDescending { reviews[it.get("productId").asInt] ?: 0 }
            obj("data" to array(StubServer.page(ranked, request.int("page"), request.int("limit") ?: 10)))
        }
        server.route("product/store_product") { request ->
            val user = request.requireUser().get("id").asInt
            val product = product(server, request.int("product_id"))
            server.toggle("wishlist", user, product.get("productId").asInt)
            details(server, product, user)
        }
        server.route("product/get_reviews") { request ->
            val user = request.user?.get("id")?.asInt
            var reviews = server.table("reviews").filter { it.get("product_id").asInt == request.int("product_id") && it.get("parent").asInt == 0 }
                .map { review(server, it, user) }
            if (request.int("orderby_like") == 1) reviews = reviews.sortedByDescending { it.get("heart_cnt").asInt }
            obj("reviews" to array(reviews.drop(request.int("offset") ?: 0).take(request.int("limit") ?: 10)), "total" to reviews.size)
        }
        server.route("product/heart_review") { request -> heart(server, request, request.int("review_id")) }
        server.route("product/heart_sub_review") { request -> heart(server, request, request.int("review_memo_id")) }
        server.route("product/get_second_reviews_new") { request ->
            val user = request.user?.get("id")?.asInt
            val replies = server.table("reviews").filter { it.get("parent").asInt == request.int("review_id") }.map { review(server, it, user) }
            obj("comments" to array(replies), "total" to replies.size)
        }
        server.route("product/save_second_review") { request ->
            val parent = server.find("reviews", "review_id", request.int("review_id"))
            addReview(server, request, parent.get("product_id").asInt, parent.get("review_id").asInt, 0f, emptyList())
            null
        }
        server.route("product/remove_main_review") { request ->
            val review = ownReview(server, request, request.int("review_id"))
            server.table("reviews").removeIf { it === review || it.get("parent").asInt == review.get("review_id").asInt }
            null
        }
        server.route("product/remove_second_review") { request ->
            server.table("reviews").remove(ownReview(server, request, request.int("review_memo_id")))
            null
        }
        server.route("product/ReportSave") { request ->
            if (request.string("reason").isNullOrBlank()) throw ApiError("请选择举报原因")
            server.table("reports").add(request.fields.deepCopy().apply {
                addProperty("user", request.requireUser().get("id").asInt)
                add("files", array(request.files.map { com.google.gson.JsonPrimitive(it) }))
            })
            null
        }
        server.route("product/get_review_keywords") { obj("keywords" to array(server.table("review_keywords"))) }
        server.route("product/save_main_review") { request ->
            val product = product(server, request.int("product_id")).get("productId").asInt
            addReview(server, request, product, 0, request.string("grade")?.toFloatOrNull() ?: 0f, request.files)
            null
        }
        server.route("product/fill_img") { request ->
            if (request.files.isEmpty()) throw ApiError("请先上传图片")
            server.table("product_images").add(obj("product" to product(server, request.int("product_id")).get("productId").asInt,
                "user" to request.requireUser().get("id").asInt, "file" to request.files.first()))
            null
        }
        server.route("product/get_elements") { request ->
            val product = product(server, request.int("product_id"))
            val ids = product.getAsJsonArray("elements").map { it.asInt }
            obj("product_id" to product.get("productId").asInt, "name" to product.get("productName").asString,
                "elements" to array(server.table("elements").filter { it.get("id").asInt in ids }.map { e ->
                    e.deepCopy().apply {
                        addProperty("countReview", server.table("reviews").count { r -> r.get("parent").asInt == 0 && server.find("products", "productId", r.get("product_id").asInt).getAsJsonArray("elements").any { it.asInt == e.get("id").asInt } })
                        addProperty("countLike", server.table("products").count { p -> p.getAsJsonArray("elements").any { it.asInt == e.get("id").asInt } })
                    }
                }))
        }
        server.route("product/get_element_info") { request -> server.find("elements", "id", request.int("element_id")) }
    }
}
