/*
 * Groups a list of bots under one AI store topic, and a topic built without an id or name becomes
 * the recent entry.
 */
package com.example.cca.model.network_model

import androidx.annotation.Keep
import com.example.cca.R
import com.example.cca.thirdparty.getString
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The name default is read from a string resource at construction, and bots has no default, so
 * every caller must pass it; type is the only mutable field.
 */
@Keep
class ItemTopicAiStoreModel(
    @SerializedName("_id") val id: String = "recent",
    val name: String = getString(R.string.recent),
    val bots: ArrayList<BotModel>,
    var type: Int = 0
) : Serializable
