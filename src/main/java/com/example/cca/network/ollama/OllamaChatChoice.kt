/*
 * Gson model of one completion choice: delta holds streamed fragments, message a whole reply.
 */
package com.example.cca.network.ollama

import com.google.gson.annotations.SerializedName

data class OllamaChatChoice(val index: Int, val delta: OllamaChatDelta?, val message: OllamaChatMessage?, @SerializedName("finish_reason") val finishReason: String?)
