// Stand-in for the app's own HTTP backend (not available): a small in-memory server on 127.0.0.1 that answers every call of network.ApiInterface from its input.
package com.example.cca.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.GradientPaint
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

/**
 * The backend the app talks to through Config.endPointApi(): accounts, tokens, conversations, quota
 * and points live in memory; bots, topics, templates and options come from [dataFile]. Request
 * signatures are HMAC-SHA256 (lower-case hex) of the signed field under [signatureKey], as the app
 * computes them. Listening starts in the constructor; [baseUrl] is the address to give the app.
 */
class BackendServer @JvmOverloads constructor(
    private val signatureKey: String,
    port: Int = 0,
    dataFile: File = File(DATA_FILE)
) : AutoCloseable {

    private val gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val bots = data["bots"].asJsonArray.map { it.asJsonObject }.associateBy { it.str("bot_id") }
    private val defaultBot = bots.getValue(data["services"].asJsonObject["official_bots"].asJsonArray[0].asString)
    private val random = SecureRandom()
    private val accounts = ArrayList<Account>()
    private val tokens = HashMap<String, Token>()
    private val codes = HashMap<String, String>()
    private val resetKeys = HashMap<String, String>()
    private val stored = HashMap<String, Pair<String, ByteArray>>()
    private val intents = HashMap<String, Account>()
    private val routes = ArrayList<Route>()
    private val asked = LinkedHashMap<String, Map<String, String>>()
    private val http: HttpServer

    /** The address the app is to use, ending in "/", e.g. http://127.0.0.1:43121/. */
    val baseUrl: String

    init {
        System.setProperty("java.awt.headless", "true")
        defineRoutes()
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { handle(it) }
        LegacyApi(http, signatureKey) { path, fields -> synchronized(this) { asked.remove(path); asked[path] = fields } }
        http.executor = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
        http.start()
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        PhotoArtRoutes({ baseUrl }, ::png, ::wav).attach(http)
    }

    override fun close() = http.stop(0)

    /** The last verification code sent to [email] (register or password reset), or null. */
    @Synchronized
    fun verificationCode(email: String): String? = codes[email.trim().lowercase()]

    /** The query and form fields of the last request whose path ends with [pathEnd], or null. */
    @Synchronized
    fun lastRequest(pathEnd: String): Map<String, String>? = asked.entries.lastOrNull { it.key.endsWith(pathEnd) }?.value

    /** Makes [token] expire: requests with it get token_expired until refresh_token replaces it. */
    @Synchronized
    fun expireToken(token: String) {
        tokens[token]?.expired = true
    }

    /**
     * Marks the account of a token or e-mail as paid (vip 1, an active entitlement) or unpaid; the
     * entitlement's period ("normal" or "trial") and renew state ("will_renew" or "canceled") are as given.
     */
    @Synchronized
    fun setPaid(tokenOrEmail: String, paid: Boolean = true, period: String = "normal", renewState: String = "will_renew") {
        val a = account(tokenOrEmail)
        a.vip = paid
        a.period = period
        a.renewState = renewState
    }

    /** Sets the point balance of the account of a token or e-mail. */
    @Synchronized
    fun setPoints(tokenOrEmail: String, points: Long) {
        account(tokenOrEmail).points = points
    }

    /** Whether [token] is a live session token (the voice stand-in's check). */
    @Synchronized
    internal fun signedIn(token: String) = tokens[token]?.expired == false

    private fun account(tokenOrEmail: String): Account =
        tokens[tokenOrEmail]?.account ?: accounts.first { it.email == tokenOrEmail.lowercase() }

    // ------------------------------------------------------------------ routes

    private fun defineRoutes() {
        on("POST", "/api/user/identifier", Auth.NONE) { r, _ ->
            val uuid = r.field("uuid")
            val a = accounts.firstOrNull { it.email.isEmpty() && uuid.isNotEmpty() && it.uuid == uuid } ?: newAccount(uuid)
            user(a, issue(a))
        }
        on("POST", "/api/user/register") { r, _ ->
            val email = email(r)
            val password = newPassword(r)
            if (accounts.any { it.email == email && it.verified }) fail(422, "email_taken", "An account with $email already exists.")
            val a = accounts.firstOrNull { it.email == email } ?: newAccount("").also { it.email = email }
            a.password = password
            a.name = r.field("name").trim().ifEmpty { email.substringBefore('@') }
            sendCode(email, "confirm your account")
            obj("email" to email)
        }
        on("POST", "/api/user/register/verify") { r, _ ->
            val a = checkCode(r)
            a.verified = true
            user(a, issue(a))
        }
        on("POST", "/api/user/register/resend") { r, _ ->
            val email = email(r)
            val a = accounts.firstOrNull { it.email == email } ?: fail(404, "user_not_found", "No account for $email.")
            if (a.verified) fail(422, "already_verified", "$email is already confirmed.")
            sendCode(email, "confirm your account")
            obj("code" to 200, "message" to "A new code was sent to $email.", "data" to obj())
        }
        on("POST", "/api/user/login_email") { r, _ ->
            val email = email(r)
            val a = accounts.firstOrNull { it.email == email && it.password.isNotEmpty() }
            if (a == null || !MessageDigest.isEqual(a.password.toByteArray(), r.field("password").toByteArray())) {
                fail(401, "invalid_credentials", "Wrong e-mail or password.")
            }
            if (!a.verified) fail(403, "email_not_verified", "Confirm $email with the code we sent first.")
            user(a, issue(a))
        }
        on("POST", "/api/user/login_google") { _, _ ->
            fail(403, "sign_in_unavailable", "Google sign-in is not available here; use an e-mail account.")
        }
        on("POST", "/api/user/forgot_password/send_code") { r, _ ->
            val email = email(r)
            if (accounts.none { it.email == email && it.verified }) fail(404, "user_not_found", "No account for $email.")
            sendCode(email, "reset your password")
            obj("code" to 200, "message" to "A code was sent to $email.", "data" to obj())
        }
        on("POST", "/api/user/forgot_password/verify") { r, _ ->
            val a = checkCode(r)
            val key = hex(16)
            resetKeys[key] = a.email
            obj("key" to key)
        }
        on("POST", "/api/user/forgot_password/new_password") { r, _ ->
            val email = resetKeys.remove(r.field("key")) ?: fail(422, "invalid_key", "This reset link is no longer valid; ask for a new code.")
            accounts.first { it.email == email }.password = newPassword(r)
            tokens.values.removeAll { it.account.email == email }
            obj("email" to email)
        }
        on("POST", "/api/user/logout") { r, _ ->
            tokens.remove(r.bearer)
            obj("id" to r.account.id)
        }
        on("POST", "/api/user/refresh_token", Auth.REFRESH) { r, _ ->
            tokens.remove(r.bearer)
            user(r.account, issue(r.account))
        }
        on("GET", "/api/user/info") { r, _ -> user(r.account, r.bearer) }
        on("POST", "/api/user/update_info") { r, _ ->
            val a = r.account
            r.fields["name"]?.trim()?.takeIf { it.isNotEmpty() }?.let { a.name = it }
            r.files.firstOrNull { it.field == "avatar" }?.let { a.avatar = store(it.type, it.bytes, it.name) }
            user(a, r.bearer)
        }
        on("POST", "/api/user/google/create_receipt") { r, _ ->
            checkSignature(r.field("signature"), r.field("receipt"))
            user(r.account, r.bearer)
        }
        on("POST", "/api/open_app") { r, _ ->
            val receipt = r.field("receipt")
            if (receipt.isNotEmpty() || r.field("signature").isNotEmpty()) checkSignature(r.field("signature"), receipt)
            user(r.account, r.bearer)
        }
        on("POST", "/api/user/open_app") { r, _ -> user(r.account, r.bearer) }
        on("POST", "/api/user/check_status_subscription") { r, _ -> user(r.account, r.bearer) }
        on("GET", "/api/user/retrieve_entitlements") { r, _ ->
            if (!r.account.vip) emptyList<Any>() else listOf(
                obj(
                    "active" to true, "id" to "premium", "source" to "play_store",
                    "started" to (System.currentTimeMillis() / 1000).toInt(),
                    "expires" to (System.currentTimeMillis() / 1000 + 30 * 86400).toInt(),
                    "product" to obj("product_id" to "premium", "subscription" to obj("current_period_type" to r.account.period, "renew_state" to r.account.renewState))
                )
            )
        }
        on("POST", "/api/user/add_point") { r, _ ->
            val a = r.account
            if (a.bonusDay == LocalDate.now()) fail(429, "bonus_used", "Today's bonus points were already added.")
            a.bonusDay = LocalDate.now()
            a.points += r.field("point").toLongOrNull()?.coerceIn(0, MAX_BONUS) ?: 0
            listOf(user(a, r.bearer))
        }
        on("POST", "/api/user/add_point_transaction") { r, _ ->
            val a = r.account
            val id = r.field("transaction_id")
            // Points are bought through the store, which has confirmed no purchase for an unpaid account.
            if (!a.vip) fail(402, "transaction_not_found", "The store has no completed purchase $id.")
            if (a.transactions.add(id)) a.points += (r.field("point").toLongOrNull() ?: 0) * (r.field("unit").toLongOrNull() ?: 1)
            obj("total_points" to a.points)
        }
        on("POST", "/api/user/purchase_intent") { r, _ ->
            val id = objectId()
            intents[id] = r.account
            obj("purchase_intent_id" to id)
        }
        on("GET", "/api/user/purchase_status") { r, _ ->
            val id = r.field("purchase_intent_id")
            if (intents[id] != r.account) fail(404, "not_found", "Unknown purchase $id.")
            obj("status" to if (r.account.vip) "completed" else "pending", "purchase_intent_id" to id, "image_credit" to r.account.imageCredit)
        }
        on("POST", "/api/user/device_token") { r, _ ->
            r.account.deviceToken = r.field("token")
            obj("token" to r.account.deviceToken)
        }

        on("GET", "/api/{v}/general/services_v2") { _, _ ->
            val s = data["services"].asJsonObject
            obj(
                "featured_bots" to botList(s["featured_bots"]), "official_bots" to botList(s["official_bots"]),
                "search_ai_bot" to bot(s.str("search_ai_bot")), "aistore_bots" to botList(s["aistore_bots"]),
                "template_gen_image" to art(data["templates"]), "new_tools_bots" to botList(s["new_tools_bots"]),
                "brands" to s["brands"].asJsonArray.map { b -> b.asJsonObject.deepCopy().apply { add("bots", tree(botList(get("bots")))) } }
            )
        }
        on("GET", "/api/{v}/general/bots") { _, _ ->
            data["topics"].asJsonArray.map { t ->
                val o = t.asJsonObject
                obj("_id" to o.str("_id"), "name" to o.str("name"), "type" to o["type"].asInt, "bots" to botList(o["bots"]), "topics" to emptyList<String>(), "listTopic" to emptyList<Any>())
            }
        }
        on("GET", "/api/{v}/general/bot/{id}") { _, p -> bot(p[1]) }
        on("GET", "/api/{v}/general/topic/{id}/bots") { r, p ->
            val topic = data["topics"].asJsonArray.map { it.asJsonObject }.firstOrNull { it.str("_id") == p[1] }
                ?: fail(404, "not_found", "No topic ${p[1]}.")
            page(r, botList(topic["bots"]))
        }
        on("GET", "/api/{v}/general/searchBot") { r, _ ->
            val words = r.field("keyword").lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
            page(r, bots.keys.map { bot(it) }.filter { b -> words.all { w -> listOf("name", "short_desc", "type").any { b.str(it).lowercase().contains(w) } } })
        }
        on("GET", "/api/{v}/general/image_bots") { r, _ -> page(r, bots.keys.map { bot(it) }.filter { it.str("type") in IMAGE_TYPES }) }
        on("GET", "/api/{v}/general/council_bots") { _, _ -> botList(data["council_bots"]) }
        on("GET", "/api/{v}/general/suggestions") { r, _ ->
            val list = data["suggestions"].asJsonArray.map { it.asJsonObject }.filter { it.str("category_key") == r.field("category") }
            art(gson.toJsonTree(list.take(r.field("limit").toIntOrNull() ?: list.size)))
        }
        on("GET", "/api/{v}/general/suggestion_categories") { _, _ -> art(data["suggestion_categories"]) }
        on("GET", "/api/{v}/general/suggestion_categories_all") { _, _ ->
            art(data["suggestion_categories"]).asJsonArray.map { c ->
                c.asJsonObject.apply {
                    add("suggestions", art(JsonArray().also { a -> data["suggestions"].asJsonArray.filter { it.asJsonObject.str("category_key") == str("key") }.forEach(a::add) }))
                }
            }
        }
        on("GET", "/api/{v}/general/gen_image_templates") { r, _ -> page(r, art(data["templates"]).asJsonArray.toList(), TEMPLATE_PAGE) }
        on("POST", "/api/{v}/general/gen_image_templates/generate") { r, _ ->
            val a = r.account
            val template = data["templates"].asJsonArray.map { it.asJsonObject }.firstOrNull { it.str("_id") == r.field("template_id") }
                ?: fail(404, "not_found", "No template ${r.field("template_id")}.")
            val photo = r.files.firstOrNull() ?: fail(422, "image_required", "Send a photo to apply the template to.")
            if (template["is_vip"].asInt == 1 && !a.vip) fail(403, "premium_required", "${template.str("name")} is Pro-only. Upgrade to continue.")
            if (a.imageCredit > 0) a.imageCredit-- else charge(a, 0, image = true)
            val url = store("image/png", png(template.str("prompt") + hex(photo.bytes), 512), "template.png")
            obj("template_id" to template.str("_id"), "url_image" to url, "user" to obj("image_credit" to a.imageCredit))
        }
        on("GET", "/api/{v}/general/lens_prompts") { _, _ -> data["lens_prompts"] }
        on("GET", "/api/{v}/general/tattoo_options") { _, _ -> art(data["tattoo_options"]) }
        on("GET", "/api/{v}/general/logo_options") { _, _ -> art(data["logo_options"]) }

        on("POST", "/api/{v}/general/chat") { r, _ ->
            checkSignature(r.field("signature"), r.field("service"))
            val bot = bots[r.field("bot_id")] ?: bots.values.firstOrNull { it.str("service") == r.field("service").lowercase() && it.str("model") == r.field("model") } ?: defaultBot
            newChat(conversation(r.account, bot, r.field("type").ifEmpty { bot.str("type") }))
        }
        on("POST", "/api/chat-bot/new") { r, _ ->
            val bot = bots[r.field("bot_id")] ?: fail(404, "bot_not_found", "No bot ${r.field("bot_id")}.")
            newChat(conversation(r.account, bot, bot.str("type")))
        }
        on("POST", "/api/{v}/general/chat/completions") { r, _ -> chat(r, r.field("chat_id"), legacy = false) }
        on("POST", "/api/{v}/general/chat/{id}/completions") { r, p -> chat(r, p[1], legacy = true) }
        on("POST", "/api/{v}/general/council/raise") { r, _ -> council(r) }
        on("GET", "/api/{v}/general/conversations") { r, _ ->
            page(r, r.account.conversations.values.sortedByDescending { it.updated }.map { c ->
                obj(
                    "_id" to c.id, "service" to c.bot.str("service"), "model" to c.bot.str("model"), "type" to c.type, "title" to c.title,
                    "created_at" to c.created.format(DATE), "updated_at" to c.updated.format(DATE), "bot_id" to c.bot.str("bot_id"),
                    "deleted_at" to null, "bot" to bot(c.bot.str("bot_id"))
                )
            })
        }
        on("GET", "/api/{v}/general/conversation/{id}") { r, p ->
            val c = r.account.conversations[p[1]] ?: fail(404, "not_found", "No conversation ${p[1]}.")
            obj(
                "_id" to c.id, "bot_id" to c.bot.str("bot_id"), "service" to c.bot.str("service"), "model" to c.bot.str("model"),
                "type" to c.type, "messages" to c.messages, "user_id" to r.account.id, "council" to c.council
            )
        }
        on("POST", "/api/{v}/general/conversation/{id}/update") { r, p ->
            val c = r.account.conversations[p[1]] ?: fail(404, "not_found", "No conversation ${p[1]}.")
            c.title = r.field("name").trim().ifEmpty { fail(422, "name_required", "The new name is empty.") }
            c.updated = LocalDateTime.now()
            obj("_id" to c.id, "title" to c.title)
        }
        on("POST", "/api/{v}/general/conversation/{id}/delete") { r, p ->
            r.account.conversations.remove(p[1]) ?: fail(404, "not_found", "No conversation ${p[1]}.")
            obj("_id" to p[1])
        }
        on("POST", "/api/v1.0/direct/textToVoice") { r, _ ->
            val message = r.field("message")
            checkSignature(r.field("signature"), message)
            if (message.isBlank()) fail(422, "message_required", "There is no text to read.")
            Reply(200, "audio/wav", wav(message))
        }
        on("GET", "/search/{term}", Auth.NONE) { _, p -> Reply(200, "text/html", searchPage(p[0], iconUrl(p[0])).toByteArray()) }
        on("GET", "/files/{name}", Auth.NONE) { _, p ->
            val seed = p[0].removeSuffix(".png")
            if (seed.startsWith("icon-")) Reply(200, "image/png", png(seed, 128))
            else stored[seed.substringBefore('.')]?.let { Reply(200, it.first, it.second) } ?: fail(404, "not_found", "No file ${p[0]}.")
        }
    }

    // ------------------------------------------------------------------ chats

    private fun newChat(c: Conversation) =
        obj("bot_id" to c.bot.str("bot_id"), "_id" to c.id, "service" to c.bot.str("service"), "type" to c.type, "model" to c.bot.str("model"))

    private fun conversation(a: Account, bot: JsonObject, type: String): Conversation =
        Conversation(objectId(), bot, type).also { a.conversations[it.id] = it }

    /** One completion: plain JSON (BaseResource<ChatModel>), or server-sent lines when stream=true. */
    private fun chat(r: Request, chatId: String, legacy: Boolean): Any {
        val a = r.account
        val prompt = r.field("message")
        checkSignature(r.field("signature"), prompt)
        if (prompt.isBlank() && r.files.isEmpty()) fail(422, "message_required", "The message is empty.")
        val old = a.conversations[chatId]
        val bot = bots[r.field("bot_id")] ?: old?.bot ?: defaultBot
        val tool = r.field("tool_type")
        val type = bot.str("type")
        val image = tool == "generate_image" || type in IMAGE_TYPES
        charge(a, bot.long("point_per_message"), image)

        val c = old ?: conversation(a, bot, type)
        val uploads = r.files.filter { it.field != "mask" }
        val userImages = uploads.map { it to store(it.type, it.bytes, it.name) }
            .filter { (u, _) -> u.type.startsWith("image") || imageSize(u.bytes) != null }.map { it.second }
        val modelData = obj("name" to bot.str("name"), "model" to bot.str("model"), "icon" to iconUrl(bot.str("bot_id")), "point" to bot.long("point_per_message"))
        val earlier = c.messages.filter { it.str("role") == "user" }.map { it.str("content") }
        var content: String
        var revised: String? = null
        val mixed = ArrayList<JsonObject>()
        var related = emptyList<String>()
        var sources = emptyList<String>()
        var images = emptyList<String>()
        when {
            type == "chat-image" -> {
                val parts = sentences(prompt).ifEmpty { listOf(prompt) }.take(4)
                parts.forEachIndexed { i, s -> mixed.add(obj("text" to "${i + 1}/${parts.size}. ${s.trim()}", "url" to store("image/png", png(s + i, 512), "slide.png"))) }
                content = mixed.joinToString("\n") { it.str("text") }
            }
            image -> {
                val shapes = shapes(prompt)
                // The maker screens send their picks beside the prompt (a logo's prompt is the brand name).
                val picks = listOf("tattoo_style", "tattoo_palette", "tattoo_position", "logo_color").filter { r.field(it).isNotEmpty() }
                    .joinToString(", ") { "${it.substringAfter('_')} ${r.field(it)}" }.let { if (it.isEmpty()) "" else " ($it)" }
                revised = "${prompt.replace(Regex("<[^>]+>"), "").trim()}$picks — ${PALETTES[Math.floorMod(prompt.hashCode(), PALETTES.size)]} tones, $shapes shapes, 512×512" +
                    (r.files.firstOrNull { it.field == "mask" }?.let { ", edited inside the ${imageSize(it.bytes) ?: "given"} mask" } ?: "")
                content = store("image/png", png(prompt + picks + uploads.joinToString { hex(it.bytes) }, 512), "image.png")
                mixed.add(obj("text" to revised, "url" to content))
            }
            else -> {
                content = compose(bot, prompt, uploads, tool, earlier)
                if (type == "search_ai" || tool == "search_web") related = keywords(prompt).map { "What else is there to know about $it?" }
                if (type == "search_ai") sources = searchSources(baseUrl, keywords(prompt))
                if (type == "search_ai") images = keywords(prompt).take(2).map { store("image/png", png("search $it", 256), "$it.png") }
            }
        }
        if (c.title.isEmpty()) c.title = prompt.trim().take(40).ifEmpty { uploads.firstOrNull()?.name ?: bot.str("name") }
        c.updated = LocalDateTime.now()
        c.messages.add(obj("role" to "user", "content" to prompt, "images" to userImages, "model_data" to null))
        c.messages.add(obj("role" to "assistant", "content" to content, "images" to mixed.map { it.str("url") }, "model_data" to modelData))
        val created = if (old == null) newChat(c) else null

        if (r.field("stream") != "true") {
            return obj(
                "role" to "assistant", "content" to (revised ?: content), "point" to a.points, "revise_prompt" to revised, "mixed_content" to mixed,
                "sources" to sources, "related" to related, "images" to images, "url_image" to "",
                "created_chat" to created, "model_data" to modelData, "quota" to quota(a)
            )
        }
        val lines = ArrayList<JsonObject>()
        if (!legacy) {
            created?.let { lines.add(it) }
            lines.add(modelData)
        }
        if (image && !legacy) mixed.forEach { lines.add(obj("text" to it.str("url"), "code" to 200, "status" to "success", "type" to "image")) }
        else pieces(content, 4).forEach { lines.add(obj("text" to it, "code" to 200, "status" to "success", "type" to "text")) }
        if (related.isNotEmpty()) lines.add(obj("text" to "", "code" to 200, "status" to "success", "type" to "text", "related" to related, "sources" to sources, "images" to images))
        lines.add(obj("point" to a.points))
        if (!legacy) lines.add(obj("quota" to quota(a)))
        return sse(lines.map { gson.toJson(it) } + "[DONE]")
    }

    /** The answer to a chat prompt, worked out from the prompt, its attachments and the chat so far. */
    private fun compose(bot: JsonObject, prompt: String, uploads: List<Upload>, tool: String, earlier: List<String>): String {
        val words = WORD.findAll(prompt).map { it.value }.toList()
        val keys = keywords(prompt)
        val parts = sentences(prompt)
        val sb = StringBuilder("${bot.str("name")}, reply ${earlier.size + 1} in this chat.\n\n")
        sb.append("You wrote ${words.size} word${s(words.size)} in ${parts.size} sentence${s(parts.size)}")
        if (prompt.trim().endsWith("?")) sb.append(", ending in a question")
        sb.append(": “${clip(prompt, 160)}”\n\n")
        if (keys.isNotEmpty()) sb.append("The words that carry it: ${keys.joinToString(", ")}.\n\n")
        uploads.forEach { u ->
            val size = imageSize(u.bytes)
            val text = if (size == null && u.bytes.none { it == 0.toByte() }) String(u.bytes, Charsets.UTF_8) else null
            sb.append("Attached: ${u.name}, ${u.bytes.size} bytes")
            when {
                size != null -> sb.append(", a $size image")
                text != null -> sb.append(", ${text.trimEnd().lines().size} lines and ${WORD.findAll(text).count()} words, beginning “${clip(text, 60)}”")
            }
            sb.append(".\n")
        }
        if (uploads.isNotEmpty()) sb.append('\n')
        if (earlier.isNotEmpty()) {
            sb.append("Before this you asked ${earlier.size} thing${s(earlier.size)}; the first was “${clip(earlier.first(), 60)}”")
            val shared = keys.filter { k -> earlier.any { it.lowercase().contains(k) } }
            if (shared.isNotEmpty()) sb.append(", and ${shared.joinToString(", ")} came up there too")
            sb.append(".\n\n")
        }
        when {
            tool == "write_code" || bot.str("type") == "chat-agent" -> {
                sb.append("A program that counts the words of your message:\n\n```kotlin\nfun main() {\n")
                sb.append("    val words = listOf(${words.take(12).joinToString { "\"${it.replace("\"", "")}\"" }})\n")
                sb.append("    println(words.groupingBy { it.lowercase() }.eachCount())\n}\n```\n")
            }
            tool == "search_web" || bot.str("type") == "search_ai" ->
                sb.append("Searches worth running: ${keys.ifEmpty { words.take(3) }.joinToString("; ") { "“$it”" }}.")
            parts.size > 1 -> parts.forEachIndexed { i, p -> sb.append("${i + 1}. ${p.trim()} (${WORD.findAll(p).count()} words)\n") }
        }
        return sb.toString().trimEnd()
    }

    /** AI battle: each bot answers, the bots rank each other, a chairman names the winner. */
    private fun council(r: Request): Any {
        val a = r.account
        val body = runCatching { JsonParser.parseString(String(r.body, Charsets.UTF_8)).asJsonObject }.getOrNull()
            ?: fail(422, "invalid_request", "The body is not JSON.")
        val prompt = body.str("prompt").trim()
        val ids = body["bot_ids"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }?.filter { it in bots }.orEmpty().distinct()
        if (prompt.isEmpty() || ids.size < 2) fail(422, "invalid_request", "A battle needs a prompt and at least two known bots.")
        val price = ids.sumOf { bots.getValue(it).long("point_per_message") }
        charge(a, price, image = false)
        val started = System.currentTimeMillis()
        val keys = keywords(prompt).ifEmpty { WORD.findAll(prompt).map { it.value.lowercase() }.take(3).toList() }
        val label = ids.withIndex().associate { (i, id) -> id to "Model ${'A' + i}" }
        val answers = ids.withIndex().associate { (i, id) ->
            val b = bots.getValue(id)
            val focus = keys.getOrElse(i % maxOf(keys.size, 1)) { prompt }
            id to "${b.str("name")} (${b.str("model")}) reads “${clip(prompt, 80)}” as a question about $focus. " +
                "It has ${WORD.findAll(prompt).count()} words; the key terms are ${keys.joinToString(", ")}, and $focus comes first because it appears " +
                "${Regex(Regex.escape(focus), RegexOption.IGNORE_CASE).findAll(prompt).count()} time(s)."
        }
        // Each bot ranks the others; a bot's average position decides the winner.
        val positions = ids.associateWith { ArrayList<Int>() }
        ids.forEach { voter ->
            ids.filter { it != voter }.sortedBy { (voter + it + prompt).hashCode() }.forEachIndexed { i, id -> positions.getValue(id).add(i + 1) }
        }
        val rankings = ids.map { id -> Triple(id, positions.getValue(id).average(), positions.getValue(id).size) }.sortedBy { it.second }
        val winner = bots.getValue(rankings.first().first)
        val synthesis = "WINNER: ${winner.str("name")}\n\nREASON: ${winner.str("name")} ranked ${"%.1f".format(Locale.ROOT, rankings.first().second)} on average " +
            "in ${rankings.first().third} votes, ahead of ${rankings.drop(1).joinToString { "${bots.getValue(it.first).str("name")} (${"%.1f".format(Locale.ROOT, it.second)})" }}."

        val c = conversation(a, winner, "council")
        c.title = prompt.take(40)
        val meta = ids.map { obj("bot_id" to it, "name" to bots.getValue(it).str("name"), "service" to bots.getValue(it).str("service"), "model" to bots.getValue(it).str("model"), "label" to label[it]) }
        c.council = obj(
            "_id" to c.id, "bot_ids" to ids, "chairman_bot_id" to "chairman", "winner_bot_id" to winner.str("bot_id"), "prompt" to prompt, "bots_meta" to meta,
            "members" to ids.associateWith { obj("bot_id" to it, "name" to bots.getValue(it).str("name"), "answer" to answers[it], "icon" to iconUrl(it), "label" to label[it]) },
            "chairman_synthesis" to synthesis
        )
        c.messages.add(obj("role" to "user", "content" to prompt, "images" to emptyList<String>(), "model_data" to null))
        c.messages.add(obj("role" to "assistant", "content" to answers[winner.str("bot_id")], "images" to emptyList<String>(), "model_data" to null))

        val chairman = obj("bot_id" to "chairman", "name" to "Chairman", "service" to winner.str("service"), "model" to winner.str("model"), "label" to "Chairman")
        val events = ArrayList<JsonObject>()
        events.add(obj("type" to "init", "chat_id" to c.id, "bots" to meta, "chairman" to chairman, "label_map" to label, "prompt" to prompt))
        events.add(obj("type" to "s1_start", "stage" to 1))
        ids.forEach { id ->
            pieces(answers.getValue(id), 5).forEach { events.add(obj("type" to "s1", "stage" to 1, "bot_id" to id, "delta" to it)) }
            events.add(obj("type" to "s1_done", "stage" to 1, "bot_id" to id, "chars" to answers.getValue(id).length))
        }
        events.add(obj("type" to "s1_complete", "stage" to 1))
        events.add(obj("type" to "s2_start", "stage" to 2))
        events.add(obj("type" to "s2_complete", "stage" to 2, "aggregate_rankings" to rankings.map { obj("bot_id" to it.first, "average_rank" to it.second, "votes_received" to it.third) }))
        events.add(obj("type" to "s3_start", "stage" to 3, "bot_id" to "chairman"))
        pieces(synthesis, 5).forEach { events.add(obj("type" to "s3", "stage" to 3, "bot_id" to "chairman", "delta" to it)) }
        events.add(obj("type" to "s3_done", "stage" to 3, "bot_id" to "chairman", "chars" to synthesis.length))
        events.add(obj("type" to "s3_complete", "stage" to 3))
        events.add(obj("point" to a.points))
        events.add(
            obj(
                "type" to "done", "chat_id" to c.id, "council_id" to c.id, "winner" to obj("bot_id" to winner.str("bot_id"), "name" to winner.str("name"), "average_rank" to rankings.first().second),
                "elapsed_ms" to (System.currentTimeMillis() - started).toDouble(), "point" to a.points, "points_deducted" to price, "quota" to quota(a)
            )
        )
        return sse(events.map { gson.toJson(it) })
    }

    // ------------------------------------------------------------------ accounts, quota, points

    private fun newAccount(uuid: String) = Account(accounts.size + 1, uuid.ifEmpty { hex(16) }).also { accounts.add(it) }

    private fun issue(a: Account): String = hex(24).also { tokens[it] = Token(a) }

    private fun user(a: Account, token: String) = obj(
        "id" to a.id, "name" to a.name, "email" to a.email, "avatar" to a.avatar, "token" to token,
        "type" to if (a.email.isEmpty()) "guest" else "email", "vip" to if (a.vip) 1 else 0,
        "image_credit" to a.imageCredit, "point" to a.points, "quota" to quota(a)
    )

    private fun quota(a: Account): JsonObject {
        if (a.day != LocalDate.now()) {
            a.day = LocalDate.now(); a.chatUsed = 0; a.imageUsed = 0
        }
        val reset = a.day.plusDays(1).atStartOfDay().format(DATE)
        val imageMax = if (a.vip) VIP_IMAGES else FREE_IMAGES
        return obj(
            "is_pro" to a.vip,
            "chat" to obj("remaining" to if (a.vip) -1 else FREE_CHATS - a.chatUsed, "max" to if (a.vip) -1 else FREE_CHATS, "reset_at" to reset, "unlimited" to a.vip),
            "image" to obj("remaining" to imageMax - a.imageUsed, "max" to imageMax, "reset_at" to reset, "allowed" to (a.imageUsed < imageMax))
        )
    }

    /** Takes one message (chat or image) of today's quota and [price] points, or refuses. */
    private fun charge(a: Account, price: Long, image: Boolean) {
        quota(a)
        if (image && a.imageUsed >= (if (a.vip) VIP_IMAGES else FREE_IMAGES)) {
            fail(403, "quota_exceeded", "Today's ${if (a.vip) VIP_IMAGES else FREE_IMAGES} images are used up. Upgrade to continue.")
        }
        if (!image && !a.vip && a.chatUsed >= FREE_CHATS) fail(403, "quota_exceeded", "Today's $FREE_CHATS free messages are used up. Upgrade to continue.")
        if (price > a.points) fail(402, "empty_point", "empty_point: this costs $price points and ${a.points} are left.")
        a.points -= price
        if (image) a.imageUsed++ else a.chatUsed++
    }

    private fun email(r: Request): String {
        val email = r.field("email").trim().lowercase()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail(422, "invalid_email", "“$email” is not an e-mail address.")
        return email
    }

    private fun newPassword(r: Request): String {
        val password = r.field("password")
        if (password.length < 6) fail(422, "invalid_password", "The password needs at least 6 characters.")
        if (password != r.field("password_confirmation")) fail(422, "password_mismatch", "The two passwords differ.")
        return password
    }

    private fun sendCode(email: String, purpose: String) {
        val code = (1000 + random.nextInt(9000)).toString()
        codes[email] = code
        println("[backend] verification code for $email ($purpose): $code")
    }

    private fun checkCode(r: Request): Account {
        val email = email(r)
        val code = codes[email]
        if (code == null || code != r.field("verification_code").trim()) fail(422, "invalid_code", "That code is not the one sent to $email.")
        codes.remove(email)
        return accounts.first { it.email == email }
    }

    private fun checkSignature(given: String, message: String) {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signatureKey.toByteArray(), "HmacSHA256")) }
        val expected = mac.doFinal(message.toByteArray()).joinToString("") { "%02x".format(it) }
        if (!MessageDigest.isEqual(expected.toByteArray(), given.lowercase().toByteArray())) {
            fail(403, "invalid_signature", "The request signature does not match.")
        }
    }

    // ------------------------------------------------------------------ data

    private fun bot(id: String): JsonObject {
        val b = bots[id]?.deepCopy() ?: fail(404, "bot_not_found", "No bot $id.")
        if (b.str("icon").isEmpty()) b.addProperty("icon", iconUrl(id))
        return b
    }

    private fun botList(ids: JsonElement?): List<JsonObject> = ids?.asJsonArray?.map { bot(it.asString) }.orEmpty()

    /** A copy in which empty icon and background fields point at a picture this server draws. */
    private fun art(e: JsonElement): JsonElement = when {
        e.isJsonArray -> JsonArray().also { a -> e.asJsonArray.forEach { a.add(art(it)) } }
        e.isJsonObject -> JsonObject().also { o ->
            val seed = listOf("_id", "key", "name").map { e.asJsonObject.str(it) }.firstOrNull { it.isNotEmpty() } ?: "art"
            e.asJsonObject.entrySet().forEach { (k, v) ->
                o.add(k, if ((k == "icon" || k == "background") && v.isJsonPrimitive && v.asString.isEmpty()) JsonPrimitive(iconUrl(seed)) else art(v))
            }
        }
        else -> e
    }

    private fun iconUrl(seed: String) = "${baseUrl}files/icon-${seed.replace(Regex("[^A-Za-z0-9_-]"), "_")}.png"

    private fun store(type: String, bytes: ByteArray, name: String): String {
        val id = objectId()
        stored[id] = type.ifEmpty { "application/octet-stream" } to bytes
        return "${baseUrl}files/$id.${name.substringAfterLast('.', "bin")}"
    }

    private fun page(r: Request, items: List<Any>, size: Int = PAGE): Page {
        val n = maxOf(r.field("page").toIntOrNull() ?: 1, 1)
        val more = items.size > n * size
        val query = r.query.filterKeys { it != "page" && it != "platform" }.entries.joinToString("") { "&${it.key}=${java.net.URLEncoder.encode(it.value, "UTF-8")}" }
        return Page(items.drop((n - 1) * size).take(size), more, if (more) "${baseUrl}${r.path.removePrefix("/")}?page=${n + 1}$query" else "")
    }

    // ------------------------------------------------------------------ generated media

    /** A picture drawn from [seed]: a two-colour gradient with shapes placed by the seed's hash. */
    private fun png(seed: String, size: Int): ByteArray {
        val rnd = java.util.Random(seed.hashCode().toLong())
        val img = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.paint = GradientPaint(0f, 0f, Color(rnd.nextInt(0xffffff)), size.toFloat(), size.toFloat(), Color(rnd.nextInt(0xffffff)))
        g.fillRect(0, 0, size, size)
        repeat(shapes(seed)) {
            g.color = Color(rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256), 90 + rnd.nextInt(130))
            val w = size / 8 + rnd.nextInt(size / 3)
            val x = rnd.nextInt(size) - w / 2
            val y = rnd.nextInt(size) - w / 2
            if (rnd.nextBoolean()) g.fillOval(x, y, w, w) else g.fillRect(x, y, w, w / 2 + rnd.nextInt(w))
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /** Speech stand-in: a 16 kHz mono WAV, 60 ms of tone per character (pitch from the character). */
    internal fun wav(text: String): ByteArray {
        val rate = 16000
        val perChar = rate * 60 / 1000
        val chars = text.trim().take(1000)
        val n = chars.length * perChar
        val out = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
        out.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVE".toByteArray()).put("fmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(n * 2)
        for (i in 0 until n) {
            val c = chars[i / perChar]
            val t = i % perChar
            val fade = min(1.0, min(t, perChar - t) / 160.0)
            val v = if (c.isWhitespace()) 0.0 else 0.3 * fade * sin(2 * PI * (180 + (c.code % 48) * 12) * i / rate)
            out.putShort((v * Short.MAX_VALUE).toInt().toShort())
        }
        return out.array()
    }

    private fun imageSize(bytes: ByteArray): String? =
        runCatching { ImageIO.read(ByteArrayInputStream(bytes)) }.getOrNull()?.let { "${it.width}×${it.height}" }

    // ------------------------------------------------------------------ HTTP

    private fun on(method: String, pattern: String, auth: Auth = Auth.TOKEN, handler: (Request, List<String>) -> Any?) {
        routes.add(Route(method, Regex(pattern.replace(Regex("\\{\\w+\\}"), "([^/]*)")), auth, handler))
    }

    private fun handle(ex: HttpExchange) {
        try {
            val r = Request(ex, ex.requestBody.readBytes())
            val (route, params) = routes.firstNotNullOfOrNull { rt ->
                rt.regex.matchEntire(r.path)?.takeIf { rt.method == ex.requestMethod }?.let { rt to it.groupValues.drop(1) }
            } ?: fail(404, "not_found", "No route for ${ex.requestMethod} ${r.path}.")
            val result = synchronized(this) {
                asked.remove(r.path)
                asked[r.path] = r.query + r.fields
                if (route.auth != Auth.NONE) r.account = authenticate(r.bearer, route.auth)
                route.handler(r, params)
            }
            when (result) {
                is Reply -> result.write(ex)
                is Page -> json(ex, 200, envelope(result.items, result.more, result.next))
                else -> json(ex, 200, envelope(result))
            }
        } catch (e: ApiError) {
            json(ex, e.status, obj("code" to e.status, "message" to e.message, "type" to e.type, "data" to null, "error" to obj("message" to e.message, "type" to e.type, "code" to e.status)))
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { json(ex, 500, obj("code" to 500, "message" to e.toString(), "error" to obj("message" to e.toString(), "type" to "server_error", "code" to 500))) }
        } finally {
            ex.close()
        }
    }

    private fun authenticate(bearer: String, auth: Auth): Account {
        val t = tokens[bearer] ?: fail(401, if (auth == Auth.REFRESH) "refresh_token_expired" else "token_require", "Sign in or identify the device first.")
        if (t.expired && auth != Auth.REFRESH) fail(401, "token_expired", "The session token has expired.")
        return t.account
    }

    private fun envelope(data: Any?, more: Boolean = false, next: String = "") =
        obj("code" to 200, "message" to "success", "data" to data, "has_more_page" to more, "next_page_url" to next)

    private fun json(ex: HttpExchange, status: Int, body: JsonObject) = Reply(status, "application/json; charset=utf-8", gson.toJson(body).toByteArray()).write(ex)

    private fun sse(lines: List<String>) = Reply(200, "text/event-stream; charset=utf-8", null) { out ->
        lines.forEach { line ->
            out.write("data: $line\n\n".toByteArray())
            out.flush()
            Thread.sleep(CHUNK_DELAY_MS)
        }
    }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, tree(v)) } }

    private fun tree(v: Any?): JsonElement = when (v) {
        null -> JsonNull.INSTANCE
        is JsonElement -> v
        is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(tree(it)) } }
        is Map<*, *> -> JsonObject().also { o -> v.forEach { (k, x) -> o.add(k.toString(), tree(x)) } }
        else -> gson.toJsonTree(v)
    }

    private fun objectId() = "%08x".format(System.currentTimeMillis() / 1000) + hex(8)

    private fun hex(n: Int) = ByteArray(n).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun hex(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).take(8).joinToString("") { "%02x".format(it) }

    private enum class Auth { NONE, TOKEN, REFRESH }

    private class Route(val method: String, val regex: Regex, val auth: Auth, val handler: (Request, List<String>) -> Any?)

    private class Page(val items: List<Any>, val more: Boolean, val next: String)

    private class ApiError(val status: Int, val type: String, override val message: String) : Exception(message)

    private class Upload(val field: String, val name: String, val type: String, val bytes: ByteArray)

    private class Reply(val status: Int, val type: String, val bytes: ByteArray?, val stream: ((OutputStream) -> Unit)? = null) {
        fun write(ex: HttpExchange) {
            ex.responseHeaders.set("Content-Type", type)
            ex.sendResponseHeaders(status, bytes?.size?.toLong()?.takeIf { it > 0 } ?: if (stream != null) 0 else -1)
            try {
                ex.responseBody.use { out -> bytes?.let(out::write); stream?.invoke(out) }
            } catch (_: IOException) {
                // The client went away mid-stream.
            }
        }
    }

    private class Token(val account: Account, var expired: Boolean = false)

    private class Account(val id: Int, val uuid: String) {
        var email = ""
        var name = ""
        var password = ""
        var avatar = ""
        var verified = false
        var vip = false
        var period = "normal"
        var renewState = "will_renew"
        var points = START_POINTS
        var imageCredit = 0
        var day: LocalDate = LocalDate.now()
        var chatUsed = 0
        var imageUsed = 0
        var bonusDay: LocalDate? = null
        var deviceToken = ""
        val transactions = HashSet<String>()
        val conversations = LinkedHashMap<String, Conversation>()
    }

    private class Conversation(val id: String, val bot: JsonObject, val type: String) {
        var title = ""
        val created: LocalDateTime = LocalDateTime.now()
        var updated: LocalDateTime = created
        val messages = ArrayList<JsonObject>()
        var council: JsonObject? = null
    }

    /** A request with its form, multipart or query fields and uploaded files read. */
    private class Request(ex: HttpExchange, val body: ByteArray) {
        val path: String = ex.requestURI.path
        val query = parseForm(ex.requestURI.rawQuery.orEmpty())
        val bearer = ex.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer").trim()
        val fields = HashMap<String, String>()
        val files = ArrayList<Upload>()
        private var signedIn: Account? = null
        var account: Account
            get() = signedIn!!
            set(value) { signedIn = value }

        init {
            val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
            when {
                type.startsWith("application/x-www-form-urlencoded") -> fields.putAll(parseForm(String(body, Charsets.UTF_8)))
                type.startsWith("multipart/") -> parseMultipart(type.substringAfter("boundary=").trim('"'))
            }
        }

        fun field(name: String) = fields[name] ?: query[name] ?: ""

        private fun parseMultipart(boundary: String) {
            val text = String(body, Charsets.ISO_8859_1)
            val delimiter = "--$boundary"
            var pos = text.indexOf(delimiter)
            while (pos >= 0 && !text.startsWith("--", pos + delimiter.length)) {
                val headerEnd = text.indexOf("\r\n\r\n", pos)
                val next = text.indexOf("\r\n$delimiter", headerEnd)
                if (headerEnd < 0 || next < 0) break
                val headers = text.substring(pos, headerEnd)
                val content = body.copyOfRange(headerEnd + 4, next)
                val name = Regex("(?<!file)name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1).orEmpty()
                val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
                if (fileName == null) fields[name] = String(content, Charsets.UTF_8)
                else files.add(Upload(name, fileName, Regex("(?i)content-type:\\s*([^\\r\\n]+)").find(headers)?.groupValues?.get(1).orEmpty(), content))
                pos = next + 2
            }
        }

        private fun parseForm(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    companion object {
        /** The data file, relative to the project root (the working directory of tests and the start command). */
        const val DATA_FILE = "stubs/com/example/cca/backend/backend-data.json"
        private const val FREE_CHATS = 5
        private const val FREE_IMAGES = 3
        private const val VIP_IMAGES = 50
        private const val START_POINTS = 10L
        private const val MAX_BONUS = 10L
        private const val PAGE = 10
        private const val TEMPLATE_PAGE = 4
        private const val CHUNK_DELAY_MS = 25L
        private val IMAGE_TYPES = setOf("gen-image", "sketch", "chat-image")
        private val PALETTES = listOf("warm", "cool", "pastel", "earthy", "neon", "monochrome")
        private val DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val WORD = Regex("[\\p{L}\\p{N}']+")
        private val STOP = setOf(
            "that", "this", "with", "from", "have", "your", "about", "into", "when", "where", "which", "there", "their", "would", "could",
            "should", "please", "what", "they", "them", "then", "than", "will", "just", "some", "more", "also", "been", "were", "make",
            "like", "tell", "give", "write", "help", "does", "doing", "want", "need", "know"
        )

        private fun JsonObject.str(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

        private fun JsonObject.long(key: String): Long = get(key)?.takeIf { it.isJsonPrimitive }?.asLong ?: 0

        private fun fail(status: Int, type: String, message: String): Nothing = throw ApiError(status, type, message)

        private fun keywords(text: String) = WORD.findAll(text).map { it.value.lowercase() }.filter { it.length > 3 && it !in STOP }
            .groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.take(5).map { it.key }

        private fun sentences(text: String) = text.split(Regex("(?<=[.!?])\\s+|\\n+")).filter { WORD.containsMatchIn(it) }

        private fun shapes(text: String) = 4 + minOf(WORD.findAll(text).count(), 20)

        private fun pieces(text: String, words: Int) = Regex("\\S+\\s*").findAll(text).map { it.value }.chunked(words).map { it.joinToString("") }.toList()

        private fun clip(text: String, n: Int) = text.trim().replace(Regex("\\s+"), " ").let { if (it.length > n) it.take(n - 1) + "…" else it }

        private fun s(n: Int) = if (n == 1) "" else "s"

        private var shared: BackendServer? = null
        private var sharedVoice = ""

        /**
         * The server of this class loader, started on first use, with the system properties cca.api.endpoint
         * (read by Config.endPointApi()), cca.photo.endpoint and cca.voice.endpoint pointing the app at it and
         * its voice service. The properties are the process's, and each Robolectric sandbox (class loader)
         * has a server of its own, so every call points them back at this one.
         */
        @JvmStatic
        @Synchronized
        fun shared(signatureKey: String): BackendServer = (shared ?: BackendServer(signatureKey).also {
            shared = it
            LegacyKeys.publish(signatureKey)
            sharedVoice = VoiceServer(it).url
        }).also {
            System.setProperty("cca.api.endpoint", it.baseUrl)
            System.setProperty("cca.photo.endpoint", it.baseUrl)
            System.setProperty("cca.voice.endpoint", sharedVoice)
        }

        /** Runs the server: arguments port (default 8080; the voice service takes the next) and signature key (default: signature_key of src/main/res/values/settings.xml). */
        @JvmStatic
        fun main(args: Array<String>) {
            val key = args.getOrNull(1) ?: Regex("name=\"signature_key\"[^>]*>([^<]*)<").find(File("src/main/res/values/settings.xml").readText())!!.groupValues[1]
            val server = BackendServer(key, args.getOrNull(0)?.toInt() ?: 8080)
            println("[backend] listening on ${server.baseUrl}")
            println("[backend] voice on ${VoiceServer(server, (args.getOrNull(0)?.toInt() ?: 8080) + 1).url}")
            Thread.currentThread().join()
        }
    }
}
