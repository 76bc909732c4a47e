package com.example.cca.views.conversations

import com.example.cca.model.database_model.ConversationBotModel

/**
 * Interface định nghĩa các callback events cho ConversationsNew.
 * Bao gồm click conversation và các action rename, delete.
 */
interface ConversationNewListener {
    /**
     * Khi user click vào conversation
     */
    fun didSelectedChats(item: ConversationBotModel)

    /**
     * Khi user click Rename
     */
    fun didSelectedRename(item: ConversationBotModel) {}

    /**
     * Khi user click Delete
     */
    fun didSelectedDelete(item: ConversationBotModel) {}
}
