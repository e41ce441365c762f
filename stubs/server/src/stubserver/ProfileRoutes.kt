// Part of the stub backend (see StubServer): users' profiles and pictures, follow lists, messages,
// the daily check-in, the point mall and the product trials.
package stubserver

import com.google.gson.JsonObject
import stubserver.StubServer.Companion.array
import stubserver.StubServer.Companion.obj
import stubserver.StubServer.Companion.page
import java.time.LocalDate

object ProfileRoutes {

    private fun JsonObject.text(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString?.ifEmpty { null }

    /** [user]'s profile as [viewer] sees it. */
    fun profile(server: StubServer, user: JsonObject, viewer: Int?): JsonObject {
        val id = user.get("id").asInt
        return obj("id" to id, "username" to user.get("username").asString, "filePath" to "avatar/", "image" to user.text("avatar"),
            "bgImage" to user.text("bg_image"), "introduce" to user.text("introduce"), "point" to user.get("point").asInt,
            "follow_cnt" to server.table("follows").count { it.get("from").asInt == id }, "fans_cnt" to server.count("follows", id),
            "is_follow" to server.has("follows", viewer, id))
    }

    /** The caller's messages of [kind]. */
    private fun messages(server: StubServer, request: Request, kind: String): List<JsonObject> {
        val user = request.requireUser().get("id").asInt
        return server.table("messages").filter { it.get("to").asInt == user && it.get("kind").asString == kind }.reversed()
    }

    /** The caller's check-in state: signed today, the days in a row up to today (or yesterday), the points. */
    private fun checkIn(server: StubServer, user: JsonObject): JsonObject {
        val dates = server.table("checkins").filter { it.get("user").asInt == user.get("id").asInt }.map { LocalDate.parse(it.get("date").asString) }.toSet()
        val today = LocalDate.now()
        var day = if (today in dates) today else today.minusDays(1)
        var days = 0
        while (day in dates) { days++; day = day.minusDays(1) }
        return obj("is_sign" to (today in dates), "days" to days, "point" to user.get("point").asInt)
    }

    /** Redeems the good [request] names for its price in [currency] ("point" or "gold"). */
    private fun redeem(server: StubServer, request: Request, currency: String): JsonObject {
        val user = request.requireUser()
        val good = server.find("goods", "id", request.int("id"))
        val price = good.get(if (currency == "point") "points" else "gold")?.asString?.toIntOrNull() ?: throw ApiError("该商品不可兑换")
        if (good.get("stock").asInt <= 0) throw ApiError("已兑完")
        if ((user.get(currency)?.asInt ?: 0) < price) throw ApiError(if (currency == "point") "积分不足" else "金币不足")
        user.addProperty(currency, user.get(currency).asInt - price)
        good.addProperty("stock", good.get("stock").asInt - 1)
        val order = obj("id" to server.nextId("orders"), "user" to user.get("id").asInt, "good" to good.get("id").asInt, "name" to good.get("name").asString, "status" to 0)
        server.table("orders").add(order)
        return order
    }

    fun register(server: StubServer) {
        server.route("mypage") { request -> profile(server, request.requireUser(), null) }
        server.route("community/topage") { request ->
            profile(server, server.find("users", "id", request.int("id")), request.user?.get("id")?.asInt)
        }
        server.route("mypage_profile") { request ->
            request.requireUser().addProperty("avatar", request.files.firstOrNull() ?: throw ApiError("请先上传图片"))
            null
        }
        server.route("mypage/save_bgimage") { request ->
            request.requireUser().addProperty("bg_image", request.files.firstOrNull() ?: throw ApiError("请先上传图片"))
            null
        }
        server.route("mypage_profile_del") { request ->
            request.requireUser().addProperty("avatar", "")
            null
        }
        server.route("follow/member_list") { request ->
            // type 1: whom the user follows; 2: who follows the user. Each row says whether the caller follows it.
            val id = request.int("id")
            val viewer = request.user?.get("id")?.asInt
            val ids = if (request.int("type") == 2) server.table("follows").filter { it.get("to").asInt == id }.map { it.get("from").asInt }
            else server.table("follows").filter { it.get("from").asInt == id }.map { it.get("to").asInt }
            val rows = ids.map { server.find("users", "id", it) }.map {
                val following = if (server.has("follows", viewer, it.get("id").asInt)) 1 else 0
                obj("id" to it.get("id").asInt, "username" to it.get("username").asString, "filePath" to "avatar", "image" to it.text("avatar"),
                    "isFollow" to following, "status" to following)
            }
            obj("data" to array(page(rows, request.int("page"))))
        }
        server.route("push/push_official_new") { request ->
            messages(server, request, "official").firstOrNull()?.let { obj("title" to it.get("title").asString, "content" to it.get("content").asString) }
        }
        server.route("push/push_official_list") { request ->
            page(messages(server, request, "official"), request.int("page")).map {
                obj("id" to it.get("id").asInt, "title" to it.get("title").asString, "content" to it.get("content").asString, "is_read" to if (it.get("read").asBoolean) 1 else 0)
            }
        }
        listOf("push/push_system" to "system", "push/push_comment" to "comment", "push/push_herart" to "heart").forEach { (path, kind) ->
            server.route(path) { request ->
                page(messages(server, request, kind), request.int("page")).map {
                    obj("id" to it.get("id").asInt, "mem_Nick" to server.userName(it.get("from")?.asInt), "content" to it.get("content").asString)
                }
            }
        }
        server.route("push/push_status") { request ->
            messages(server, request, request.string("type") ?: throw ApiError("type is missing")).forEach { it.addProperty("read", true) }
            null
        }
        server.route("checkin/get_status") { request -> checkIn(server, request.requireUser()) }
        server.route("checkin/daily_check_in") { request ->
            val user = request.requireUser()
            if (checkIn(server, user).get("is_sign").asBoolean) throw ApiError("今天已经签到过了")
            server.table("checkins").add(obj("user" to user.get("id").asInt, "date" to LocalDate.now().toString()))
            val earned = server.table("point_rules").first { it.get("action")?.asString == "checkin" }.get("point").asInt
            user.addProperty("point", user.get("point").asInt + earned)
            checkIn(server, user).apply { addProperty("point", earned) }
        }
        server.route("mypage/integral_rule_new") { obj("list" to array(server.table("point_rules").map { it.get("text") })) }
        server.route("point_store/goods_list") { request ->
            val user = request.requireUser()
            obj("point" to user.get("point").asInt, "gold" to (user.get("gold")?.asInt ?: 0),
                "list" to array(server.table("goods").filter { it.text("points") != null }))
        }
        server.route("gold/shop/list") { request ->
            val user = request.requireUser()
            val activity = request.string("activity").orEmpty()
            obj("point" to user.get("point").asInt, "gold" to (user.get("gold")?.asInt ?: 0),
                "list" to array(server.table("goods").filter { it.has("gold") && (activity.isEmpty() || it.text("activity") == activity) }))
        }
        server.route("point_store/exchange_goods") { request -> redeem(server, request, "point") }
        server.route("gold/shop/exchange") { request -> redeem(server, request, "gold") }
        server.route("mypage/product_sign_list") { request ->
            val user = request.requireUser().get("id").asInt
            obj("list" to array(server.table("trials").map {
                val id = it.get("id").asInt
                com.google.gson.JsonPrimitive("$id|${it.get("name").asString}|${if (server.has("trial_signups", user, id)) 1 else 0}")
            }))
        }
        server.route("mypage/product_sign") { request ->
            val user = request.requireUser().get("id").asInt
            val trial = server.find("trials", "id", request.int("id")).get("id").asInt
            if (server.has("trial_signups", user, trial)) throw ApiError("已报名")
            server.toggle("trial_signups", user, trial)
            null
        }
    }
}
