/*
 * Turns a remote-config JSON string into a WhatsNewV2 of typed blocks and tolerates malformed or
 * partial input. isBlocksSchema only checks the payload's shape. parse reads the root object and
 * sends each block object through parseBlock, which builds the block for its type and uses the
 * row, card, chip, frame and slideshow readers for nested items. Every field read goes through the
 * JsonObject helpers at the bottom, which turn missing or wrong-typed keys into null, defaults or
 * empty lists. The object holds no state.
 */
package com.example.cca.model.remoteconfig.whatsnew

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * Lenient JSON parser for the v2 [WhatsNewV2] blocks schema.
 *
 * Unknown block types are skipped via `null` return, not exceptions.
 */
internal object WhatsNewV2Parser {

    /** True iff [json] looks like a Blocks-schema payload (root has `blocks` array). */
    fun isBlocksSchema(json: String): Boolean {
        // Malformed JSON throws inside runCatching and is reported as not being the blocks schema.
        val root = runCatching { JsonParser.parseString(json) }.getOrNull()
            ?: return false
        // A `blocks` key holding JSON null or an object still fails this check, because only a
        // JsonArray counts.
        return root is JsonObject && root.has("blocks") && root["blocks"] is JsonArray
    }

    /**
     * Returns null when the text is not valid JSON, when the root is not an object, or when
     * `blocks` is missing or not an array; otherwise the result may still hold an empty block
     * list.
     */
    fun parse(json: String): WhatsNewV2? {
        return runCatching {
            val root = JsonParser.parseString(json)
            // runCatching is inline, so this `return null` exits parse itself rather than only the
            // lambda.
            if (root !is JsonObject || !root.has("blocks")) return null
            val blocksArr = root["blocks"] as? JsonArray ?: return null
            // Order is kept, and non-object entries and rejected blocks are dropped. For example,
            // `[{"id":"a","type":"text"}, 5, {"type":"x"}]` yields a single Text block.
            val blocks = blocksArr.mapNotNull { (it as? JsonObject)?.let(::parseBlock) }
            // A missing `version` becomes an empty string and a missing `default_lang` becomes
            // "en".
            WhatsNewV2(
                version = root.string("version").orEmpty(),
                defaultLang = root.string("default_lang") ?: "en",
                blocks = blocks,
            )
        }.getOrNull()
    }

    // ── Block dispatch ──────────────────────────────────────────────────────

    private fun parseBlock(o: JsonObject): WnBlock? {
        // A block without a primitive `id` or `type` is skipped. Because asString renders numbers
        // as text, a numeric id such as 7 is accepted as "7".
        val id = o.string("id") ?: return null
        val type = o.string("type") ?: return null
        // Fields a block omits take the helper defaults: null or empty strings, false booleans,
        // empty localized text, Int.MAX_VALUE for chips max_visible, and "primary" for the button
        // style.
        return when (type) {
            "header" -> WnBlock.Header(
                id = id,
                title = o.localized("title"),
                subtitle = o.localized("subtitle"),
                showAppVersion = o.bool("show_app_version"),
            )
            "section" -> WnBlock.Section(
                id = id,
                title = o.localized("title"),
                badge = o.string("badge"),
            )
            "text" -> WnBlock.Text(
                id = id,
                tone = o.string("tone"),
                eyebrow = o.localized("eyebrow"),
                title = o.localized("title"),
                bodyHtml = o.localized("body_html"),
                ctaLabel = o.localized("cta_label"),
                deeplink = o.string("deeplink"),
            )
            "rows" -> WnBlock.Rows(
                id = id,
                items = o.array("items").mapNotNull { (it as? JsonObject)?.let(::parseRow) },
            )
            "cards" -> WnBlock.Cards(
                id = id,
                aspectRatio = o.string("aspect_ratio") ?: "",
                seeAll = (o.get("see_all") as? JsonObject)?.let { s ->
                    WnBlock.SeeAll(label = s.localized("label"), deeplink = s.string("deeplink"))
                },
                items = o.array("items").mapNotNull { (it as? JsonObject)?.let(::parseCard) },
            )
            "chips" -> WnBlock.Chips(
                id = id,
                maxVisible = o.intOrDefault("max_visible", Int.MAX_VALUE),
                moreLabel = o.localized("more_label"),
                moreDeeplink = o.string("more_deeplink"),
                items = o.array("items").mapNotNull { (it as? JsonObject)?.let(::parseChip) },
            )
            "banner" -> WnBlock.Banner(
                id = id,
                aspectRatio = o.string("aspect_ratio") ?: "",
                deeplink = o.string("deeplink"),
                fallbackImage = o.string("fallback_image") ?: "",
                slideshow = parseSlideshow(o.get("slideshow") as? JsonObject),
            )
            "button" -> WnBlock.Button(
                id = id,
                style = o.string("style") ?: "primary",
                pinned = o.string("pinned"),
                label = o.localized("label"),
            )
            else -> {
                // Unknown type: skip silently.
                null
            }
        }
    }

