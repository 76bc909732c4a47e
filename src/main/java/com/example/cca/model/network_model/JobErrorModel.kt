/*
 * Error part of a job response: a message text and a numeric code.
 */
package com.example.cca.model.network_model

import java.io.Serializable

data class JobErrorModel (
    val message: String = "",
    val code: Int = 0
): Serializable
