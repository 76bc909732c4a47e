package com.example.cca.views.library

import android.net.Uri
import androidx.core.text.HtmlCompat

/** Prompt text helpers of the library: the stored prompts may carry the chat's HTML highlights. */
object PromptUtils {
    /** The file name of an image URL without its extension, e.g. "abc123" for ".../abc123.png?x=1". */
    fun imageKeyFromUrl(url: String): String =
        (Uri.parse(url).lastPathSegment ?: "").substringBeforeLast(".")

    /** The prompt as plain text: HTML tags such as the highlighted option names are dropped. */
    fun cleanPrompt(prompt: String): String =
        HtmlCompat.fromHtml(prompt, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

    /** Trims and joins runs of white space into one space. */
    fun normalizePrompt(prompt: String): String = prompt.trim().replace(Regex("\\s+"), " ")
}
