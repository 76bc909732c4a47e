/*
 * The callbacks the adapter's rows send to the screen: item actions carry the row's content, model
 * or image index, while onLoadingItemAdded and heightOfUserInput report the last position and the
 * loading row's height.
 */
package com.example.cca.views.search_ai

import com.example.cca.model.database_model.SearchAiMessageModel

interface SearchAiMainListener {

    fun copyAction(content: String)

    fun shareAction(content: String)

    fun selectTextAction(content: String)

    fun ratingAction(messages: SearchAiMessageModel, rating: Float)

    fun speakAction(messages: SearchAiMessageModel)

    fun relatedAction(content: String)

    fun sourceAction(content: String)

    fun upgradeAction()

    fun rewardAction()

    fun imageAction(index: Int, listImage: List<String>)

    fun onLoadingItemAdded(position: Int)

    fun heightOfUserInput(height: Float)
}
