/*
 * Callbacks a conversation row sends when the row, or its more-button view, is tapped.
 */
package com.example.cca.views.Conversation

import android.view.View
import com.example.cca.model.V2.ConversationModel

interface ConversationListener {
    fun didSelectedChats(item: ConversationModel)
    fun openMenuEdit(item: ConversationModel, view: View)
}
