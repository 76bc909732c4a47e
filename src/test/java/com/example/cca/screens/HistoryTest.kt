/*
 * Robolectric tests of the conversation history screen, opened through navigation. Guests' chats
 * live only in the local database, while a signed-up user's chats are synced with
 * ToolsTestSupport.server. Each test starts as a guest with the stored chats deleted, then seeds
 * chats either straight into DBManager or by sending a message through the chat network module.
 * Rename and delete go through the row buttons and their dialogs, and results are checked against
 * the bound rows' titles, the database, and the server's list fetched through the network module.
 */
package com.example.cca.screens

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.network_model.MenuToolType
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.user.User
import com.example.cca.network.modules.NetworkModule
import com.example.cca.screens.Screens.open
import com.example.cca.screens.Screens.tap
import com.example.cca.screens.Screens.waitUntil
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.views.conversations.ConversationsNewActivity
import com.example.cca.views.new_chat.NewChatActivity
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** The history screen as the drawer opens it: list, open, rename and delete, on the device and on the server. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @Before
    fun guest() {
        ToolsTestSupport.identifyGuest()
        // Clearing stored chats keeps rows from earlier tests out of the list.
        DBManager.deleteConversations()
    }

    @Test
    fun storedChatsAreListedAndATapOpensThatChat() {
        save("Plan a trip to Hue")
        val tea = save("Brew green tea")
        val screen = open<ConversationsNewActivity> { it.gotoHistory() }
        // Newest first: the chat saved second is listed on top.
        assertEquals(listOf("Brew green tea", "Plan a trip to Hue"), titles(screen))
        // The list fills the screen below its header.
        val refresh = screen.findViewById<View>(R.id.swipeRefreshLayout)
        // The refresh layout ends at the main container's full height, and the list fills it.
        assertEquals(screen.findViewById<View>(R.id.main).height, refresh.bottom)
        assertEquals(refresh.height, list(screen).height)

        tap(row(screen, 0), R.id.rootView)
        val chat = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(NewChatActivity::class.java.name, chat.component!!.className)
        // The intent carries the saved conversation's id in hex form.
        assertEquals(tea.id.toHexString(), chat.getStringExtra("conversation_bot_id"))
    }

    @Test
    fun aReplyWithACodeBlockIsListedWithoutTheCode() {
        val files = save("List my files")
        // Adds an assistant reply to the same conversation; its subtitle must keep only the text
        // before the fenced block.
        DBManager.saveConversationBot(files, arrayListOf(MessagesModel(content = "Run this:\n```\nls -la\n```", type = 2, role = "assistant")))
        val screen = open<ConversationsNewActivity> { it.gotoHistory() }
        assertEquals("Run this:", row(screen, 0).findViewById<TextView>(R.id.lblSubTitle).text.toString())
    }

    @Test
    fun aGuestsRenameAndDeleteChangeOnlyTheDevice() {
        save("Plan a trip to Hue")
        val screen = open<ConversationsNewActivity> { it.gotoHistory() }
        rename(screen, "Hue in May")
        waitUntil("the new title") { titles(screen) == listOf("Hue in May") }
        // For a guest the rename lands in the database's single stored chat.
        assertEquals("Hue in May", DBManager.getAllConversationBots().single().title)

        delete(screen)
        // Deleting the only chat shows the empty view.
        waitUntil("the empty list") { screen.findViewById<View>(R.id.viewEmpty).visibility == View.VISIBLE }
        assertTrue(DBManager.getAllConversationBots().isEmpty())
    }

    @Test
    fun aSignedInUsersChatsComeFromTheServerAndRenameAndDeleteReachIt() {
        val chatId = signedInUsersChatOnTheServer()
        val screen = open<ConversationsNewActivity> { it.gotoHistory() }
        // The list fills from the server once the screen opens, and the stored chat keeps the
        // server's chatId.
        waitUntil("the synced list") { titles(screen).size == 1 }
        assertEquals(chatId, DBManager.getAllConversationBots().single().chatId)

        rename(screen, "Hue in May")
        waitUntil("the new title") { titles(screen) == listOf("Hue in May") }
        // The server's own list shows the new title.
        assertEquals(listOf("Hue in May"), serverTitles())

        delete(screen)
        waitUntil("the empty list") { DBManager.getAllConversationBots().isEmpty() }
        assertEquals(emptyList<String>(), serverTitles())
    }

    @Test
    fun aRenameWithAnExpiredSessionRenewsItAndReachesTheServer() {
        signedInUsersChatOnTheServer()
        val screen = open<ConversationsNewActivity> { it.gotoHistory() }
        waitUntil("the synced list") { titles(screen).size == 1 }
        val token = AppPreferences.tokenNew
        // Expires the current token on the server so the rename's request meets an expired
        // session.
        ToolsTestSupport.server.expireToken(token)

        rename(screen, "Hue in May")
        waitUntil("the new title") { titles(screen) == listOf("Hue in May") }
        // A different token afterwards shows the session was renewed, and the user stays signed
        // in.
        assertNotEquals(token, AppPreferences.tokenNew)
        assertEquals(listOf("Hue in May"), serverTitles())
        assertTrue(User.hasLoggedIn())
    }

    @Test
    fun aRenameTheServerRefusesIsNotApplied() {
        Screens.signUp("cy.${UUID.randomUUID().toString().take(8)}@example.com", "Garden#2024a")
        // The local chat carries a fixed chatId this new user never created on the server.
        save("Plan a trip to Hue", chatId = "0123456789abcdef01234567")
        val screen = open<ConversationsNewActivity> { it.gotoHistory() }
        rename(screen, "Hue in May")
        // The failure shows as an "Edit failed" toast, and the title stays the same both on screen
        // and in the database.
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Edit failed" }
        assertEquals(listOf("Plan a trip to Hue"), titles(screen))
        assertEquals("Plan a trip to Hue", DBManager.getAllConversationBots().single().title)
    }

    /** Signs a new user up and asks the chat bot one question, so the server holds one chat of theirs. */
    private fun signedInUsersChatOnTheServer(): String {
        Screens.signUp("bo.${UUID.randomUUID().toString().take(8)}@example.com", "Garden#2024a")
        var chatId = ""
        // The callback sets chatId from the created chat; an answer without a created chat leaves
        // it empty, and the wait keeps going.
        NetworkModule.chat.sendMessage(GlobalScope, "Plan a trip to Hue", type = "chat", toolType = MenuToolType.CHAT,
            service = "openai", model = "gpt-4o-mini", botId = CHAT_BOT, onSuccess = { chatId = it.createdChat?.chatId.orEmpty() })
        waitUntil("the chat on the server") { chatId.isNotEmpty() }
        return chatId
    }

    private fun save(question: String, chatId: String = ""): ConversationBotModel =
        ConversationBotModel(botId = CHAT_BOT, name = "ChatbotAI").also {
            it.chatId = chatId
            DBManager.saveConversationBot(it, arrayListOf(MessagesModel(content = question, type = 1, role = "user")))
            // Sleeps 5 ms after each save so consecutive saves are never made in the same
            // millisecond.
            Thread.sleep(5)
        }

    private fun rename(screen: ConversationsNewActivity, name: String) {
        tap(row(screen, 0), R.id.btnRename)
        // Right after the tap, the rename dialog is the latest dialog.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_text).setText(name)
        tap(dialog.findViewById(R.id.btn_save))
    }

    private fun delete(screen: ConversationsNewActivity) {
        tap(row(screen, 0), R.id.btnDelete)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete))
    }

    private fun serverTitles(): List<String> {
        var titles: List<String>? = null
        // titles stays null until the callback runs, which the wait uses as its signal that the
        // list arrived.
        NetworkModule.chat.getConversations(GlobalScope, onSuccess = { list -> titles = list.map { it.title.toString() } })
        waitUntil("the server's list") { titles != null }
        return titles!!
    }

    private fun list(screen: ConversationsNewActivity) = screen.findViewById<RecyclerView>(R.id.listView)

    private fun row(screen: ConversationsNewActivity, i: Int): View {
        // Idles first so the adapter has bound rows; throws if row i is not bound.
        Screens.idle()
        return list(screen).findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun titles(screen: ConversationsNewActivity): List<String> {
        Screens.idle()
        val list = list(screen)
        // A hidden list counts as no titles, which covers the empty state.
        if (list.visibility != View.VISIBLE) return emptyList()
        // Only bound rows give titles; mapNotNull skips positions without a holder.
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.lblTitle)?.text?.toString() }
    }

    private companion object {
        const val CHAT_BOT = "66446f6414e2f2ecdc0b1474"
    }
}
