/*
 * Declares callbacks that pass user actions on chat list items, such as messages, images, files,
 * bot info and upgrade prompts, to an implementing host. Implementers must supply every method
 * without a body, and the others default to doing nothing.
 */
package com.example.cca.views.new_chat.adapter

import android.view.View
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.BotModel

interface NewChatListener {
    /**
     * When a caller leaves out isGenImage, it is passed as false.
     */
    fun clickItemAIAction(view: View?,messages: MessagesModel?, isGenImage: Boolean = false)
    fun reviewAppAction(messages: MessagesModel?, rating: Float)
    fun rewardAction(messages: MessagesModel?, position: Int)
    /**
     * A call that passes only isSpeech gets isInfoBot as false.
     */
    fun upgradeAction(isSpeech: Boolean, isInfoBot: Boolean = false)
    fun onLoadingItemAdded(position: Int)
    fun clickImageAiAction(url: String?, canEdit: Boolean, fromUser: Boolean = false)
    fun clickRegenerateAction(messagesModel: MessagesModel?)
    fun openFileAction(filePath: String?)
    fun clickEditPromptAction(url: String?, showEdit: Boolean)
    /**
     * This and the other methods with empty bodies here may be left out by an implementer, and a
     * call to them then has no effect.
     */
    fun clickCopyAction(content: String) {}
    fun clickSelectAction(content: String) {}
    fun clickDislikeAction(messagesModel: MessagesModel) {}
    fun clickShareAction(content: String){}
    fun clickLikeAction(messagesModel: MessagesModel) {}
    fun clickSpeakAction(messagesModel: MessagesModel) {}
    fun clickSetWallpaperAction(messagesModel: MessagesModel) {}
    fun clickRelatedQuestionAction(question: String) {}
    fun botInfoAction(botModel: BotModel?, isShare: Boolean)
    fun openPopupInfo(anchorView: View) {}
    fun openDocumentAction() {}
    fun clickCustomizeLogo() {}
    fun clickCustomizeTattoo() {}
    fun clickChangeLensAction() {}
}
