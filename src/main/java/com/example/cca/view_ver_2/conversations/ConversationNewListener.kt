/*
 * Callbacks for a conversation row: open its chat, delete it, or open an edit menu anchored to a
 * given view; delete has an empty default.
 */
package com.example.cca.view_ver_2.conversations

import android.view.View

import com.example.cca.model.database_model.ConversationBotModel

interface ConversationNewListener {
    fun didSelectedChats(item: ConversationBotModel)
    fun didSelectedDelete(item: ConversationBotModel) {}
    fun openMenuEdit(item: ConversationBotModel, view: View)
}
