/*
 * Carries a read-only role and content pair, both empty by default.
 */
package com.example.cca.model.network_model

import java.io.Serializable

class Messages(
    val role: String = "",
    val content: String = "") : Serializable
