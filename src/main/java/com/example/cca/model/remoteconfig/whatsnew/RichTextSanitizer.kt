package com.example.cca.model.remoteconfig.whatsnew

import java.util.Locale

/**
 * Reduces arbitrary HTML to the safe inline subset the WhatsNew renderer keeps:
 * `<b> <i> <u> <br> <font color> <a href>`.
 *
 * Everything else (block tags, unknown tags, attributes other than the
 * whitelisted `color` / `href`, and non-`chatbotai://` link targets) is
 * stripped while its inner text is preserved.
 */
object RichTextSanitizer {

    private val TAG = Regex("<[^>]*>")
    private val HREF = Regex("href\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", RegexOption.IGNORE_CASE)
    private val COLOR = Regex("color\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", RegexOption.IGNORE_CASE)
    private val ALLOWED_INLINE = setOf("b", "i", "u", "br")
    private const val ALLOWED_SCHEME = "chatbotai://"

    fun sanitize(input: String): String {
        val sb = StringBuilder()
        // Tracks whether each open <a> was kept, so its matching </a> is kept iff the open was.
        val anchorKept = ArrayDeque<Boolean>()
        var last = 0
        // Text between tags is copied unchanged. Only the tag text itself is rewritten.
        for (match in TAG.findAll(input)) {
            sb.append(input, last, match.range.first)
            // Moves past the tag so its raw text is never copied.
            last = match.range.last + 1
            sb.append(renderTag(match.value, anchorKept))
        }
        sb.append(input, last, input.length)
        return sb.toString()
    }

    private fun renderTag(raw: String, anchorKept: ArrayDeque<Boolean>): String {
        // TAG matches at least "<>", so trimming one character from each end is always in range.
        val inner = raw.substring(1, raw.length - 1).trim()
        val isClosing = inner.startsWith("/")
        val body = if (isClosing) inner.substring(1).trim() else inner
        // The name stops at whitespace or '/', so "<br/>" and "<b class=x>" give "br" and "b".
        val name = body.takeWhile { !it.isWhitespace() && it != '/' }.lowercase(Locale.ROOT)
        return when {
            // Always emitted as a bare "<br>", even for "</br>" or "<br/>".
            name == "br" -> "<br>"
            name in ALLOWED_INLINE ->
                if (isClosing) "</$name>" else "<$name>"
            name == "font" ->
                if (isClosing) "</font>"
                else COLOR.find(body)?.let { "<font color=\"${attr(it)}\">" } ?: "<font>"
            name == "a" -> {
                if (isClosing) {
                    // A "</a>" with no open anchor pops nothing and is dropped.
                    if (anchorKept.removeLastOrNull() == true) "</a>" else ""
                } else {
                    val href = HREF.find(body)?.let { attr(it) }
                    // A missing href or an empty value drops the tag, but the link text stays.
                    val kept = href != null && href.startsWith(ALLOWED_SCHEME)
                    anchorKept.addLast(kept)
                    if (kept) "<a href=\"$href\">" else ""
                }
            }
            else -> ""
        }
    }

    // Quotes are escaped so a single-quoted value can't break out of the re-emitted double-quoted attribute.
    private fun attr(match: MatchResult): String =
        (match.groupValues.getOrNull(1)?.takeIf { it.isNotEmpty() }
            ?: match.groupValues.getOrNull(2).orEmpty()).replace("\"", "&quot;")
}
