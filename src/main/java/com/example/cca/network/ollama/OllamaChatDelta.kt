/*
 * Streamed message fragment; both fields are nullable because chunks may omit them.
 */
package com.example.cca.network.ollama

data class OllamaChatDelta(val role: String?, val content: String?)
