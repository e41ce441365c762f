// Part of the stub backend (see StubServer): searching, the rankings by skin type and the for-you lists.
package stubserver

import com.google.gson.JsonObject
import stubserver.StubServer.Companion.array
import stubserver.StubServer.Companion.obj
import stubserver.StubServer.Companion.page

object SearchRoutes {

    private fun matches(item: JsonObject, keyword: String, vararg fields: String) =
        fields.any { item.get(it)?.asString?.contains(keyword, ignoreCase = true) == true }

    /** The keywords searched most, most first. */
    private fun hot(server: StubServer): List<String> = server.table("searches").groupingBy { it.get("keyword").asString }.eachCount()
        .entries.sortedByDescending { it.value }.take(10).map { it.key }

    /** A product as the new-product and hot-search lists show it. */
    private fun newProduct(product: JsonObject, keyword: String = "") = obj("productId" to product.get("productId").asInt,
        "productName" to product.get("productName").asString, "brandName" to product.get("brandName").asString,
        "filePath" to product.get("filePath").asString, "fileName" to product.get("fileName").asString, "keyword" to keyword)

    /** The products [user] has looked at, the latest first. */
    private fun viewed(server: StubServer, user: Int?): List<JsonObject> = server.table("browses").filter { it.get("user")?.takeIf { u -> !u.isJsonNull }?.asInt == user }
        .map { it.get("product").asInt }.reversed().distinct().map { server.find("products", "productId", it) }

    fun register(server: StubServer) {
        server.route("search_main") { obj("hot" to array(hot(server).map { obj("keyword" to it) })) }
        server.route("search") { request ->
            val keyword = request.string("keyword")?.trim().orEmpty()
            if (keyword.isEmpty()) throw ApiError("请输入搜索内容")
            server.table("searches").add(obj("keyword" to keyword))
            val user = request.user?.get("id")?.asInt
            obj("products" to array(server.table("products").filter { matches(it, keyword, "productName", "brandName") }.map { HomeRoutes.rank(server, it, user) }),
                "community" to array(server.table("posts").filter { matches(it, keyword, "title", "content") }.map { HomeRoutes.post(server, it, user) }),
                "article" to array(server.table("articles").filter { matches(it, keyword, "art_title", "art_contentTxt") }),
                "user" to array(server.table("users").filter { matches(it, keyword, "username") }
                    .map { obj("id" to it.get("id").asInt, "username" to it.get("username").asString, "avatar" to it.get("avatar").asString) }))
        }
        server.route("search_category_list") {
            server.table("categories").map { obj("id" to it.get("cateone_Onedep").asString, "name" to it.get("cateone_Name").asString) }
        }
        server.route("search_category") { request ->
            val keyword = request.string("keyword").orEmpty()
            val category = request.string("pro_catehiNo").orEmpty()
            val user = request.user?.get("id")?.asInt
            val found = server.table("products").filter { (category.isEmpty() || it.get("category").asString == category) && matches(it, keyword, "productName", "brandName") }
            obj("data" to array(page(found.map { HomeRoutes.rank(server, it, user) }, request.int("page"))))
        }
        server.route("rank/review_related_list") { request ->
            // skin_id 1, 2, 3: oily, dry, sensitive; a product's "skin" holds its good and bad counts for each.
            val skin = (request.int("skin_id") ?: 1).coerceIn(1, 3)
            val category = request.string("cate_id")
            val user = request.user?.get("id")?.asInt
            val good = { product: JsonObject -> product.getAsJsonArray("skin")[2 * (skin - 1)].asInt }
            val ranked = server.table("products").filter { (category.isNullOrEmpty() || category == "0" || it.get("category").asString == category) && good(it) > 0 }
                .sortedByDescending(good).map { HomeRoutes.rank(server, it, user) }
            obj("data" to array(page(ranked, request.int("page"))))
        }
        server.route("new_product_list") { server.table("products").sortedByDescending { it.get("productId").asInt }.take(6).map { newProduct(it) } }
        server.route("product/main_list") {
            hot(server).mapNotNull { keyword -> server.table("products").firstOrNull { matches(it, keyword, "productName", "brandName") }?.let { newProduct(it, keyword) } }
        }
        server.route("foryou_list") { request ->
            // The best graded products in the categories the user has looked at or wished for, but not yet wished for.
            val user = request.user?.get("id")?.asInt
            val wished = server.table("wishlist").filter { it.get("from").asInt == user }.map { it.get("to").asInt }
            val categories = (viewed(server, user) + wished.map { server.find("products", "productId", it) }).map { it.get("category").asString }.toSet()
            val products = server.table("products").filter { (categories.isEmpty() || it.get("category").asString in categories) && it.get("productId").asInt !in wished }
            obj("list" to array(products.sortedByDescending { it.get("grade").asFloat }.take(6).map { HomeRoutes.rank(server, it, user) }))
        }
        server.route("foryou/recent_view") { request ->
            val user = request.user?.get("id")?.asInt
            obj("list" to array(viewed(server, user).map { HomeRoutes.rank(server, it, user) }))
        }
        server.route("foryou/how_about") { request ->
            val user = request.user?.get("id")?.asInt
            obj(*server.table("categories").map { category ->
                category.get("cateone_Name").asString to array(server.table("products").filter { it.get("category").asString == category.get("cateone_Onedep").asString }
                    .sortedByDescending { it.get("grade").asFloat }.take(3).map { HomeRoutes.rank(server, it, user) })
            }.toTypedArray())
        }
    }
}
