package com.example.cca.legacy

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.cca.R
import com.example.cca.activateRemoteConfig
import com.example.cca.online
import com.example.cca.backend.BackendServer
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.V2.ConversationModel
import com.example.cca.model.V2.TalkModel
import com.example.cca.screens.Screens.click
import com.example.cca.screens.Screens.tapAt
import com.example.cca.views.Conversation.ConversationActivity
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.example.cca.views.Home.Invite.InviteFriendsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.io.File
import java.time.Duration

/**
 * The first-generation homes that newUI picks, reached as a returning user meets them (launcher,
 * first splash, paywall closed unpaid): each answers a question through the backend stand-in, the
 * third home answers a paid user's spoken question aloud, fills the question from its topics and stores
 * a liked answer, the second continues a conversation picked from the history, pages its topics and fills
 * the question from a topic's template. At a phone's size, where the chat rows
 * must show between the header and the input.
 * Retrofit hands enqueued answers (the spoken answer's audio) to the main thread only on Android,
 * which it tells by the VM's name, so this class runs in a sandbox whose Retrofit is set up so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"], qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegacyHomeTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val screens = ArrayList<ActivityController<out Activity>>()
    private val server get() = BackendServer.shared(app.getString(R.string.signature_key))

    @Before
    fun setUp() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
        BackendServer.shared(app.getString(R.string.signature_key))
        online(app)
        AppPreferences.isShowedIntro = true
    }

    @After
    fun tearDown() = activateRemoteConfig(app, emptyMap())

    @Test
    fun theThirdHomeAnswersATypedQuestion() {
        val home = home(mapOf()) as HomeV3Activity
        freeMessagesLeft()
        home.binding.txtInput.setText(QUESTION)
        tap(home.binding.btnSend)
        asked(home)
        assertTrue(home.binding.btnSend.isEnabled)
        // The question's menu copies it.
        assertEquals(QUESTION, copied { tap(row(home, QUESTION)) })
        // Like, dislike, like on the answer: the stored conversation holds it liked.
        listOf(R.id.btnLike, R.id.btnDislike, R.id.btnLike).forEach { tap(rowOf(home, "“$QUESTION”").findViewById(it)) }
        val answer = DBManager.getConversationByID(home.viewModel.conversation.id)!!.conversations.last { it.role == "assistant" }
        assertTrue(answer.isLike && !answer.isDislike)
    }

    @Test
    fun theThirdHomesModelCardPicksGeminiWhichAFreeUserIsAskedToUpgradeFor() {
        val home = home(mapOf()) as HomeV3Activity
        freeMessagesLeft()
        pickGemini(home)
        val before = server.lastRequest("chat/completions") to server.lastRequest("chat/gemini")
        home.binding.txtInput.setText(QUESTION)
        tap(home.binding.btnSend)
        idle(5, { shownRows(home) }) { shownRows(home).containsAll(listOf(QUESTION, app.getString(R.string.upgrade_model_ai))) }
        assertTrue(before.first === server.lastRequest("chat/completions") && before.second === server.lastRequest("chat/gemini"))
    }

    @Test
    fun theThirdHomeAnswersAPaidUserOnGeminiThroughGemini() {
        val home = home(mapOf(), paid = true) as HomeV3Activity
        pickGemini(home)
        home.binding.txtInput.setText(QUESTION)
        tap(home.binding.btnSend)
        asked(home)
        assertTrue(server.lastRequest("chat/gemini")!!["message"]!!.contains(QUESTION))
        // A conversation keeps its model: an earlier one asked on Gemini, picked from the history on GPT-3.5, is asked on Gemini again.
        assertEquals("Gemini", DBManager.getConversationByID(home.viewModel.conversation.id)!!.modelAI)
        val earlier = DBManager.saveConversation(ConversationModel(), TalkModel(id = System.nanoTime(), role = "user", content = "Name three rivers", type = 1), 0)
        DBManager.saveConversation(earlier, TalkModel(id = System.nanoTime(), role = "assistant", content = "Nile, Amazon, Yangtze", type = 2), 0)
        tap(home.binding.btnModelAI)
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.btnGPT))
        fromHistory(home, "Name three rivers")
        idle(5) { AppPreferences.isGemini && home.binding.lblModelAI.text == app.getString(R.string.gemini) }
    }

    @Test
    fun theSecondHomeAnswersATypedQuestion() {
        val home = home(mapOf("new_ui" to "0")) as HomeV2Activity
        freeMessagesLeft()
        home.binding.txtInput.setText(QUESTION)
        tap(home.binding.btnSend)
        asked(home)
        assertTrue(home.binding.btnSend.isEnabled)
        // A long press on the answer opens its menu, whose Copy copies the answer.
        val answer = home.viewModel.conversation.conversations.last()!!.content
        assertEquals(answer, copied { row(home, "“$QUESTION”").performLongClick() })
        // The photo-art button in its header opens the photo editor.
        tap(home.binding.btnMoreFeature)
        assertEquals(EditActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSecondHomesTenFreeMessagesOpenTheInviteSheetAndAnInviteRedrawsTheRow() {
        val home = home(mapOf("new_ui" to "0")) as HomeV2Activity
        freeMessagesLeft()
        AppPreferences.countMessage = 0 // today's free messages have run out
        home.binding.txtInput.setText(QUESTION)
        tap(home.binding.btnSend)
        idle(5) { rows(home).any { it.isShown && it.text.contains(home.viewModel.premiumMessage) } }
        val reward = rowOf(home, home.viewModel.premiumMessage).findViewById<View>(R.id.btnReward)
        tap(reward)
        idle(2) { home.supportFragmentManager.findFragmentByTag("InviteFriends") is InviteFriendsFragment }
        tap((home.supportFragmentManager.findFragmentByTag("InviteFriends") as InviteFriendsFragment).requireView().findViewById(R.id.btnInvite))
        idle(2) { !rowOf(home, home.viewModel.premiumMessage).findViewById<View>(R.id.btnReward).isShown }
    }

    @Test
    fun theSecondHomeContinuesAConversationPickedFromTheHistory() {
        val earlier = DBManager.saveConversation(ConversationModel(), TalkModel(id = System.nanoTime(), role = "user", content = "Name three rivers", type = 1), 0)
        DBManager.saveConversation(earlier, TalkModel(id = System.nanoTime(), role = "assistant", content = "Nile, Amazon, Yangtze", type = 2), 0)
        val home = home(mapOf("new_ui" to "0")) as HomeV2Activity
        freeMessagesLeft()
        fromHistory(home, "Name three rivers")
        idle(5, { shownRows(home) }) { shownRows(home) == listOf("Name three rivers", "Nile, Amazon, Yangtze") }
        home.binding.txtInput.setText(QUESTION)
        tap(home.binding.btnSend)
        idle(20) { DBManager.getConversationByID(earlier.id)!!.conversations.last()!!.content.contains("“$QUESTION”") }
    }

    @Test
    fun theSecondHomeAsksForARatingAfterTheThirdAnswerOnARatingOpen() {
        AppPreferences.numberOpenApp = 1 // the app was opened once before, so this is the second open
        val home = home(mapOf("new_ui" to "0")) as HomeV2Activity
        freeMessagesLeft()
        repeat(3) { asked ->
            home.binding.txtInput.setText(QUESTION)
            tap(home.binding.btnSend)
            idle(20) { home.viewModel.conversation.conversations.count { it.role == "assistant" } == asked + 1 }
        }
        val list = home.binding.listView
        idle(5, { shownRows(home) }) { (0 until list.childCount).any { list.getChildAt(it).findViewById<View?>(R.id.rating)?.isShown == true } }
        assertTrue(rows(home).none { it.text.toString() == app.getString(R.string.content_network) })
        // The row asks its question over its five stars, not stretched across the row; five stars ask for a review.
        val rating = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<RatingBar?>(R.id.rating) }.first { it.isShown }
        val row = rating.parent as View
        assertEquals(app.getString(R.string.rating_question), row.findViewById<TextView>(R.id.lblTitle).text.toString())
        assertTrue("${rating.width} of ${row.width}", rating.width < row.width)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tapAt(rating, rating.width - rating.paddingRight - 1f)
        idle(5) { home.supportFragmentManager.findFragmentByTag("RateNewFragment") != null }
    }

    @Test
    fun thirdHomeAnswersAPaidUsersSpokenQuestionAloud() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val recognizer = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.example.speech"; name = "Recognizer" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE), recognizer)
        val home = home(mapOf(), paid = true) as HomeV3Activity
        tap(home.binding.btnSend) // an empty input makes it the microphone
        idle(5) { ShadowSpeechRecognizer.getLatestSpeechRecognizer()?.let { shadowOf(it).lastRecognizerIntent } != null }
        val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(QUESTION)) }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard)
        idle(20) { !home.viewModel.statusLive.value.isNullOrEmpty() }
        assertTrue(home.viewModel.messageItems.value!!.any { it.role == "assistant" && it.content.contains("planets") })
        val audio = File(home.viewModel.statusLive.value!!)
        assertTrue(audio.length() > 0)
        assertEquals(audio.path, home.player!!.currentMediaItem!!.localConfiguration!!.uri.path)
    }

    @Test
    fun theThirdHomesTopicsFillTheQuestion() {
        val topics = """{"en":[{"title":"Travel","templates":["Plan three days in Rome"]},{"title":"Food","templates":["A quick pasta recipe"]}]}"""
        val home = home(mapOf("topics" to topics)) as HomeV3Activity
        val chips = home.binding.viewTopics
        assertEquals(listOf("Travel", "Food"), listOf(chips.viewEven, chips.viewOdd).map { it.getChildAt(0).findViewById<TextView>(R.id.lblTitle).text.toString() })
        tap(chips.viewOdd.getChildAt(0))
        idle(2) { chips.listTopics.childCount == 1 }
        tap(chips.listTopics.getChildAt(0))
        idle(1) { true }
        assertEquals("A quick pasta recipe", home.binding.txtInput.text.toString())
    }

    @Test
    fun theSecondHomesTopicsPageOnAndATemplateFillsTheQuestion() {
        val topics = (1..6).joinToString(",", """{"en":[""", "]}") { """{"title":"Topic $it","templates":["Ask about $it"]}""" }
        val home = home(mapOf("new_ui" to "0", "topics" to topics)) as HomeV2Activity
        val list = home.binding.viewTopics.listTopics
        tap(list.getChildAt(0).findViewById<ViewGroup>(R.id.viewTemplate).getChildAt(0))
        assertEquals("Ask about 1", home.binding.txtInput.text.toString())
        // A tap on the second row of the first page shows the topics from the second on.
        tap(list.getChildAt(1))
        idle(2) { true }
        assertEquals("Topic 2", list.getChildAt(0).findViewById<TextView>(R.id.lblTitle).text.toString())
        // See all lays out all it loads (the first eight topics, here all six), not the three of a fixed height.
        tap(home.binding.viewTopics.btnSeeMore)
        idle(2) { list.childCount == 6 }
        assertTrue(list.getChildAt(5).let { it.isShown && it.height > 0 })
    }

    @Test
    fun theSecondHomesTopicWithTwoTemplatesFillsTheQuestionFromTheSecond() {
        val topics = """{"en":[{"title":"Travel","desc":"Plan a trip","templates":["Plan three days in Rome","Pack for a week by the sea"]}]}"""
        val home = home(mapOf("new_ui" to "0", "topics" to topics)) as HomeV2Activity
        tap(home.binding.viewTopics.listTopics.getChildAt(0).findViewById<ViewGroup>(R.id.viewTemplate).getChildAt(1))
        assertEquals("Pack for a week by the sea", home.binding.txtInput.text.toString())
    }

    /** Opens the history from [home]'s header, picks the conversation titled [title] and hands the result back. */
    private fun fromHistory(home: Activity, title: String) {
        tap(home.findViewById(R.id.btnHistory))
        val request = shadowOf(home).nextStartedActivityForResult.intent
        val history = launch(request) as ConversationActivity
        val picks = history.binding.listView
        tap((0 until picks.childCount).map { picks.getChildAt(it) }.first { it.findViewById<TextView>(R.id.lblTitle).text == title })
        shadowOf(home).receiveResult(request, shadowOf(history).resultCode, shadowOf(history).resultIntent)
    }

    /** Taps [home]'s model card and picks Gemini in its menu, which the card then names. */
    private fun pickGemini(home: HomeV3Activity) {
        assertEquals(app.getString(R.string.gpt_3_5), home.binding.lblModelAI.text.toString())
        assertEquals(0, home.binding.lblModelAI.layout.getEllipsisCount(0))
        tap(home.binding.btnModelAI)
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.btnGemini))
        assertEquals(app.getString(R.string.gemini), home.binding.lblModelAI.text.toString())
    }

    /** Waits until [home] shows the question and its answer (which quotes it) as chat rows on screen. */
    private fun asked(home: Activity) =
        idle(20, { shownRows(home) }) { shownRows(home).let { QUESTION in it && it.any { row -> row.contains("“$QUESTION”") } } }

    /** The texts of [home]'s chat rows that show on screen, above its input. */
    private fun shownRows(home: Activity): List<String> {
        val input = Rect().also { home.findViewById<View>(R.id.txtInput).getGlobalVisibleRect(it) }
        return rows(home).filter { text -> Rect().let { text.isShown && text.getGlobalVisibleRect(it) && it.bottom <= input.top } }.map { it.text.toString() }
    }

    /** The text of [home]'s chat row that holds [text]. */
    private fun row(home: Activity, text: String): View = rows(home).first { it.text.contains(text) }

    /** [home]'s chat row whose text holds [text], with its tools. */
    private fun rowOf(home: Activity, text: String): View {
        val list = home.findViewById<RecyclerView>(R.id.listView)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView?>(R.id.lblContent)?.text?.contains(text) == true }
    }

    /** The texts of [home]'s chat rows (a loading row has none). */
    private fun rows(home: Activity): List<TextView> {
        val list = home.findViewById<RecyclerView>(R.id.listView)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.lblContent) }
    }

    /** Picks Copy in the menu that [open] shows and returns what the clipboard then holds. */
    private fun copied(open: () -> Unit): String {
        open()
        val menu = shadowOf(app).latestPopupWindow.contentView as ListView
        menu.performItemClick(null, (0 until menu.count).first { (menu.adapter.getItem(it) as MenuItem).title == "Copy" }, 0)
        return app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
    }

    /** The home that [config] picks, from the launcher through the first splash and the paywall closed. */
    private fun home(config: Map<String, String>, paid: Boolean = false): Activity {
        activateRemoteConfig(app, mapOf("v6_ui_point_mode" to "0") + config)
        val paywall = next(launch(next(launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))))
        assertEquals("com.example.cca.views.IAP.IAPActivity", paywall.component!!.className)
        val home = next(launch(paywall), tap = R.id.btnDismiss)
        // Only test code sets paid: the user bought on the paywall.
        if (paid) AppPreferences.isPurchased = true
        return launch(home).also { idle(1) { true } }
    }

    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().visible()
            .also { screens.add(it) }.get()

    /** A tap a moment after the last one (the app's click listeners drop a tap within 500 ms). */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(view)
    }

    /** A free user with messages left today (the homes give a new day's allowance when they resume). */
    private fun freeMessagesLeft() {
        AppPreferences.timestampCurrent = System.currentTimeMillis()
        AppPreferences.countMessage = 3
    }

    /** Runs the main looper (the app's network calls answer meanwhile) until [done], for up to [seconds] of real time. */
    private fun idle(seconds: Int, state: () -> Any = { "" }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(30)
            if (done()) return
        }
        throw AssertionError("not reached in $seconds s ${state()}")
    }

    /** Runs the screen, tapping [tap] every 2 s, until it opens another screen of the app. */
    private fun next(activity: Activity, tap: Int? = null): Intent {
        repeat(150) { step ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(30)
            (shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity)
                ?.takeIf { it.component?.packageName == app.packageName }?.let { started ->
                    screens.first { it.get() === activity }.pause().stop().destroy()
                    return started
                }
            if (tap != null && step % 10 == 9) click(activity.findViewById<View>(tap))
        }
        throw AssertionError("${activity.javaClass.simpleName} opened no screen")
    }

    private companion object {
        const val QUESTION = "Which planets have rings?"
    }
}
