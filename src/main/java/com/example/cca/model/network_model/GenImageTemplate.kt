/*
 * Serializable template record mapped by Gson, with id read from "_id" and every field defaulting
 * when absent.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GenImageTemplate(
    @SerializedName("_id") val id: String = "",
    val name: String = "",
    val background: String = "",
    @SerializedName("is_new") val isNew: Int = 0,
    @SerializedName("is_vip") val isVip: Int = 0,
    val prompt: String = "",
    val model: String = "",
    val service: String = "",
) : Serializable
