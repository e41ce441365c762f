// Stand-in for the app's backend, which can't be had here: a small working replacement on this
// machine. A plain HTTP server on a loopback port, data in memory seeded from data/seed.json; each
// handler does the real work on that data and answers in the envelope ApiResponse reads.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID

/** A request as a handler sees it: its fields (JSON body or multipart form) and the caller. */
class Request(val fields: JsonObject, val user: JsonObject?, val files: List<String>, val token: String?) {
    fun string(name: String): String? = fields.get(name)?.takeIf { !it.isJsonNull }?.asString
    fun int(name: String): Int? = string(name)?.toIntOrNull()

    /** The logged-in caller, or the error a login-only endpoint answers. */
    fun requireUser(): JsonObject = user ?: throw ApiError("请先登录")
}

/** Answered as status "1" with this message. */
class ApiError(message: String) : Exception(message)

class StubServer(seed: File = File("stubs/server/data/seed.json")) {

    /** The data: each collection of the seed file, as a list of objects. */
    val db: MutableMap<String, MutableList<JsonObject>> = HashMap()
    private val sessions = HashMap<String, Int>()
    private val routes = HashMap<String, (Request) -> Any?>()
    private val gson = Gson()

    /** Each request answered: its path, and the error it got when it failed. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    private lateinit var server: HttpServer

    init {
        JsonParser.parseString(seed.readText()).asJsonObject.entrySet().forEach { (name, items) ->
            db[name] = items.asJsonArray.map { it.asJsonObject }.toMutableList()
        }
        AuthRoutes.register(this)
        HomeRoutes.register(this)
        ProductRoutes.register(this)
        CircleRoutes.register(this)
        SearchRoutes.register(this)
        ProfileRoutes.register(this)
        CommunityRoutes.register(this)
        SkinRoutes.register(this)
        TopicRoutes.register(this)
    }

    fun table(name: String): MutableList<JsonObject> = db.getOrPut(name) { mutableListOf() }

    fun nextId(name: String, key: String = "id"): Int = (table(name).maxOfOrNull { it.get(key)?.asInt ?: 0 } ?: 0) + 1

    /** The item of [name] whose [key] is [value], or the error that it does not exist. */
    fun find(name: String, key: String, value: Int?): JsonObject =
        table(name).firstOrNull { it.get(key)?.asInt == value } ?: throw ApiError("not found: $name $value")

    /** The banners of [kind], their links to the seeded pages ("/web/…") on this server's address. */
    fun banners(kind: String): List<JsonObject> = table("banners").filter { it.get("kind").asString == kind }.map { banner ->
        banner.deepCopy().apply { get("ban_Url").asString.takeIf { it.startsWith("/web/") }?.let { addProperty("ban_Url", baseUrl.removeSuffix("/api/") + it) } }
    }

    fun userName(id: Int?): String = table("users").firstOrNull { it.get("id").asInt == id }?.get("username")?.asString.orEmpty()

    /** Adds or removes the pair ([user], [target]) in [name]; true when it is now there. */
    fun toggle(name: String, user: Int, target: Int): Boolean {
        val rows = table(name)
        val row = rows.firstOrNull { it.get("from").asInt == user && it.get("to").asInt == target }
        if (row != null) rows.remove(row) else rows.add(JsonObject().apply { addProperty("from", user); addProperty("to", target) })
        return row == null
    }

    fun has(name: String, user: Int?, target: Int): Boolean =
        user != null && table(name).any { it.get("from").asInt == user && it.get("to").asInt == target }

    fun count(name: String, target: Int): Int = table(name).count { it.get("to").asInt == target }

    /** Removes the caller's own comment of [name] whose [key] is [value] (written by [owner]), with the replies whose [rootKey] is it. */
    fun removeOwnComment(request: Request, name: String, key: String, value: Int?, owner: String, rootKey: String) {
        val user = request.requireUser().get("id").asInt
        val comment = find(name, key, value)
        if (comment.get(owner).asInt != user) throw ApiError("只能删除自己的评论")
        table(name).removeIf { it === comment || it.get(rootKey).asInt == comment.get(key).asInt }
    }

    /** Adds the handler of a path (relative to /api/); what it returns is the answer's data. */
    fun route(path: String, handler: (Request) -> Any?) {
        routes[path] = handler
    }

    fun login(user: JsonObject): String = UUID.randomUUID().toString().also { sessions[it] = user.get("id").asInt }

    fun logout(token: String?) {
        sessions.remove(token)
    }

    /** The base URL the app's ApiService is pointed at. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/api/"

    fun start(port: Int = 0): StubServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/api/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        // the web pages the app's web view opens: seeded HTML by name
        server.createContext("/web/") { exchange ->
            val name = exchange.requestURI.path.removePrefix("/web/")
            val page = table("pages").firstOrNull { it.get("name").asString == name }
            val bytes = (page?.get("html")?.asString ?: "<html><body>not found</body></html>").toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(if (page == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.write(bytes)
            exchange.close()
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/")
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val user = sessions[token]?.let { id -> table("users").firstOrNull { it.get("id").asInt == id } }
        val answer = JsonObject()
        try {
            val handler = routes[path] ?: throw ApiError("no such endpoint: $path")
            val body = exchange.requestBody.readBytes()
            val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            val (fields, files) = if (contentType.startsWith("multipart/")) Multipart.parse(body, contentType)
            else Pair(if (body.isEmpty()) JsonObject() else JsonParser.parseString(String(body)).asJsonObject, emptyList())
            answer.addProperty("status", "0")
            answer.add("data", gson.toJsonTree(handler(Request(fields, user, files, token))))
            requests.add(path)
        } catch (e: ApiError) {
            answer.addProperty("status", "1")
            answer.addProperty("error_message", e.message)
            requests.add("$path: ${e.message}")
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /** A copy of [item] without the named fields, for answering. */
        fun without(item: JsonObject, vararg names: String): JsonObject = item.deepCopy().apply { names.forEach { remove(it) } }

        fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

        /** Page [page] (from 1) of [size] items. */
        fun <T> page(items: List<T>, page: Int?, size: Int = 10): List<T> = items.drop(((page ?: 1) - 1).coerceAtLeast(0) * size).take(size)

        fun obj(vararg fields: Pair<String, Any?>): JsonObject = JsonObject().apply {
            fields.forEach { (k, v) ->
                when (v) {
                    null -> add(k, null)
                    is Number -> addProperty(k, v)
                    is Boolean -> addProperty(k, v)
                    is JsonElement -> add(k, v)
                    else -> addProperty(k, v.toString())
                }
            }
        }
    }
}
