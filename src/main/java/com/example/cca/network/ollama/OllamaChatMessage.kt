/*
 * One role-tagged chat turn, used in requests and in non-streamed replies.
 */
package com.example.cca.network.ollama

data class OllamaChatMessage(val role: String, val content: String)
