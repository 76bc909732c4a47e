package com.example.cca.thirdparty.input_view.model

import android.annotation.SuppressLint
import android.content.Context

/**
 * All supported AI Tool modes available in the input view.
 *
 * Each tool has a title, an icon name and a hex tint color for the icon.
 */
enum class AiTool(
    val title: String,
    val iconName: String,
    val colorHex: String
) {
    /**
     * Declaration order sets ordinal and entries order, so reordering changes any list built from
     * the enum.
     */
    IMAGE_GENERATOR("Image Generator", "photo", "#A78BFA"),
    AI_LENS("AI Lens", "scan", "#22D3EE"),
    VOICE_CHAT("Voice Chat", "microphone", "#38BDF8"),
    CHAT_WITH_PDF("Chat with PDF", "file_text", "#FB923C"),
    YOUTUBE_SUMMARY("YouTube Summary", "brand_youtube", "#F87171"),
    WEB_SEARCH("Web Search", "search", "#818CF8"),
    GRAMMAR_CHECKER("Grammar Checker", "text_spellcheck", "#2DD4BF"),
    EMAIL_WRITER("Email Writer", "mail", "#FBBF24"),
    TRANSLATOR("Translator", "language", "#E879F9"),
    STORY_WRITER("Story Writer", "book", "#FB7185"),
    LOGO_MAKER("Logo Maker", "badge", "#FACC15"),
    TATTOO_MAKER("Tattoo Maker", "brush", "#A3E635");

    /**
     * Resolve the drawable resource ID from the icon name.
     * Tries ic_, ic_tabler_ and icon_ prefixes in turn, then falls back to ic_search.
     */
    @SuppressLint("DiscouragedApi")
    fun getIconResId(context: Context): Int {
        // Try ic_{iconName} first (e.g. ic_photo, ic_brand_youtube)
        var resId = context.resources.getIdentifier(
            "ic_$iconName", "drawable", context.packageName
        )
        // getIdentifier returns 0 when no drawable has that name, so 0 means try the next prefix.
        if (resId != 0) return resId

        // Try ic_tabler_{iconName} next
        resId = context.resources.getIdentifier(
            "ic_tabler_$iconName", "drawable", context.packageName
        )
        if (resId != 0) return resId

        // Try icon_{iconName} as last resort
        resId = context.resources.getIdentifier(
            "icon_$iconName", "drawable", context.packageName
        )
        // The first prefix that matches wins, so ic_ shadows ic_tabler_ and icon_ for the same
        // name.
        if (resId != 0) return resId

        // Fallback to app's default search icon if all fails
        return context.resources.getIdentifier(
            "ic_search", "drawable", context.packageName
        )
    }
}
