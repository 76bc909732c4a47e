package com.example.cca.model.remoteconfig.whatsnew

/**
 * Free-form localized copy keyed by language tag (e.g. "en", "fr", "pt-BR").
 * [resolve] provides a fallback chain so a missing translation never renders a blank.
 */
data class LocalizedText(
    val values: Map<String, String>
) {
    /**
     * Resolves the best string for [lang]:
     * exact tag -> language-only (`pt-BR` -> `pt`) -> `en` -> first value.
     * Returns "" when the map is empty.
     */
    fun resolve(lang: String): String {
        if (values.isEmpty()) return ""
        values[lang]?.let { return it }
        val base = lang.substringBefore('-')
        // Skips a repeat lookup when lang has no '-' part.
        if (base != lang) values[base]?.let { return it }
        values["en"]?.let { return it }
        // Cannot throw here, because the empty map returned early above.
        return values.values.first()
    }

    /**
     * A constant's "und" key is only reached through the first-value fallback, unless lang is
     * "und".
     */
    companion object {
        /** Convenience for inline/constant copy that isn't translated. */
        fun constant(text: String) = LocalizedText(mapOf("und" to text))
    }
}
