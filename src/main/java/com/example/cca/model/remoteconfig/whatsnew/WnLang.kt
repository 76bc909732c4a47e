package com.example.cca.model.remoteconfig.whatsnew

/**
 * v2 payload-key resolver. Maps an app locale tag to the key used in the
 * Blocks schema's LocalizedText: a blank tag becomes `en`, `zh-CN` and
 * `zh-TW` become `zh-Hans` and `zh-Hant`, every other tag passes through
 * trimmed.
 */
internal object WnLang {
    /**
     * Matching is done on the trimmed tag, so " zh-CN " maps to `zh-Hans`. Tags are
     * case-sensitive, so "zh-cn" passes through unchanged.
     */
    fun payloadKey(appTag: String): String = when (appTag.trim()) {
        "zh-CN" -> "zh-Hans"
        "zh-TW" -> "zh-Hant"
        "" -> "en"
        else -> appTag.trim()
    }
}
