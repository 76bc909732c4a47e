package com.example.cca.model

/**
 * Defaults leave role and content empty.
 */
class Messages(
    val role: String = "",
    val content: String = ""
)
