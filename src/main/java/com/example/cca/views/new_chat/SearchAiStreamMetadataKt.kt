/*
 * Combines the current and incoming image and related-question lists, but only for SEARCH_AI
 * conversations; other types get the current lists back unchanged. Each pair of lists passes
 * through mergeMetadataValues, which trims, drops blanks and removes duplicates while keeping
 * first-seen order.
 */
@file:JvmName("SearchAiStreamMetadataKt")

package com.example.cca.views.new_chat

import com.example.cca.model.database_model.ChatType

fun mergeSearchAiStreamMetadata(
    conversationType: String,
    currentImages: List<String>,
    currentRelatedQuestions: List<String>,
    incomingImages: List<String>?,
    incomingRelatedQuestions: List<String>?
): SearchAiStreamMetadata {
    if (conversationType != ChatType.SEARCH_AI.value) {
        return SearchAiStreamMetadata(
            images = currentImages,
            relatedQuestions = currentRelatedQuestions
        )
    }

    return SearchAiStreamMetadata(
        images = mergeMetadataValues(currentImages, incomingImages),
        relatedQuestions = mergeMetadataValues(currentRelatedQuestions, incomingRelatedQuestions)
    )
}

private fun mergeMetadataValues(
    currentValues: List<String>,
    incomingValues: List<String>?
): List<String> {
    // An insertion-ordered set keeps current values first, ignores repeats and treats null
    // incoming as empty; e.g. [" a", "b"] + ["a", "c"] gives [a, b, c].
    val merged = linkedSetOf<String>()

    currentValues
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .forEach(merged::add)

    (incomingValues ?: emptyList())
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .forEach(merged::add)

    return merged.toList()
}
