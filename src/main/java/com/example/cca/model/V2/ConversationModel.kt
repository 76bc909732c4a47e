package com.example.cca.model.V2

import com.example.cca.model.Messages
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class ConversationModel(
    @PrimaryKey var id: Long = 0,
    var updatedDay: Long = 0,
    var title: String = "",
    var subTitle: String = "",
    var conversations: RealmList<TalkModel> = RealmList(),
    @Ignore
    var isOpenEdit: Boolean = false,
    var modelAI: String = "",
    var totalTokens: Int = 0
) : RealmObject() {
    /**
     * The user and assistant turns sent to the chat endpoint: the newest ones, as many as fit 2500
     * tokens at totalTokens each, and at least the last one.
     */
    fun convertToMessages(totalTokens: Int): List<Messages> {
        val turns = conversations.filter { it.role == "user" || it.role == "assistant" }
        val count = if (totalTokens > 0) maxOf(1, 2500 / totalTokens) else turns.size
        return turns.takeLast(count).map { Messages(it.role, it.content.trim()) }
    }
}
