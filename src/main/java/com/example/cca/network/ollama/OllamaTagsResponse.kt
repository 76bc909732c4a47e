/*
 * Gson model for the model-list reply; models may be null.
 */
package com.example.cca.network.ollama

data class OllamaTagsResponse(
    val models: List<OllamaModelInfo>?
)
