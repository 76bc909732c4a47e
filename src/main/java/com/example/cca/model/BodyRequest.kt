/*
 * Plain request body carrying a timestamp, signature, model name, prompt and token limit.
 */
package com.example.cca.model

class BodyRequest(
    val timestamp: Long = 0,
    val signature: String = "",
    val model: String = "",
    val prompt: String = "",
    val max_tokens: Int = 0
)
