/*
 * Carries error details: a required message, with code and type defaulting to 0 and empty.
 */
package com.example.cca.model

import java.io.Serializable

class ErrorResource (
    val code : Int = 0,
    val message : String,
    val type : String = ""
): Serializable
