/*
 * Serializable chat message made of a role and its content.
 */
package com.example.cca.model

import java.io.Serializable

class Messages(
    val role: String = "",
    val content: String = ""
) : Serializable
