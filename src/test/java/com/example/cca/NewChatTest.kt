/*
 * Drives the real chat screen under Robolectric against the shared BackendServer. Each test starts
 * a new guest by running AppOpeningManager, then opens a chat through the app's own navigation. It
 * sends text through the input field and polls the main looper until streaming stops. Results are
 * read from the adapter's message list, the stored conversation, the rendered views, started
 * intents and shadows of system services. Quota and points are set per guest token on the server.
 */
package com.example.cca

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.example.cca.backend.BackendServer
import com.example.cca.common.RootActivity
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppOpeningState
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.manager.TextToSpeechManager
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.screens.Screens.click
import com.example.cca.screens.Screens.longPress
import com.example.cca.thirdparty.getString
import com.example.cca.views.new_chat.NewChatActivity
import com.example.cca.widget.ChatAiWidgetProvider
import com.example.cca.widget.WidgetDataManager
import com.example.cca.widget.WidgetIntentConstants
import com.example.cca.views.new_chat.adapter.NewChatAdapter
import com.example.cca.views.new_chat.select_text.SelectTextActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.UUID

/** The chat screen against the backend stand-in: send, stream, store, and the rules around them. */
@RunWith(RobolectricTestRunner::class)
class NewChatTest {
    /**
     * The application context, used for system services, strings and the shared server.
     */
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val server get() = BackendServer.shared(app.getString(R.string.signature_key))
    /**
     * The guest token from startup, used to change this guest's points on the server.
     */
    private lateinit var token: String

