/*
 * Extension helpers that take an image URL and a caption from a job result.
 */
@file:JvmName("JobResponseModelKt")

package com.example.cca.model.network_model

/**
 * Uses the first non-empty URL in the mixed parts; if none, uses content only when it starts with
 * http or https; otherwise returns an empty string.
 */
fun JobResultModel.resolvedImageUrl(): String {
    val url = mixedContent?.firstOrNull { it.url.isNotEmpty() }?.url
    if (url != null) return url
    return content.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?: ""
}

/**
 * Joins the text of parts that have no URL with newlines; a null list gives an empty string.
 */
fun JobResultModel.resolvedTextCaption(): String {
    return mixedContent?.filter { it.url.isEmpty() && it.text.isNotEmpty() }
        ?.joinToString(separator = "\n") { it.text }
        ?: ""
}
