/*
 * Immutable pair of image and related-question string lists, built by mergeSearchAiStreamMetadata.
 */
package com.example.cca.views.new_chat

data class SearchAiStreamMetadata(
    val images: List<String>,
    val relatedQuestions: List<String>
)
