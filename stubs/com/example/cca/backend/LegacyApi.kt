// Stand-in for the backend endpoints of the app's first-generation client (network.FTApi), which are not available: answered through the backend stand-in's own routes.
package com.example.cca.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The first-generation client calls the backend at its root: `user/…` for accounts, `chat/…` and
 * `completions` for answers, `text_to_speech` for speech. Each call is answered by the matching
 * route of [BackendServer] under `/api`, reached over the loopback, so accounts, codes, tokens,
 * quota and the answers' composition are the same as for the current client. An account call
 * passes through as it is; one that names no user is made as a new guest device (the current
 * client identifies the device first). A chat call checks the client's signature (a wrong one is
 * answered with code 401 in the body, which the client re-signs and retries), asks the chat route
 * for the answer to the last user message and gives it back in the completions form. Each call's
 * fields go to [record], as the server's own routes keep theirs for lastRequest.
 */
internal class LegacyApi(private val http: HttpServer, private val signatureKey: String, private val record: (String, Map<String, String>) -> Unit) {
    private val gson = Gson()
    private val base get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/user/") { serve(it) { c -> account(c) } }
        http.createContext("/chat/") { serve(it) { c -> chat(c) } }
        http.createContext("/completions") { serve(it) { c -> completion(c) } }
        http.createContext("/text_to_speech") { serve(it) { c -> speech(c) } }
    }

    private class Call(val path: String, val type: String, val bearer: String, val body: ByteArray, val query: Map<String, String>) {
        val fields = HashMap<String, String>()
        val files = ArrayList<Triple<String, String, ByteArray>>()
    }

    private class Answer(val status: Int, val type: String, val body: ByteArray)

    private fun serve(ex: HttpExchange, handler: (Call) -> Answer) {
        val answer = try {
            val call = Call(
                ex.requestURI.path, ex.requestHeaders.getFirst("Content-Type").orEmpty(),
                ex.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer").trim(),
                ex.requestBody.readBytes(), form(ex.requestURI.rawQuery.orEmpty())
            )
            when {
                call.type.startsWith("application/x-www-form-urlencoded") -> call.fields.putAll(form(String(call.body, Charsets.UTF_8)))
                call.type.startsWith("multipart/") -> multipart(call)
            }
            record(call.path, call.query + call.fields)
            handler(call)
        } catch (e: Exception) {
            e.printStackTrace()
            error(500, e.toString())
        }
        ex.responseHeaders.set("Content-Type", answer.type)
        ex.sendResponseHeaders(answer.status, if (answer.body.isEmpty()) -1 else answer.body.size.toLong())
        ex.responseBody.use { it.write(answer.body) }
    }

    /** user/… is /api/user/…: same fields, same answers (code, message, data). */
    private fun account(c: Call): Answer =
        forward("/api${c.path}", c.type, c.body, c.bearer.ifEmpty { guest() })

    /** chat/completions (and its debug twin): form fields, the conversation as JSON in "messages", signed. chat/gemini: multipart, "message" signed. */
    private fun chat(c: Call): Answer {
        val gemini = c.path.endsWith("/gemini")
        val signed = c.fields[if (gemini) "message" else "messages"].orEmpty()
        if (sign(signed) != c.fields["signature"].orEmpty().lowercase()) return signatureRefused()
        val prompt = if (gemini && c.files.isNotEmpty()) signed else lastUserMessage(signed)
        return completionOf(prompt, c.files, c.fields["max_tokens"], c.fields["model"].orEmpty())
    }

    /** completions: a JSON body (timestamp, signature of the timestamp, model, prompt, max_tokens). */
    private fun completion(c: Call): Answer {
        val body = JsonParser.parseString(String(c.body, Charsets.UTF_8)).asJsonObject
        if (sign(body.text("timestamp")) != body.text("signature").lowercase()) return signatureRefused()
        return completionOf(body.text("prompt"), emptyList(), body.text("max_tokens"), body.text("model"))
    }

    /** text_to_speech: a JSON body {input: {text}}; the audio comes back as base64 in audioContent. */
    private fun speech(c: Call): Answer {
        val text = JsonParser.parseString(String(c.body, Charsets.UTF_8)).asJsonObject.getAsJsonObject("input")?.text("text").orEmpty()
        val audio = forward("/api/v1.0/direct/textToVoice", FORM, encode(mapOf("message" to text, "signature" to sign(text))), guest())
        if (audio.status != 200) return audio
        return json(200, JsonObject().apply { addProperty("audioContent", Base64.getEncoder().encodeToString(audio.body)) })
    }

    /** The chat route's answer to [prompt], as completions: the answer cut at [maxTokens] words ("length") if it is longer. */
    private fun completionOf(prompt: String, files: List<Triple<String, String, ByteArray>>, maxTokens: String?, model: String): Answer {
        val boundary = "legacy" + UUID.randomUUID().toString().replace("-", "")
        val out = ByteArrayOutputStream()
        fun part(headers: String, content: ByteArray) {
            out.write("--$boundary\r\n$headers\r\n\r\n".toByteArray()); out.write(content); out.write("\r\n".toByteArray())
        }
        part("Content-Disposition: form-data; name=\"message\"", prompt.toByteArray())
        part("Content-Disposition: form-data; name=\"signature\"", sign(prompt).toByteArray())
        files.forEach { (field, name, bytes) -> part("Content-Disposition: form-data; name=\"$field\"; filename=\"$name\"\r\nContent-Type: application/octet-stream", bytes) }
        out.write("--$boundary--\r\n".toByteArray())
        val reply = forward("/api/v1/general/chat/completions", "multipart/form-data; boundary=$boundary", out.toByteArray(), guest())
        if (reply.status != 200) return reply
        val answer = JsonParser.parseString(String(reply.body, Charsets.UTF_8)).asJsonObject.getAsJsonObject("data").text("content")
        val words = answer.split(Regex("\\s+")).filter { it.isNotEmpty() }
        val max = maxTokens?.toIntOrNull() ?: 0
        val cut = max in 1 until words.size
        val content = if (cut) words.take(max).joinToString(" ") else answer
        val promptTokens = prompt.split(Regex("\\s+")).count { it.isNotEmpty() }
        val completionTokens = if (cut) max else words.size
        return json(200, JsonObject().apply {
            addProperty("id", "legacy-" + UUID.randomUUID())
            addProperty("created", System.currentTimeMillis() / 1000)
            addProperty("model", model)
            add("choices", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("text", content)
                    addProperty("index", 0)
                    add("message", JsonObject().apply { addProperty("role", "assistant"); addProperty("content", content) })
                    addProperty("finish_reason", if (cut) "length" else "stop")
                })
            })
            add("usage", JsonObject().apply {
                addProperty("prompt_tokens", promptTokens)
                addProperty("completion_tokens", completionTokens)
                addProperty("total_tokens", promptTokens + completionTokens)
            })
            addProperty("code", 200)
            addProperty("message", "success")
        })
    }

    private fun lastUserMessage(messagesJson: String): String {
        val messages = runCatching { JsonParser.parseString(messagesJson).asJsonArray.map { it.asJsonObject } }.getOrNull().orEmpty()
        return (messages.lastOrNull { it.text("role") == "user" } ?: messages.lastOrNull())?.text("content").orEmpty()
    }

    /** A new guest device's session token (the identifier call of the current client). */
    private fun guest(): String {
        val reply = forward("/api/user/identifier", FORM, encode(mapOf("uuid" to "legacy-" + UUID.randomUUID())), "")
        return JsonParser.parseString(String(reply.body, Charsets.UTF_8)).asJsonObject.getAsJsonObject("data").text("token")
    }

    private fun forward(path: String, type: String, body: ByteArray, bearer: String): Answer {
        val connection = URL(base + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        if (type.isNotEmpty()) connection.setRequestProperty("Content-Type", type)
        if (bearer.isNotEmpty()) connection.setRequestProperty("Authorization", "Bearer $bearer")
        connection.outputStream.use { it.write(body) }
        val status = connection.responseCode
        val bytes = (if (status < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
        return Answer(status, connection.contentType ?: "application/json; charset=utf-8", bytes)
    }

    private fun sign(message: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signatureKey.toByteArray(), "HmacSHA256")) }
        return mac.doFinal(message.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun signatureRefused() =
        json(200, JsonObject().apply { addProperty("code", 401); addProperty("message", "The request signature does not match.") })

    private fun error(status: Int, message: String) =
        json(status, JsonObject().apply { addProperty("code", status); addProperty("message", message) })

    private fun json(status: Int, body: JsonObject) = Answer(status, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

    private fun multipart(c: Call) {
        val text = String(c.body, Charsets.ISO_8859_1)
        val delimiter = "--" + c.type.substringAfter("boundary=").trim('"')
        var pos = text.indexOf(delimiter)
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length)) {
            val headerEnd = text.indexOf("\r\n\r\n", pos)
            val next = text.indexOf("\r\n$delimiter", headerEnd)
            if (headerEnd < 0 || next < 0) break
            val headers = text.substring(pos, headerEnd)
            val content = c.body.copyOfRange(headerEnd + 4, next)
            val name = Regex("(?<!file)name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1).orEmpty()
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            if (fileName == null) c.fields[name] = String(content, Charsets.UTF_8) else c.files.add(Triple(name, fileName, content))
            pos = next + 2
        }
    }

    private fun form(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun encode(fields: Map<String, String>) =
        fields.entries.joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray()

    private fun JsonObject.text(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private companion object {
        const val FORM = "application/x-www-form-urlencoded"
    }
}
