// Part of the stub backend (see StubServer): reads a multipart/form-data body.
package stubserver

import com.google.gson.JsonObject

object Multipart {
    /** The text fields, and the names of the files sent. */
    fun parse(body: ByteArray, contentType: String): Pair<JsonObject, List<String>> {
        val boundary = "--" + contentType.substringAfter("boundary=").trim('"')
        val text = String(body, Charsets.ISO_8859_1)
        val fields = JsonObject()
        val files = mutableListOf<String>()
        text.split(boundary).forEach { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (fileName != null) files.add(fileName)
            else fields.addProperty(name, String(part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)))
        }
        return fields to files
    }
}
