package com.example.cca.model.network_model

import java.io.Serializable

/**
 * Wraps a single point count in a Serializable data class.
 */
data class ChatCompletionPoint(val point: Long): Serializable
