/*
 * Holds a user profile that Gson parses from the server. SerializedName maps the snake_case keys,
 * and quota stays null when the key is absent.
 */
package com.example.cca.model.network_model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DataUserModel(
    val id : Int = 0,
    val name : String = "",
    val email : String = "",
    val avatar : String = "",
    val token: String = "",
    var type: String = "",
    var vip: Long = 0L,
    val point: Int = 0,
    @SerializedName("image_credit")
    val imageCredit: Int = 0,
    @SerializedName("quota")
    val quota: QuotaModel? = null
) : Serializable