    @Before
    fun startApp() {
        // The active network gets the internet capability, so the app sees itself as online.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(
            cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        )
        // The app's own startup for a new guest: handshake, default services, entitlements, user and quota.
        server
        // An empty token and a fresh uuid make the opening run as a new guest.
        AppPreferences.tokenNew = ""
        AppPreferences.uuidr = UUID.randomUUID().toString()
        // The reset is needed because the manager lives for the whole process and would keep the
        // state of an earlier test.
        AppOpeningManager.reset()
        AppOpeningManager.start()
        // Waits for the opening to leave Loading and for the default services to be saved; the
        // state must then be Ready.
        waitUntil { AppOpeningManager.state.value !is AppOpeningState.Loading && AppPreferences.listDefaultService.isNotEmpty() }
        assertEquals(AppOpeningState.Ready, AppOpeningManager.state.value)
        token = AppPreferences.tokenNew
    }

    @Test
    fun sentMessageIsAnsweredByStreamAndStored() {
        val chat = openChat(CHAT_BOT)
        send(chat, "How do I plan a small garden?")

        val answer = messages(chat).last { it.type == NewChatAdapter.VIEW_TYPE_AI }
        assertTrue(answer.content, answer.content.contains("plan a small garden"))
        assertTrue(answer.isCompleted)
        // The rendered list must show the answer and the ChatbotAI label in a visible view.
        assertTrue(texts(chat.binding.listView).any { it.contains("plan a small garden") && it.contains("ChatbotAI") })

        val stored = DBManager.getConversationBotByID(chat.viewModel.conversationBotModel.id)!!
        val storedMessages = stored.listMessages.toList()
        assertTrue(storedMessages.any { it.role == "user" && it.content == "How do I plan a small garden?" })
        assertTrue(storedMessages.any { it.role == "assistant" && it.content == answer.content })
        // A non-empty chat id shows the conversation was also created on the server.
        assertTrue(stored.chatId.isNotEmpty())
        // One of the five free messages of the day is used, and the badge says what is left.
        assertEquals("4", chat.binding.viewQuota.findViewById<TextView>(R.id.tvQuotaText).text.toString())
    }

    @Test
    fun aSavedChatReachesThePlacedWidget() {
        // A 4x2 widget is placed before sending, so the save has a widget id to update.
        val widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ChatAiWidgetProvider::class.java, R.layout.widget_layout_4x2)
        send(openChat(CHAT_BOT), "Which roses grow in shade?")

        // The last update broadcast must target exactly the one placed widget.
        val update = shadowOf(app as Application).broadcastIntents.last { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        assertEquals(widget, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!.single())
        assertEquals("Which roses grow in shade?", WidgetDataManager.getRecentConversations().first().title)

        // On the home screen the small widget shows Ask AI, Camera and Voice; a tap opens the home for that action.
        val widgets = AppWidgetManager.getInstance(app)
        // The widget's views are put into a plain activity, so they are laid out and take clicks
        // like on a home screen.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        val placed = shadowOf(widgets).getViewFor(widget)
        launcher.setContentView(placed)
        idle()
        assertEquals(listOf("Ask AI", "Camera", "Voice"), texts(placed))
        click(placed.findViewById<View>(R.id.widget_btn_camera_2x2))
        assertEquals(WidgetIntentConstants.ACTION_CAMERA, shadowOf(app as Application).nextStartedActivity.action)

        // Stretched to 4x2 it shows the same three in a row above the saved chats.
        widgets.updateAppWidgetOptions(widget, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 150)
        })
        idle()
        click(placed.findViewById<View>(R.id.widget_btn_ask_ai))
        assertEquals(WidgetIntentConstants.ACTION_ASK_AI, shadowOf(app as Application).nextStartedActivity.action)
        click(placed.findViewById<View>(R.id.widget_btn_voice))
        assertEquals(WidgetIntentConstants.ACTION_VOICE, shadowOf(app as Application).nextStartedActivity.action)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun answerCanBeCopiedSharedAndSelectedAndTheQuestionSpoken() {
        // A new process has no speech engine yet; the chat starts its own.
        TextToSpeechManager.finishTTS()
        val chat = openChat(CHAT_BOT)
        send(chat, "Name three herbs for a window box")
        val answer = messages(chat).last { it.type == NewChatAdapter.VIEW_TYPE_AI }
        idle()
        // The row is found by the answer's adapter position; the idle before it lets the list lay
        // out.
        val row = chat.binding.listView.findViewHolderForAdapterPosition(messages(chat).indexOf(answer))!!.itemView

        click(row.findViewById<View>(R.id.btnCopy))
        idle()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(answer.content, clipboard.primaryClip!!.getItemAt(0).text.toString())

        click(row.findViewById<View>(R.id.btnShare))
        idle()
        // Share starts a chooser, and the real share intent travels inside it as EXTRA_INTENT.
        val chooser = shadowOf(chat).nextStartedActivity
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(answer.content, shared.getStringExtra(Intent.EXTRA_TEXT))

        click(row.findViewById<View>(R.id.btnMore))
        idle()
        // The More menu is a popup window, read from the application's shadow.
        val popup = shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow
        click(popup.contentView.findViewById<View>(R.id.btnSelect))
        idle()
        val select = shadowOf(chat).nextStartedActivity
        assertEquals(SelectTextActivity::class.java.name, select.component!!.className)
        assertEquals(answer.content, select.getStringExtra("content_select"))

        // A long press on the question opens its menu, whose Speak reads the question aloud (the media volume up).
        app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0)
        val question = messages(chat).last { it.type == NewChatAdapter.VIEW_TYPE_USER }
        longPress(chat.binding.listView.findViewHolderForAdapterPosition(messages(chat).indexOf(question))!!.itemView.findViewById<View>(R.id.lblContent))
        idle()
        val menu = shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow.contentView as ListView
        // Picks the menu row whose visible texts include the Speak string.
        click((0 until menu.childCount).map { menu.getChildAt(it) }.first { getString(R.string.speak) in texts(it) })
        idle()
        // The chat's own speech engine is the last TextToSpeech created, and it must have spoken
        // the question.
        assertEquals(question.content, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        // On the Select screen (the whole text is selected on opening) a tap and a long press on a word select just that word.
        val label = Robolectric.buildActivity(SelectTextActivity::class.java, select).setup().visible().get().findViewById<TextView>(R.id.lblContent)
        idle()
        val word = label.text.indexOf("herbs")
        // Touch coordinates in the view: the offset two characters into the word lands inside it,
        // and y is that line's baseline, both shifted by the padding.
        val x = label.totalPaddingLeft + label.layout.getPrimaryHorizontal(word + 2)
        val y = label.totalPaddingTop + label.layout.getLineBaseline(label.layout.getLineForOffset(word)).toFloat()
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        label.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        label.performLongClick()
        assertEquals("herbs", label.text.substring(label.selectionStart, label.selectionEnd))
    }

    @Test
    fun freeUserOutOfQuotaIsRefusedAndSentToUpgrade() {
        val chat = openChat(CHAT_BOT)
        // Five sends use up the five free messages of the day.
        repeat(5) { send(chat, "Question number ${it + 1} about tomatoes") }
        val answered = messages(chat).count { it.type == NewChatAdapter.VIEW_TYPE_AI }

        typeAndTapSend(chat, "One more question")
        // The sixth send must end in an upgrade row, not an answer.
        waitUntil { messages(chat).lastOrNull()?.type == NewChatAdapter.VIEW_TYPE_UPGRADE }
        val refusal = messages(chat).last()
        assertEquals(getString(R.string.out_of_quota), refusal.content)
        // The count of answers is unchanged, so no reply was produced for the refused message.
        assertEquals(answered, messages(chat).count { it.type == NewChatAdapter.VIEW_TYPE_AI })

        // The upgrade button of the refusal opens the paywall.
        idle()
        val upgradeRow = chat.binding.listView.findViewHolderForAdapterPosition(messages(chat).lastIndex)!!.itemView
        click(upgradeRow.findViewById<View>(R.id.btnUpgrade))
        idle()
        // The paywall may be started for a result or plainly, so both are checked.
        val paywall = shadowOf(chat).nextStartedActivityForResult?.intent ?: shadowOf(chat).nextStartedActivity
        assertNotNull(paywall)
        assertTrue(paywall.component!!.className, paywall.component!!.className.startsWith("com.example.cca.views.purchase.IapNew"))
    }

    @Test
    fun refusedStreamShowsTheServersReasonInsteadOfAnAnswer() {
        // With zero points, the points bot's stream is refused by the server.
        server.setPoints(token, 0)
        val chat = openChat(POINT_BOT)
        typeAndTapSend(chat, "Think this through")
        // Waits for streaming to stop with a system row last, which carries the server's reason.
        waitUntil { chat.viewModel.isStreamingResponse.value == false && messages(chat).last().type == NewChatAdapter.VIEW_TYPE_SYSTEM }

        val error = messages(chat).last()
        assertTrue(error.content, error.content.contains("empty_point"))
        assertTrue(messages(chat).none { it.type == NewChatAdapter.VIEW_TYPE_AI })
        assertTrue(texts(chat.binding.listView).any { it.contains("empty_point") })
    }

    /** Opens the chat the way the app's screens do, through NavigationManager.gotoNewChat. */
    private fun openChat(botId: String): NewChatActivity {
        // A RootActivity hosts the navigation call, and the intent it starts for a result is used
        // to build the chat.
        val host = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        // The bot is passed as JSON from the cached bot list; an unknown id would fall back to the
        // first default bot.
        host.navigationManager.gotoNewChat(Gson().toJson(AppPreferences.getBotById(botId)))
        val intent: Intent = shadowOf(host).nextStartedActivityForResult.intent
        val chat = Robolectric.buildActivity(NewChatActivity::class.java, intent).setup().visible().get()
        idle()
        return chat
    }

    /**
     * The text is set and the looper idled before the tap, so the button acts on it.
     */
    private fun typeAndTapSend(chat: NewChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.txtInput).setText(text)
        idle()
        click(chat.findViewById<View>(R.id.btnVoiceOrSend))
    }

    private fun send(chat: NewChatActivity, text: String) {
        // Answers are counted beforehand, so only a new completed answer ends the wait.
        val before = messages(chat).count { it.type == NewChatAdapter.VIEW_TYPE_AI }
        typeAndTapSend(chat, text)
        waitUntil {
            chat.viewModel.isStreamingResponse.value == false &&
                messages(chat).count { it.type == NewChatAdapter.VIEW_TYPE_AI && it.isCompleted } > before
        }
    }

    /**
     * The adapter's list is the message list the chat shows.
     */
    private fun messages(chat: NewChatActivity): List<MessagesModel> = (chat.binding.listView.adapter as NewChatAdapter).list

    /**
     * Advances the paused main looper by 200 ms, running its due tasks and posts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * Polls for up to 20 seconds of real time; the sleep between checks lets background network
     * work go on.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(30)
        }
        // Reaching the deadline fails the test.
        throw AssertionError("timed out")
    }

    /**
     * Collects the non-blank text of visible TextViews depth-first, skipping hidden subtrees.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Bot ids taken from the server's default services; the points bot is the one the server
     * checks points for.
     */
    companion object {
        private const val CHAT_BOT = "66446f6414e2f2ecdc0b1474"
        private const val POINT_BOT = "6aaa3e654789cf05afef8fcd"
    }
}
