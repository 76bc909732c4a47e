/*
 * Declares the chat-screen callbacks an implementer supplies for file uploads, image and message
 * taps, bot info, rewards, reviews, regeneration and upgrades. Only heightOfUserInput has a body,
 * so every other member must be overridden.
 */
package com.example.cca.view_ver_2.new_chat

import android.view.View
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.BotModel

interface NewChatListener {

    /**
     * The empty default lets implementers ignore input height changes.
     */
    fun heightOfUserInput(height: Int) {

    }

    fun uploadFileAction(filePath: String)

    fun clickEditPromptAction(url: String, showEdit: Boolean)

    /**
     * fromUser defaults to false, so callers may omit it.
     */
    fun clickImageAiAction(
        url: String,
        canEdit: Boolean,
        fromUser: Boolean = false
    )

    fun clickItemAIAction(
        view: View,
        messages: String,
        isGenImage: Boolean = false
    )

    fun botInfoAction(botModel: BotModel, isShare: Boolean)

    fun rewardAction(messages: MessagesModel, position: Int)

    fun reviewAppAction(messages: MessagesModel, rating: Float)

    fun clickRegenerateAction(messagesModel: MessagesModel)

    fun upgradeAction(isSpeech: Boolean, isInfoBot: Boolean = false)
}
