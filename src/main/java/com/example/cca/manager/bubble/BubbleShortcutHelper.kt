/*
 * Publishes and removes a long-lived conversation shortcut for one chat, with a bot person, icon
 * and an intent that opens NewChatActivity for that conversation. Both methods build the shortcut
 * id from the conversation id with the same "bubble_" prefix, so a change to that prefix must be
 * made in both places or removal will miss the pushed shortcut.
 */
package com.example.cca.manager.bubble

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.Person
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.example.cca.views.new_chat.NewChatActivity

object BubbleShortcutHelper {
    private const val CATEGORY_BUBBLE_CHAT = "com.example.cca.category.BUBBLE_CHAT"

    fun createOrUpdateShortcut(
        context: Context,
        conversationId: String,
        botName: String,
        botIcon: IconCompat
    ): String {
        // For example, conversationId "abc" gives the id "bubble_abc", which is also the id
        // removeShortcut deletes.
        val shortcutId = "bubble_$conversationId"

        // Person building for androidx API
        val person = Person.Builder()
            .setName(botName)
            .setIcon(botIcon)
            .setImportant(true)
            .build()

        val shortcut = ShortcutInfoCompat.Builder(context, shortcutId)
            .setShortLabel(botName)
            .setLongLabel("Chat with $botName")
            .setIcon(botIcon)
            .setLongLived(true)
            .setCategories(setOf(CATEGORY_BUBBLE_CHAT))
            .setIsConversation()
            .setIntent(Intent(context, NewChatActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse("chatbotai://chat/$conversationId")
                putExtra("conversation_bot_id", conversationId)
            })
            .setPerson(person)
            .build()

        // pushDynamicShortcut updates an existing shortcut with the same id, so calling again for
        // a conversation refreshes its label and icon instead of adding a second one.
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
        // The id is returned so callers can refer to the same shortcut that was just pushed.
        return shortcutId
    }

    fun removeShortcut(context: Context, conversationId: String) {
        ShortcutManagerCompat.removeDynamicShortcuts(context, listOf("bubble_$conversationId"))
    }
}
