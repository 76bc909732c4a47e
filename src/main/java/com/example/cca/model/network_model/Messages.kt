package com.example.cca.model.network_model

/**
 * Role and content default to empty and are read-only after construction.
 */
class Messages(
    val role: String = "",
    val content: String = "")
