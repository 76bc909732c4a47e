/*
 * Holds a newly created chat as Gson maps it; chatId comes from the _id key, and botID may be
 * null.
 */
package com.example.cca.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NewChatModel(
    @SerializedName("_id") val chatId : String,
    @SerializedName("bot_id") val botID : String?,
    val service : String,
    val type : String,
    val model : String
): Serializable
