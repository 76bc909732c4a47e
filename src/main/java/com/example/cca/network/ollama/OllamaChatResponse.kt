/*
 * Parsed completion body; all fields are nullable, so absent JSON keys arrive as null.
 */
package com.example.cca.network.ollama

data class OllamaChatResponse(val id: String?, val model: String?, val choices: List<OllamaChatChoice>?)
