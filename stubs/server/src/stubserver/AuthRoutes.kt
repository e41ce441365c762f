// Part of the stub backend (see StubServer): logging in and out.
package stubserver

object AuthRoutes {
    fun register(server: StubServer) {
        server.route("user_login_phone") { request ->
            val phone = request.string("phone")
            val user = server.table("users").firstOrNull { it.get("phone").asString == phone }
            if (user == null || user.get("password").asString != request.string("password")) throw ApiError("手机号或密码错误")
            StubServer.without(user, "password").apply { addProperty("token", server.login(user)) }
        }
        server.route("auth/logout") { request ->
            request.requireUser()
            server.logout(request.token)
            null
        }
    }
}
