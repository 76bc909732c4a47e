/*
 * Row click callbacks that the activity implements; the adapter's rows invoke only
 * onClickButtonTry.
 */
package com.example.cca.view_ver_2.ai_store_all

import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.TopicModel

interface AiStoreAllListener {
    fun onClickItem(botModel: BotModel)
    fun onClickButtonTry(botModel: BotModel)
    fun onClickItemTopic(topicModel: TopicModel)
}
