// Part of the stub backend (see StubServer): users' profiles.
package stubserver

import com.google.gson.JsonObject
import stubserver.StubServer.Companion.obj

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

    fun register(server: StubServer) {
        server.route("mypage") { request -> profile(server, request.requireUser(), null) }
    }
}
