/*
 * Carries a response code and message, with data left untyped as Any.
 */
package com.example.cca.model.network_model.user

import java.io.Serializable

class ResultUserModel(
    val code : Int = 0,
    val message : String = "",
    val data: Any = Any()
) : Serializable
