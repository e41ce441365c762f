// Part of the stub backend (see StubServer): the four skin tests' questions, score ranges and each
// user's saved scores.
package stubserver

import com.google.gson.JsonObject
import stubserver.StubServer.Companion.array
import stubserver.StubServer.Companion.obj

object SkinRoutes {
    private val tests = listOf("one", "two", "three", "four")

    /** A questionnaire's score: each answer counts its place among the options, A as 1. */
    private fun score(answers: List<String>): Int = answers.sumOf { "ABCD".indexOf(it) + 1 }

    fun register(server: StubServer) {
        server.route("skin/get_all_score") { request ->
            val user = request.requireUser().get("id").asInt
            obj("scores" to JsonObject().apply {
                server.table("skin_scores").filter { it.get("user").asInt == user }.forEach { add(it.get("test").asString, it.get("score")) }
            })
        }
        server.route("skin/get_score") { request ->
            val user = request.requireUser().get("id").asInt
            val test = request.int("type")?.takeIf { it in 1..4 } ?: throw ApiError("没有这个测试")
            val answers = request.fields.getAsJsonArray("answers")?.map { it.asString }
            val score = answers?.let { score(it) } ?: request.int("score") ?: throw ApiError("请先作答")
            server.table("skin_scores").removeIf { it.get("user").asInt == user && it.get("test").asInt == test }
            server.table("skin_scores").add(obj("user" to user, "test" to test, "score" to score))
            obj("score" to score)
        }
        server.route("mypage/skin") {
            JsonObject().apply {
                tests.forEachIndexed { i, name ->
                    add(name, array(server.table("skin_ranges").filter { it.get("test").asInt == i + 1 }.map { StubServer.without(it, "test") }))
                }
            }
        }
        server.route("mypage/skin_test") {
            (1..4).map { test -> server.table("skin_questions").filter { it.get("test").asInt == test }.map { StubServer.without(it, "test") } }
        }
    }
}
