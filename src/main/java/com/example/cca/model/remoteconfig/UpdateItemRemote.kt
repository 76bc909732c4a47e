/*
 * One remote-config update entry; Gson maps the JSON keys tag_type and action_key onto tagType and
 * actionKey.
 */
package com.example.cca.model.remoteconfig

import com.google.gson.annotations.SerializedName

data class UpdateItemRemote(
    val title: String = "",
    val description: String = "",
    val tag: String = "",
    @SerializedName("tag_type")
    val tagType: String = "",
    @SerializedName("action_key")
    val actionKey: String = ""
)
