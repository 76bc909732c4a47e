/*
 * Declares the callbacks a search-AI message list raises for per-message actions (copy, rate,
 * source, share, speak, related, text selection, images) and for reward and upgrade prompts.
 */
package com.example.cca.view_ver_2.search_ai

import com.example.cca.model.database_model.SearchAiMessageModel

interface SearchAiMainListener {

    fun copyAction(content: String)
    fun ratingAction(messages: SearchAiMessageModel, rating: Float)
    fun sourceAction(content: String)
    fun shareAction(content: String)
    fun speakAction(messages: SearchAiMessageModel)
    fun relatedAction(content: String)
    fun selectTextAction(content: String)
    fun imageAction(index: Int, listImage: List<String>)
    fun rewardAction()
    fun upgradeAction()
}
