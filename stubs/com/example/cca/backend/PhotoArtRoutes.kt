// Stand-in for the first-generation photo-art API (not available) that PhotoNetwork calls, served by the backend stand-in: api/v3/art queues an art job whose picture is computed from the uploaded photo (or, without one, from a picture drawn from the prompt) by the style's transformation, api/art/{id}/fetch returns the record, /get_audio.php reads text aloud as the backend's text-to-speech does.
package com.example.cca.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import kotlin.math.min

/**
 * The art jobs live in memory. A new job answers status 2 with a count_down (seconds) until its picture is
 * made on a worker thread; then status 1 with the picture's address. Styles: a name with "invert",
 * "poster", "mono"/"gray"/"grey" or "sepia" gets that transformation, any other name a tint in a colour
 * taken from the name. The ratio ("w:h") crops the picture around its centre.
 */
internal class PhotoArtRoutes(
    private val baseUrl: () -> String,
    private val drawn: (String, Int) -> ByteArray,
    private val speech: (String) -> ByteArray
) {
    private val gson = Gson()
    private val ids = AtomicInteger()
    private val arts = HashMap<Int, JsonObject>()
    private val pictures = HashMap<Int, ByteArray>()
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "photo-art").apply { isDaemon = true } }

    fun attach(http: HttpServer) {
        http.createContext("/api/v3/art") { serve(it) { create(it) } }
        http.createContext("/api/art/") { serve(it) { fetch(it.requestURI.path) } }
        http.createContext("/get_audio.php") { serve(it) { audio(it) } }
        http.createContext("/photo-art/") { serve(it) { picture(it.requestURI.path) } }
    }

    private fun create(ex: HttpExchange): Pair<String, ByteArray> {
        val parts = multipart(ex)
        val prompt = parts["prompt"]?.second?.let { String(it) }.orEmpty()
        if (prompt.isBlank()) return error(422, "There is no prompt.")
        val ratio = parts["ratio"]?.second?.let { String(it) }?.takeIf { it.matches(RATIO) } ?: "1:1"
        val style = parts["style"]?.second?.let { String(it) }.orEmpty()
        val photo = parts.values.firstOrNull { it.first != null }?.second
            ?.let { runCatching { ImageIO.read(ByteArrayInputStream(it)) }.getOrNull() }
        val id = ids.incrementAndGet()
        val art = JsonObject().apply {
            addProperty("id", id); addProperty("prompt", prompt); addProperty("ratio", ratio); addProperty("style", style)
            addProperty("status", 2); addProperty("count_down", COUNT_DOWN); addProperty("haveBannedWord", 0)
        }
        synchronized(this) { arts[id] = art }
        worker.execute {
            val png = runCatching {
                val source = photo ?: ImageIO.read(ByteArrayInputStream(drawn(prompt, SIZE)))
                ByteArrayOutputStream().also { ImageIO.write(styled(cropped(source, ratio), style), "png", it) }.toByteArray()
            }.getOrNull()
            synchronized(this) {
                art.remove("count_down")
                // Status 1: done; 0: the picture could not be made.
                art.addProperty("status", if (png == null) 0 else 1)
                if (png != null) {
                    pictures[id] = png
                    art.addProperty("image", "${baseUrl()}photo-art/$id.png")
                }
            }
        }
        return record(art)
    }

    private fun fetch(path: String): Pair<String, ByteArray> {
        val id = Regex("/api/art/(\\d+)/fetch").matchEntire(path)?.groupValues?.get(1)?.toInt() ?: return error(404, "No route $path.")
        val art = synchronized(this) { arts[id]?.deepCopy() } ?: return error(404, "No art $id.")
        return record(art)
    }

    private fun audio(ex: HttpExchange): Pair<String, ByteArray> {
        val body = runCatching { JsonParser.parseString(String(ex.requestBody.readBytes())).asJsonObject }.getOrNull()
        val text = body?.get("text")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        if (text.isBlank()) return error(422, "There is no text to read.")
        return "audio/wav" to speech(text)
    }

    private fun picture(path: String): Pair<String, ByteArray> {
        val id = path.removePrefix("/photo-art/").removeSuffix(".png").toIntOrNull()
        return synchronized(this) { id?.let { pictures[it] } }?.let { "image/png" to it } ?: error(404, "No picture $path.")
    }

    private fun record(art: JsonObject) = "application/json" to gson.toJson(JsonObject().apply {
        addProperty("code", 200); addProperty("status", "success"); add("art", art)
    }).toByteArray()

    private class Refused(val code: Int, message: String) : Exception(message)

    private fun error(code: Int, message: String): Nothing = throw Refused(code, message)

    private fun serve(ex: HttpExchange, answer: (HttpExchange) -> Pair<String, ByteArray>) {
        val (status, reply) = try {
            200 to answer(ex)
        } catch (e: Refused) {
            e.code to ("application/json" to gson.toJson(mapOf("code" to e.code, "status" to e.message)).toByteArray())
        }
        ex.responseHeaders.set("Content-Type", reply.first)
        ex.sendResponseHeaders(status, reply.second.size.toLong())
        ex.responseBody.use { it.write(reply.second) }
    }

    /** The parts of a multipart body by name: (file name or null, bytes). */
    private fun multipart(ex: HttpExchange): Map<String, Pair<String?, ByteArray>> {
        val boundary = ex.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=", "").trim('"')
        val body = ex.requestBody.readBytes()
        if (boundary.isEmpty()) return emptyMap()
        val text = String(body, Charsets.ISO_8859_1)
        val parts = HashMap<String, Pair<String?, ByteArray>>()
        var pos = text.indexOf("--$boundary")
        while (pos >= 0 && !text.startsWith("--", pos + boundary.length + 2)) {
            val headerEnd = text.indexOf("\r\n\r\n", pos)
            val next = text.indexOf("\r\n--$boundary", headerEnd)
            if (headerEnd < 0 || next < 0) break
            val headers = text.substring(pos, headerEnd)
            val name = Regex("(?<!file)name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1).orEmpty()
            parts[name] = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) to body.copyOfRange(headerEnd + 4, next)
            pos = next + 2
        }
        return parts
    }

    private fun cropped(src: BufferedImage, ratio: String): BufferedImage {
        val (rw, rh) = ratio.split(':').map { it.toDouble() }
        val w = min(src.width.toDouble(), src.height * rw / rh).toInt()
        val h = min(src.height.toDouble(), src.width * rh / rw).toInt()
        val scale = min(1.0, SIZE.toDouble() / maxOf(w, h))
        val out = BufferedImage(maxOf(1, (w * scale).toInt()), maxOf(1, (h * scale).toInt()), BufferedImage.TYPE_INT_RGB)
        out.createGraphics().apply {
            drawImage(src, 0, 0, out.width, out.height, (src.width - w) / 2, (src.height - h) / 2, (src.width + w) / 2, (src.height + h) / 2, null)
            dispose()
        }
        return out
    }

    private fun styled(img: BufferedImage, style: String): BufferedImage {
        val name = style.lowercase()
        val tint = style.hashCode() and 0xffffff
        for (y in 0 until img.height) for (x in 0 until img.width) {
            val c = img.getRGB(x, y)
            val r = c shr 16 and 0xff
            val g = c shr 8 and 0xff
            val b = c and 0xff
            val grey = (r * 299 + g * 587 + b * 114) / 1000
            val rgb = when {
                "invert" in name -> intArrayOf(255 - r, 255 - g, 255 - b)
                "poster" in name -> intArrayOf(r / 64 * 85, g / 64 * 85, b / 64 * 85)
                listOf("mono", "gray", "grey").any { it in name } -> intArrayOf(grey, grey, grey)
                "sepia" in name -> intArrayOf(min(255, grey + 40), min(255, grey + 20), maxOf(0, grey - 20))
                else -> intArrayOf((r + (tint shr 16 and 0xff)) / 2, (g + (tint shr 8 and 0xff)) / 2, (b + (tint and 0xff)) / 2)
            }
            img.setRGB(x, y, rgb[0] shl 16 or (rgb[1] shl 8) or rgb[2])
        }
        return img
    }

    private companion object {
        const val SIZE = 512
        const val COUNT_DOWN = 1.0
        val RATIO = Regex("[1-9]\\d*:[1-9]\\d*")
    }
}
