/*
 * Serializable user record with identity, token, point balance and membership values, all
 * read-only.
 */
package com.example.cca.model

import java.io.Serializable

class DataUserModel(
    val id: Int = 0,
    val name: String = "",
    val email: String = "",
    val avatar: String = "",
    val token: String = "",
    val point: Long = 0,
    val vip: Int = 0,
    val type: String = ""
): Serializable
