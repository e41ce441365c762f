// Part of the stub backend (see StubServer): PK topics, their votes and their comments.
package stubserver

import com.google.gson.JsonObject
import stubserver.StubServer.Companion.array
import stubserver.StubServer.Companion.obj

object TopicRoutes {

    private fun vote(server: StubServer, user: Int?, topic: Int): Int =
        server.table("topic_votes").firstOrNull { it.get("user").asInt == user && it.get("topic").asInt == topic }?.get("side")?.asInt ?: 0

    /** A topic as [user] sees it: the counts with the votes cast, the voters of each side, their own vote. */
    private fun topic(server: StubServer, topic: JsonObject, user: Int?): JsonObject {
        val id = topic.get("id").asInt
        val votes = server.table("topic_votes").filter { it.get("topic").asInt == id }
        fun voters(side: Int) = array(votes.filter { it.get("side").asInt == side }.map {
            obj("mem_No" to it.get("user").asString, "mem_SaveFileNm" to "u${it.get("user").asInt}.jpg", "mem_FilePath" to "/avatar/")
        })
        return topic.deepCopy().apply {
            addProperty("support_1", get("support_1").asInt + votes.count { it.get("side").asInt == 1 })
            addProperty("support_2", get("support_2").asInt + votes.count { it.get("side").asInt == 2 })
            addProperty("vote", vote(server, user, id))
            addProperty("is_vote", if (vote(server, user, id) > 0) 1 else 0)
            add("left", voters(1))
            add("right", voters(2))
        }
    }

    private fun comment(server: StubServer, comment: JsonObject, user: Int?): JsonObject {
        val idx = comment.get("comment_idx").asInt
        return comment.deepCopy().apply {
            addProperty("mem_Nick", server.userName(get("from_idx").asInt))
            addProperty("heart_cnt", server.count("topic_comment_hearts", idx))
            addProperty("is_heart", if (server.has("topic_comment_hearts", user, idx)) 1 else 0)
            addProperty("comment_cnt", server.table("topic_comments").count { it.get("root_idx").asInt == idx })
        }
    }

    fun register(server: StubServer) {
        server.route("activity/topic") { request -> server.table("topics").map { topic(server, it, request.user?.get("id")?.asInt) } }
        server.route("activity/activity_detail") { request ->
            topic(server, server.find("topics", "id", request.int("id")), request.user?.get("id")?.asInt)
        }
        server.route("activity/vote") { request ->
            val user = request.requireUser().get("id").asInt
            val topic = server.find("topics", "id", request.int("id"))
            val side = request.int("vote")?.takeIf { it == 1 || it == 2 } ?: throw ApiError("请选择一方")
            if (topic.get("status").asString == "已结束") throw ApiError("活动已结束")
            if (vote(server, user, topic.get("id").asInt) > 0) throw ApiError("您已参与投票")
            server.table("topic_votes").add(obj("user" to user, "topic" to topic.get("id").asInt, "side" to side))
            null
        }
        server.route("comment/topci_main_new") { request ->
            val user = request.user?.get("id")?.asInt
            val all = server.table("topic_comments").filter { it.get("topic_idx").asInt == request.int("topic_idx") && it.get("parent_idx").asInt == 0 }
                .sortedByDescending { it.get("comment_idx").asInt }
            val last = request.int("last_idx") ?: Int.MAX_VALUE
            obj("comments" to array(all.filter { it.get("comment_idx").asInt < last }.take(10).map { comment(server, it, user) }), "total" to all.size)
        }
        server.route("comment/topci_sub_new") { request ->
            val user = request.user?.get("id")?.asInt
            val replies = server.table("topic_comments").filter { it.get("root_idx").asInt == request.int("comment_idx") }
            obj("comments" to array(replies.map { comment(server, it, user) }), "total" to replies.size)
        }
        server.route("comment/topci_save_new") { request ->
            val user = request.requireUser().get("id").asInt
            val topic = server.find("topics", "id", request.int("topic_idx")).get("id").asInt
            val side = vote(server, user, topic).takeIf { it > 0 } ?: throw ApiError("请先投票")
            val content = request.string("content")
            if (content.isNullOrBlank()) throw ApiError("请输入评论内容")
            val comment = obj("comment_idx" to server.nextId("topic_comments", "comment_idx"), "topic_idx" to topic, "from_idx" to user, "content" to content,
                "to_idx" to (request.int("to_idx") ?: 0), "parent_idx" to (request.int("parent_idx") ?: 0), "root_idx" to (request.int("root_idx") ?: 0), "vote" to side)
            server.table("topic_comments").add(comment)
            comment(server, comment, user)
        }
        server.route("comment/topci_heart") { request ->
            val user = request.requireUser().get("id").asInt
            val comment = server.find("topic_comments", "comment_idx", request.int("comment_idx"))
            val hearted = server.toggle("topic_comment_hearts", user, comment.get("comment_idx").asInt)
            obj("heart_cnt" to server.count("topic_comment_hearts", comment.get("comment_idx").asInt), "save_type" to hearted)
        }
        server.route("comment/topci_remove") { request ->
            server.removeOwnComment(request, "topic_comments", "comment_idx", request.int("comment_idx"), "from_idx", "root_idx")
            null
        }
    }
}
