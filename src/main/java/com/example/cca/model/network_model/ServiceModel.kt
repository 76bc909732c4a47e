/*
 * Gson fills the constructor fields from snake_case JSON keys, and the read-only list properties
 * pass the bot lists through toFilterList, which drops bots whose type matches no ChatType value.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ServiceModel(
    @SerializedName("featured_bots")
    val featuredBots: ArrayList<BotModel> = arrayListOf(),

    @SerializedName("official_bots")
    val officialBots: ArrayList<BotModel> = arrayListOf(),

    @SerializedName("search_ai_bot")
    val searchAiBot: BotModel? = null,
    @SerializedName("aistore_bots")
    val aiStoreBannerBots: ArrayList<BotModel> = arrayListOf(),

    @SerializedName("template_gen_image")
    val templateGenImage: ArrayList<GenImageTemplate> = arrayListOf(),
    @SerializedName("brands")
    val listBrands: ArrayList<BrandModel> = arrayListOf(),
    @SerializedName("new_tools_bots")
    val listNewToolsBots: ArrayList<BotModel> = arrayListOf()
) : Serializable {
    
    /**
     * Recomputed on every read, so each access filters again and logs unknown bot types again.
     */
    val listFeatured: List<BotModel>
        get() = featuredBots.toFilterList()

    val listOfficial: List<BotModel>
        get() = officialBots.toFilterList()

    val listAiStoreBannerBots: List<BotModel>
        get() = aiStoreBannerBots.toFilterList()

    /**
     * Unlike the bot lists, templates are returned as stored, with no type filter.
     */
    val listTemplateGenImage: List<GenImageTemplate>
        get() = templateGenImage
}
