package com.example.cca.manager.qonversion_iap

/**
 * Normalizes user-property string values; blank values and the literal "null" become null.
 */
internal object QonUserPropertyValue {
    fun sanitize(value: String?): String? {
        val trimmed = value?.trim()
        if (trimmed.isNullOrEmpty()) return null
        // Matching is case-insensitive and runs after trimming, so " NULL " is also rejected.
        if (trimmed.equals("null", ignoreCase = true)) return null
        return trimmed
    }
}
