/*
 * Wraps the single key string returned by the server.
 */
package com.example.cca.model.network_model.user

import java.io.Serializable

class ResultModel(
    val key : String = ""
) : Serializable
