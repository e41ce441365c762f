// Part of the stub backend (see StubServer): the circle tab's deals, curated reviews and talent
// circle.
package stubserver

import com.google.gson.JsonObject
import stubserver.StubServer.Companion.array
import stubserver.StubServer.Companion.obj

object CircleRoutes {

    /** A main review as a curated review, with its product. */
    fun curated(server: StubServer, review: JsonObject, user: Int?): JsonObject {
        val shown = ProductRoutes.review(server, review, user)
        val product = server.find("products", "productId", review.get("product_id").asInt)
        return obj("re_No" to shown.get("review_id").asInt, "pro_No" to product.get("productId").asInt, "mem_No" to review.get("mem_id").asInt,
            "mem_Nick" to shown.get("mem_nick").asString, "content" to review.get("content").asString, "images" to review.get("images"),
            "grade" to review.get("grade").asFloat, "re_ReportCnt" to shown.get("re_MemoCnt").asInt, "is_heart" to shown.get("is_heart").asBoolean,
            "heart_cnt" to shown.get("heart_cnt").asInt, "pro_FilePath" to product.get("filePath").asString, "pro_SaveFileNm" to product.get("fileName").asString,
            "pro_ProductNm" to product.get("productName").asString, "pro_BrandNm" to product.get("brandName").asString)
    }

    fun register(server: StubServer) {
        server.route("rank/welfare_one") { request ->
            val category = request.string("type")
            val search = request.string("search")
            var deals = server.table("deals").filter { category == null || category == "全部" || it.get("category").asString == category }
                .filter { search.isNullOrBlank() || it.get("title").asString.contains(search) }
            deals = when (request.string("sort")) {
                "price_asc" -> deals.sortedBy { it.get("zk_final_price").asString.toInt() }
                "price_des" -> deals.sortedByDescending { it.get("zk_final_price").asString.toInt() }
                else -> deals
            }
            StubServer.page(deals, request.int("page_no"), request.int("page_size") ?: 10)
        }
        server.route("rank/welfare_deatil_one") { request ->
            server.table("deals").firstOrNull { it.get("title").asString == request.string("title") } ?: throw ApiError("没有这个福利")
        }
        server.route("rank/new_contrast") { request ->
            val deal = server.table("deals").firstOrNull { it.get("pro_No").asString == request.string("pro_No") } ?: throw ApiError("没有这个福利")
            listOf(obj("shopName" to deal.get("nick").asString, "zk_final_price" to deal.get("zk_final_price").asString, "reserve_price" to deal.get("reserve_price").asString))
        }
        server.route("rank/boutique1") { request ->
            val user = request.user?.get("id")?.asInt
            val category = request.string("pro_catehiNo")
            val words = request.string("searchs")?.split(",")?.filter { it.isNotBlank() }.orEmpty()
            val reviews = server.table("reviews").filter { it.get("parent").asInt == 0 }.map { curated(server, it, user) }
                .filter { category.isNullOrEmpty() || category == "0" || server.find("products", "productId", it.get("pro_No").asInt).get("category").asString == category }
                .filter { r -> words.isEmpty() || words.any { w -> r.get("content").asString.contains(w) || r.get("pro_ProductNm").asString.contains(w) } }
            obj("list" to array(reviews.drop(request.int("offset") ?: 0).take(request.int("limit") ?: 10)))
        }
        server.route("activity/experience") { request ->
            curated(server, server.find("reviews", "review_id", request.int("re_No")), request.user?.get("id")?.asInt)
        }
        server.route("rank/talent_list") { request ->
            obj("list" to array(StubServer.page(server.table("users").map { StubServer.without(it, "password", "phone") }, request.int("page"))))
        }
    }
}
