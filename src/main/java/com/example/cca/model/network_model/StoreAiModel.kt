/*
 * Describes one AI store category with its bots, topics and carousel rows; a category built from
 * only a bot list gets id "recent" and the recent string resource as its name.
 */
package com.example.cca.model.network_model

import com.example.cca.R
import com.example.cca.thirdparty.getString
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreAiModel(
    @SerializedName("_id")
    val id : String = "recent",
    val name : String = getString(R.string.recent),
    val bots : ArrayList<BotModel>,
    var type : Int = 0,
    var topics : ArrayList<String> = arrayListOf(),
    val listTopic : ArrayList<ItemTopicAiStoreModel> = arrayListOf(),
    var listCarouselBots : List<List<BotModel>> = emptyList()
) : Serializable {
}
