/*
 * Robolectric tests that drive the bot info screen and the chat's reward row through real
 * activities on a guest session. The before-method resets the app opening and waits on it for
 * every test. The after-method restores the XML remote-config defaults and refetches them, so an
 * ads_id override set by a test does not stay in the config. Chats are reached through the root
 * activity's navigation, and the intent it starts is replayed into a freshly built chat activity.
 * Messages go through the real input and send button, and each check waits on the adapter's list
 * of rows.
 */
package com.example.cca.screens

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppOpeningState
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.screens.Screens.follow
import com.example.cca.screens.Screens.open
import com.example.cca.screens.Screens.tap
import com.example.cca.screens.Screens.waitUntil
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.views.new_chat.BotInfoActivity
import com.example.cca.views.new_chat.NewChatActivity
import com.example.cca.views.new_chat.adapter.NewChatAdapter
import com.example.cca.views.search.SearchBotActivity
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A bot's info card from the search results and from a chat, and the chat's reward row. */
@RunWith(RobolectricTestRunner::class)
class BotInfoRewardTest {
    @Before
    fun guest() {
        ToolsTestSupport.identifyGuest()
        // The opening is reset and started again in every test, so each test waits on an opening
        // of its own.
        AppOpeningManager.reset()
        AppOpeningManager.start()
        // The wait ends once the state is anything other than Loading, not only Ready, and the
        // default services must also be listed.
        waitUntil("the opening") { AppOpeningManager.state.value !is AppOpeningState.Loading && AppPreferences.listDefaultService.isNotEmpty() }
    }

    @After
    fun remoteDefaults() {
        // The XML defaults go back first, idle lets the async call settle, and the refetch then
        // makes CCARemoteConfig read the restored values instead of the reward test's ads_id.
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        Screens.idle()
        CCARemoteConfig.fetchDataRemoteConfig()
    }

    @Test
    fun aSearchResultsPictureOpensTheBotsInfoWhichOffersItsChat() {
        val search = open<SearchBotActivity> { it.gotoSearchBot() }
        val bar = search.findViewById<EditText>(R.id.searchBar)
        bar.setText("chatbot")
        // Fires the keyboard's search action on the bar, as a user pressing search would.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(R.id.listView)
        // The first row exists only once results are bound, so the tap waits for its view holder.
        waitUntil("the results") { list.findViewHolderForAdapterPosition(0) != null }
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView, R.id.imgIcon)

