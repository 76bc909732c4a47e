/*
 * Chat requests are modelled as a sealed hierarchy, so a Kotlin `when` over ChatOperation must
 * cover all four cases. SendMessage carries the request data, and the other cases hold at most a
 * chat id and a title.
 */
package com.example.cca.network.operations

import com.example.cca.model.network_model.MenuToolType

sealed class ChatOperation {

    /**
     * Only message, type, toolType, service and model lack defaults, so callers must always supply
     * them. Every other field defaults to null, and isStream defaults to false.
     */
    data class SendMessage(
        val message: String,
        val files: List<String>? = null,
        val maskPath: String? = null,
        val type: String,
        val toolType: MenuToolType,
        val service: String,
        val botId: String? = null,
        val chatId: String? = null,
        val isStream: Boolean = false,
        val model: String,
        val preset: String? = null,
        val tattooStyle: String? = null,
        val tattooPalette: String? = null,
        val tattooPosition: String? = null,
        val logoColor: String? = null,
    ) : ChatOperation()

    /**
     * An object with no fields, so every use shares one instance.
     */
    object GetConversations : ChatOperation()

    data class GetConversationDetail(val chatId: String) : ChatOperation()

    data class UpdateConversation(val chatId: String, val title: String) : ChatOperation()
}
