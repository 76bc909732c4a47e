package com.example.cca.views.purchase.utils

import android.content.Context

/**
 * Utility class for safe string formatting
 */
object StringUtils {
    
    /**
     * Safely formats a string with arguments, checking for placeholders first
     */
    fun formatStringSafely(context: Context, stringResId: Int, vararg args: Any): String {
        val template = context.getString(stringResId)
        // Without a % the template has no placeholders, so the arguments are ignored.
        return if (template.contains("%")) {
            try {
                String.format(template, *args)
            } catch (e: Exception) {
                template
            }
        } else {
            template
        }
    }
}