        val info = follow<BotInfoActivity>(search)
        assertEquals("ChatbotAI", info.findViewById<TextView>(R.id.lblNameAi).text.toString())
        // The expected text is the bot's point value, three spaces, then the per-message string; a
        // point of 2 would read "2   " followed by that string.
        assertEquals("${AppPreferences.getBotById(CHAT_BOT)!!.point}   ${info.getString(R.string.per_message)}", info.findViewById<TextView>(R.id.lblPointStar).text.toString())
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.btnNewchat).visibility)
        tap(info.findViewById<View>(R.id.btnNewchat))
        // The new chat is started for a result, so it is read from the shadow's next
        // started-for-result intent.
        val chat = shadowOf(info).nextStartedActivityForResult.intent
        assertEquals(NewChatActivity::class.java.name, chat.component!!.className)
        // The bot travels as JSON in the bot_model extra, so its id is found with a substring
        // check.
        assertTrue(chat.getStringExtra("bot_model")!!.contains(CHAT_BOT))
    }

    @Test
    fun theChatsFirstRowOpensTheBotsInfoWithoutASecondChat() {
        val chat = openChat()
        waitUntil("the bot's row") { chat.binding.listView.findViewHolderForAdapterPosition(0) != null }
        // The adapter's first row is the bot-info row, which this test taps to reach the info
        // screen.
        assertEquals(NewChatAdapter.VIEW_TYPE_BOT_INFO, rows(chat).first().type)
        tap(chat.binding.listView.findViewHolderForAdapterPosition(0)!!.itemView)

        val info = follow<BotInfoActivity>(chat)
        assertEquals(chat.viewModel.conversationBotModel.name, info.findViewById<TextView>(R.id.lblNameAi).text.toString())
        // Opened from inside a chat, the info screen hides its new-chat button.
        assertEquals(View.GONE, info.findViewById<View>(R.id.btnNewchat).visibility)
    }

    @Test
    fun theRewardRowOfAnOutOfQuotaChatFindsNoAdAndLeavesTheChatAsItWas() {
        // The remote ad config turns the reward placement on; the ads stand-in has no ad to give.
        val values = Firebase.remoteConfig.all.mapValues { it.value.asString() } +
            ("ads_id" to """{"message_reward":{"id":"chat-reward","status":1}}""")
        // Every current remote value, read as a string, is merged with an ads_id that turns the
        // message_reward placement on, and the result is set as the defaults.
        Firebase.remoteConfig.setDefaultsAsync(values)
        // Refetches on each poll until CCARemoteConfig has parsed a message_reward entry, since
        // the async defaults may not be in place on the first try.
        waitUntil("the ad config") { CCARemoteConfig.fetchDataRemoteConfig(); CCARemoteConfig.adsId.message_reward != null }

        val chat = openChat()
        // The n-th send, counting from 0, waits for more than n completed AI answers, so five
        // sends leave at least five completed answers.
        repeat(5) { n -> send(chat, "Question ${n + 1} about basil") { rows(chat).count { it.type == NewChatAdapter.VIEW_TYPE_AI && it.isCompleted } > n } }
        // The sixth question must end with an upgrade row as the last row, which is the row
        // holding the reward button.
        send(chat, "One more question") { rows(chat).lastOrNull()?.type == NewChatAdapter.VIEW_TYPE_UPGRADE }
        // Row ids and points are taken before the tap so the end can show that nothing changed.
        val rowsBefore = rows(chat).map { it.id }
        val points = AppPreferences.pointOfUser
        // The upgrade row sits at the last index; its holder is waited for because the list may
        // not have bound it yet.
        waitUntil("the upgrade row") { chat.binding.listView.findViewHolderForAdapterPosition(rowsBefore.lastIndex) != null }
        val row = chat.binding.listView.findViewHolderForAdapterPosition(rowsBefore.lastIndex)!!.itemView
        val reward = row.findViewById<View>(R.id.btnReward)
        assertEquals(View.VISIBLE, reward.visibility)
        assertTrue(row.findViewById<TextView>(R.id.lblPointReward).text.contains("${NWAdsShared.point_bonus}"))

        tap(reward)
        // The tap shows a loading dialog at once, and the dialog going away is then taken as the
        // ad request's answer.
        assertNotNull(chat.loadingDialog)
        waitUntil("the ad's answer") { chat.loadingDialog == null }
        // With no ad given, the rows, the points and the reward-loading flag are all as before.
        assertEquals(rowsBefore, rows(chat).map { it.id })
        assertEquals(points, AppPreferences.pointOfUser)
        assertTrue(!NWAdsShared.isRewardLoading)
    }

    @Test
    fun anEarnedRewardShowsAndAddsTheBonusPointsTheUserReceived() {
        val chat = openChat()
        val bonus = "${NWAdsShared.point_bonus}"
        // A bonus of 0 would let the contains checks below pass on any text holding a 0, so that
        // case is ruled out first.
        assertNotEquals("0", bonus)
        // What showReward runs once the reward ad is earned and the points are added (the ads stand-in never fills).
        chat.popupConfettiReward()
        // Adds the bonus message through the view model; the list then shows it as an upgrade-type
        // row.
        chat.viewModel.addRewardPointBonusMessage()

        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        val description = popup.findViewById<TextView>(R.id.lblDescription).text.toString()
        assertTrue(description, description.contains(bonus))
        waitUntil("the bonus row") { rows(chat).any { it.type == NewChatAdapter.VIEW_TYPE_UPGRADE } }
        // The bonus row may be off screen, so the list scrolls to its index and waits for a holder
        // before reading it.
        val at = rows(chat).indexOfFirst { it.type == NewChatAdapter.VIEW_TYPE_UPGRADE }
        chat.binding.listView.scrollToPosition(at)
        waitUntil("the bonus row shown") { chat.binding.listView.findViewHolderForAdapterPosition(at) != null }
        val row = chat.binding.listView.findViewHolderForAdapterPosition(at)!!.itemView
        val content = row.findViewById<TextView>(R.id.lblContent).text.toString()
        assertTrue(content, content.contains(bonus))
    }

    private fun openChat(): NewChatActivity {
        // Goes through the root activity's navigation so the chat gets the same intent the app
        // builds.
        val host = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        host.navigationManager.gotoNewChat(Gson().toJson(AppPreferences.getBotById(CHAT_BOT)))
        val intent: Intent = shadowOf(host).nextStartedActivityForResult.intent
        // Built visible so the list lays out rows, then idled so the first bind has run before the
        // caller reads it.
        return Robolectric.buildActivity(NewChatActivity::class.java, intent).setup().visible().get().also { Screens.idle() }
    }

    /**
     * Types the text, taps send, and waits until streaming is no longer true and the caller's
     * condition holds; the text also serves as the wait's label.
     */
    private fun send(chat: NewChatActivity, text: String, answered: () -> Boolean) {
        chat.findViewById<EditText>(R.id.txtInput).setText(text)
        tap(chat.findViewById<View>(R.id.btnVoiceOrSend))
        waitUntil(text) { chat.viewModel.isStreamingResponse.value != true && answered() }
    }

    /**
     * The adapter's list is read directly, so checks do not depend on which rows happen to be
     * bound.
     */
    private fun rows(chat: NewChatActivity) = (chat.binding.listView.adapter as NewChatAdapter).list

    companion object {
        private const val CHAT_BOT = "66446f6414e2f2ecdc0b1474"
    }
}