    /**
     * Slideshow spec. When the JSON omits the block entirely, an empty,
     * non-autoplaying slideshow is returned.
     */
    private fun parseSlideshow(o: JsonObject?): WnBlock.Slideshow {
        // The slideshow is never null, so banner consumers can read it without a null check.
        if (o == null) return WnBlock.Slideshow(
            autoplay = false,
            intervalMs = 0,
            transitionMs = 0,
            loop = false,
            preload = null,
            respectReducedMotion = true,
            frames = emptyList(),
        )
        // When the object is present, autoplay and loop default to false, but
        // respect_reduced_motion still defaults to true.
        return WnBlock.Slideshow(
            autoplay = o.bool("autoplay"),
            intervalMs = o.intOrDefault("interval_ms", 0),
            transitionMs = o.intOrDefault("transition_ms", 0),
            loop = o.bool("loop"),
            preload = o.string("preload"),
            respectReducedMotion = o.boolOrDefault("respect_reduced_motion", true),
            frames = o.array("frames").mapNotNull { (it as? JsonObject)?.let(::parseFrame) },
        )
    }

    private fun parseFrame(o: JsonObject): WnBlock.Frame? {
        // A frame without an image is dropped from the frames list.
        val image = o.string("image") ?: return null
        return WnBlock.Frame(image = image, label = o.localized("label"))
    }

    private fun parseRow(o: JsonObject): WnBlock.Row? {
        // Unlike cards and chips, rows are never rejected; a missing icon becomes an empty string.
        val icon = o.string("icon") ?: ""
        return WnBlock.Row(
            icon = icon,
            tone = o.string("tone"),
            tag = o.localized("tag"),
            title = o.localized("title"),
            bodyHtml = o.localized("body_html"),
            deeplink = o.string("deeplink"),
        )
    }

    private fun parseCard(o: JsonObject): WnBlock.Card? {
        // A card with no title is dropped.
        val title = o.string("title") ?: return null
        return WnBlock.Card(
            title = title,
            description = o.localized("description"),
            image = o.string("image") ?: "",
            tone = o.string("tone"),
            tag = o.localized("tag"),
            deeplink = o.string("deeplink"),
        )
    }

    private fun parseChip(o: JsonObject?): WnBlock.Chip? {
        if (o == null) return null
        // A chip with no command is dropped.
        val command = o.string("command") ?: return null
        return WnBlock.Chip(
            command = command,
            label = o.localized("label"),
            deeplink = o.string("deeplink"),
        )
    }

    // ── Primitive helpers ───────────────────────────────────────────────────

    private fun JsonObject.string(key: String): String? =
        (get(key) as? JsonPrimitive)?.asString

    /**
     * Gson parses string primitives as well, so "12" gives 12, while "abc" throws and falls back
     * to the default.
     */
    private fun JsonObject.intOrDefault(key: String, default: Int): Int {
        val p = get(key) as? JsonPrimitive ?: return default
        return runCatching { p.asInt }.getOrNull() ?: default
    }

    /**
     * With Gson's asBoolean, a string "true" reads as true, while a number 1 reads as false.
     */
    private fun JsonObject.bool(key: String): Boolean =
        (get(key) as? JsonPrimitive)?.asBoolean ?: false

    private fun JsonObject.boolOrDefault(key: String, default: Boolean): Boolean =
        (get(key) as? JsonPrimitive)?.asBoolean ?: default

    /**
     * A missing or non-array key gives an empty list, so callers can mapNotNull over it directly.
     */
    private fun JsonObject.array(key: String): List<JsonElement> =
        (get(key) as? JsonArray)?.toList() ?: emptyList()

    /**
     * Lenient [LocalizedText] reader: a primitive is used as a constant text,
     * an object maps language keys to their primitive values.
     */
    private fun JsonObject.localized(key: String): LocalizedText {
        // An absent key, and also JSON null through the else branch, gives an empty LocalizedText.
        val raw = get(key) ?: return LocalizedText(emptyMap())
        return when (raw) {
            is JsonPrimitive -> LocalizedText.constant(raw.asString)
            is JsonObject -> {
                val map = LinkedHashMap<String, String>()
                for ((k, v) in raw.entrySet()) {
                    // Nested objects or arrays under a language key are skipped. LinkedHashMap
                    // keeps JSON order, so `{"en":"Hi","fr":{}}` becomes `{en=Hi}`.
                    if (v is JsonPrimitive) {
                        map[k] = v.asString
                    }
                }
                LocalizedText(map)
            }
            else -> LocalizedText(emptyMap())
        }
    }
}
