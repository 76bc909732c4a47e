/*
 * Holds one chat message's text, role, optional image list and optional model data.
 */
package com.example.cca.model.network_model

import java.io.Serializable

data class ConversationMessageModel(
    val content: String = "",
    val role: String = "",
    val images: List<String>? = null,
    val model_data: ChatCompletionModel? = null
) : Serializable {
    /**
     * Never returns null: it gives a fresh default ChatCompletionModel whenever model_data is
     * absent.
     */
    val modelData: ChatCompletionModel get() {
        if (model_data == null) {
            return ChatCompletionModel()
        } else {
            return model_data
        }
    }
}
