/*
 * Holds a code and message plus an optional nested ErrorModel, null when absent.
 */
package com.example.cca.model.network_model

import java.io.Serializable

data class ErrorStreamChatModel(
    val code: Int,
    val message: String,
    val error: ErrorModel? = null
): Serializable
