/*
 * Groups a named list of bots for one section.
 */
package com.example.cca.model

import com.example.cca.R
import com.example.cca.thirdparty.getString
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * With no id or name given, the group is the "recent" one, with its name looked up from string
 * resources.
 */
class StoreAiModel(
    @SerializedName("_id") val id: String = "recent",
    val name: String = getString(R.string.recent),
    val bots: ArrayList<BotModel>,
    var type : Int = 0
) : Serializable
