/*
 * Gson request body; streaming is on by default, and maxTokens is sent as max_tokens.
 */
package com.example.cca.network.ollama

import com.google.gson.annotations.SerializedName

data class OllamaChatRequest(val model: String, val messages: List<OllamaChatMessage>, val stream: Boolean = true, @SerializedName("max_tokens") val maxTokens: Int = 2048, val temperature: Double = 0.7)
