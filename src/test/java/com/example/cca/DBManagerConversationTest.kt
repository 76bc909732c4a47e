/*
 * Exercises DBManager under Robolectric, starting each test from an empty store. The save helper
 * stores a conversation with a user question and an assistant answer. The tests then read it back
 * by id, by server chat id or by search, and check the order, titles, copies and deletion.
 */
package com.example.cca

import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Conversations kept by DBManager: saved with their messages, found by id, listed newest first, renamed, deleted. */
@RunWith(RobolectricTestRunner::class)
class DBManagerConversationTest {

    @Before
    fun emptyStore() {
        // setUp runs before the delete, so each test starts from an empty store whatever earlier
        // tests left.
        DBManager.setUp()
        DBManager.deleteConversations()
    }

    /**
     * Question and answer are saved as types 1 and 2 with their roles; the returned object is the
     * one passed in, whose id the tests use for lookups.
     */
    private fun save(botName: String, question: String, answer: String): ConversationBotModel {
        val conversation = ConversationBotModel(botId = "bot-$botName", name = botName)
        DBManager.saveConversationBot(
            conversation,
            arrayListOf(
                MessagesModel(content = question, type = 1, role = "user"),
                MessagesModel(content = answer, type = 2, role = "assistant")
            )
        )
        return conversation
    }

    @Test
    fun savedConversationIsFoundByIdWithItsMessages() {
        val saved = save("Tutor", "What is 2+2?", "4")

        val found = DBManager.getConversationBotByID(saved.id)!!

        assertEquals(listOf("What is 2+2?", "4"), found.listMessages.map { it.content })
        assertEquals("Tutor", found.name)
    }

    @Test
    fun firstUserMessageBecomesTheTitle() {
        val saved = save("Tutor", "Plan a trip", "Sure")

        assertEquals("Plan a trip", DBManager.getConversationBotByID(saved.id)!!.title)
    }

    @Test
    fun conversationsAreListedNewestFirst() {
        val older = save("A", "first", "one")
        // A short pause gives the two saves different times, so the newest-first order is fixed.
        Thread.sleep(5)
        val newer = save("B", "second", "two")

        assertEquals(listOf(newer.id, older.id), DBManager.getAllConversationBots().map { it.id })
    }

    @Test
    fun aNewMessageMovesTheConversationToTheTop() {
        val older = save("A", "first", "one")
        Thread.sleep(5)
        val newer = save("B", "second", "two")
        Thread.sleep(5)

        // Saving one more message to the older conversation adds to its two and moves it up: 2 + 1
        // = 3 messages.
        DBManager.saveConversationBot(older, arrayListOf(MessagesModel(content = "again", type = 1, role = "user")))

        assertEquals(listOf(older.id, newer.id), DBManager.getAllConversationBots().map { it.id })
        assertEquals(3, DBManager.getConversationBotByID(older.id)!!.listMessages.size)
    }

    @Test
    fun renamedConversationKeepsTheNewTitle() {
        val saved = save("Tutor", "old title", "x")

        assertTrue(DBManager.renameConversationBot(saved, "New title"))
        assertEquals("New title", DBManager.getConversationBotByID(saved.id)!!.title)
    }

    @Test
    fun changingTheReturnedCopyDoesNotChangeTheStoredConversation() {
        val saved = save("Tutor", "kept", "x")

        // Editing the returned object must leave the stored title unchanged.
        DBManager.getConversationBotByID(saved.id)!!.title = "edited outside"

        assertEquals("kept", DBManager.getConversationBotByID(saved.id)!!.title)
    }

    @Test
    fun deletedConversationIsGone() {
        val kept = save("A", "keep me", "x")
        val deleted = save("B", "delete me", "y")

        assertTrue(DBManager.deleteConversationBotWithOutChatId(deleted))

        assertNull(DBManager.getConversationBotByID(deleted.id))
        assertFalse(DBManager.checkConversationBotExist(deleted.id))
        assertEquals(listOf(kept.id), DBManager.getAllConversationBots().map { it.id })
    }

    @Test
    fun conversationIsDeletedByItsServerChatId() {
        val saved = save("A", "synced", "x")
        // The chat id has to be set first; the delete below finds the conversation only by it.
        DBManager.updateConversationChatId(saved.id, "server-42")

        assertTrue(DBManager.deleteConversationBot("server-42"))

        assertNull(DBManager.getConversationBotByID(saved.id))
    }

    @Test
    fun searchFindsConversationsByTitleOrBotNameIgnoringCase() {
        save("Chef", "Pasta recipe", "x")
        save("Coder", "Kotlin question", "y")

        // "PASTA" matches a title and "coder" matches the bot name Coder, both ignoring case.
        assertEquals(listOf("Pasta recipe"), DBManager.getConversationsBySearchQuery("PASTA").map { it.title })
        assertEquals(listOf("Kotlin question"), DBManager.getConversationsBySearchQuery("coder").map { it.title })
    }
}
