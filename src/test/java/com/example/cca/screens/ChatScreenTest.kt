/*
 * Robolectric tests that render the home and chat screens with native graphics on a fixed 360 by
 * 640 dp xhdpi configuration and check what a user would see, from view sizes to the text of
 * answers. Every test starts from a guest whose app opening has reached Ready, with camera, audio
 * and notification permissions granted and the choreographer paused. Screens are reached through
 * the app's own navigation and then followed through the intents they start. Chat state is read
 * from the adapter list and the view model, and answers and recorded requests come from
 * ToolsTestSupport.server. Compose content is driven through its semantics tree: the helpers find
 * the Compose root among the views, flush snapshot changes, lay it out and invoke click actions
 * directly.
 */
package com.example.cca.screens

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppOpeningState
import com.example.cca.manager.AppPreferences
import com.example.cca.screens.Screens.follow
import com.example.cca.screens.Screens.idle
import com.example.cca.screens.Screens.open
import com.example.cca.screens.Screens.tap
import com.example.cca.screens.Screens.waitUntil
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.views.home.HomeNewActivity
import com.example.cca.views.home.frgaments.ai_store.AiStoreActivity
import com.example.cca.views.home.frgaments.settings.SettingsActivity
import com.example.cca.views.new_chat.NewChatActivity
import com.example.cca.views.new_chat.adapter.NewChatAdapter
import com.example.cca.views.speak_view.SpeakActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** What a user sees of the home and the chat on the phone the start command uses, from the screens the app opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
class ChatScreenTest {
    /**
     * Read on each use rather than stored, so it is always the application Robolectric set up for
     * the running test.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startApp() {
        ToolsTestSupport.identifyGuest()
        // The app's own opening: default services, entitlements, user and quota.
        AppOpeningManager.reset()
        AppOpeningManager.start()
        // Waits for Ready exactly, so an opening that ends in any other state times out here
        // instead of letting the test go on.
        waitUntil("the opening") { AppOpeningManager.state.value is AppOpeningState.Ready && AppPreferences.listDefaultService.isNotEmpty() }
        // Granted up front so camera, voice and notification prompts do not interrupt the screens;
        // READ_MEDIA_IMAGES is granted only in the gallery test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        // Frames follow the clock, so the home drawer's endless animations don't keep the looper busy.
        ShadowChoreographer.setPaused(true)
        Screens.freshComposeFrames()
    }

    @Test
    fun anAnswerShowsInTheChatListBelowAHeaderThatFitsThePhone() {
        val chat = chat(CHAT_BOT)
        chat.findViewById<EditText>(R.id.txtInput).setText("How tall do sunflowers grow?")
        // The local tap overload looks the id up on the activity and taps that view.
        tap(chat, R.id.btnVoiceOrSend)
        val list = chat.binding.listView
        waitUntil("the answer") { answered(chat) }
        // Idles again after the answer so the list binds and lays out the answer row before it is
        // measured.
        idle()
        val row = answerRow(chat)
        assertTrue(texts(row).any { it.contains("sunflowers") })
        assertTrue("${row.width}x${row.height}", row.width > 0 && row.height > 0)
        // The list takes the room between the header and the input; the header's row fits the width.
        assertTrue(list.height > chat.binding.main.height / 2)
        val header = chat.binding.viewHeader
        // Every header child must end within the header's width, so nothing is pushed past the
        // right edge.
        assertTrue((0 until header.childCount).all { header.getChildAt(it).right <= header.width })
        assertTrue(chat.binding.lblBotName.width > 0)
        // The bot name must have a width and fit on a single line.
        assertEquals(1, chat.binding.lblBotName.lineCount)
    }

    @Test
    fun anAnswerThatQuotesTheStreamEndMarkerShowsWhole() {
        val chat = chat(CHAT_BOT)
        // The question quotes the [DONE] marker, and the answer is expected to echo it; finding
        // both the text after the marker and the closing words shows the answer was not cut at the
        // marker.
        chat.findViewById<EditText>(R.id.txtInput).setText("Why does my stream print [DONE] at the end?")
        tap(chat, R.id.btnVoiceOrSend)
        waitUntil("the answer") { answered(chat) }
        idle()
        val answer = messages(chat).last().content
        assertTrue(answer, answer.contains("print [DONE] at the end?"))
        assertTrue(answer, answer.contains("The words that carry it"))
    }

    @Test
    fun aGuestWhoOpenedSettingsFromTheDrawerAsksOnTheSameSessionAndGetsTheAnswer() {
        // The session token is read before the home opens, so the end can show that no new session
        // was made.
        val session = AppPreferences.tokenNew
        val home = home(Intent())
        // Settings is a Compose element in the drawer, so it is clicked through its semantics
        // node.
        click(home.window.decorView, home.getString(R.string.settings))
        // Waits for the started activity, then finishes it so the home is in front again before
        // the question is asked.
        waitUntil("the settings") { shadowOf(home).peekNextStartedActivity() != null }
        follow<SettingsActivity>(home).finish()
        val chat = ask(home, "How tall do sunflowers grow?")
        waitUntil("the answer") { answered(chat) }
        assertTrue(messages(chat).last().content.contains("sunflowers"))
        assertEquals(session, AppPreferences.tokenNew)
    }

    @Test
    fun aQuestionSentOnAnExpiredSessionIsAnsweredAfterTheRenewal() {
        val chat = chat(CHAT_BOT)
        // Expires the token the chat will send with, so the first request meets an expired
        // session.
        ToolsTestSupport.server.expireToken(AppPreferences.tokenNew)
        chat.findViewById<EditText>(R.id.txtInput).setText("How tall do sunflowers grow?")
        tap(chat, R.id.btnVoiceOrSend)
        waitUntil("the answer") { answered(chat) }
        assertTrue(messages(chat).last().content.contains("sunflowers"))
        // No message carrying the network error text means the failure never reached the user.
        assertTrue(messages(chat).none { it.content == chat.getString(R.string.content_network) })
    }

    @Test
    fun theModelChooserAndTheBubbleGuideShowTheirPages() {
        val home = home(Intent())
        // Lays out the home's Compose content so its views have sizes before the button is tapped.
        composeRoot(home.window.decorView)!!.measureAndLayoutForTest()
        tap(home, R.id.btnChatAi)
        val chooser = sheet(home, "ChooseAiModelDialog")
        val brands = chooser.findViewById<ViewPager2>(R.id.viewPager)
        waitUntil("the brand page") { page(brands) != null }
        // The brand page must fill the pager's height.
        assertEquals(brands.height, page(brands)!!.height)
        assertTrue(texts(page(brands)!!).contains("ChatbotAI"))

        val chat = chat(CHAT_BOT)
        tap(chat, R.id.btnBubbleChat)
        val guide = sheet(chat, "BubbleOnboardingBottomSheet").findViewById<ViewPager2>(R.id.viewPager)
        waitUntil("the guide page") { page(guide) != null }
        assertEquals(guide.height, page(guide)!!.height)
        assertTrue(page(guide)!!.findViewById<TextView>(R.id.tvTitle).let { it.height > 0 && it.text.isNotEmpty() })
    }

    @Test
    fun theSuggestionsSheetSwitchesCategoriesUnderItsIndicator() {
        val home = home(Intent())
        waitUntil("the home's popular suggestions") {
            // The layout call sits inside the wait, so each poll lays the Compose content out
            // again until the suggestions appear.
            composeRoot(home.window.decorView)!!.measureAndLayoutForTest()
            texts(home.findViewById(R.id.list_suggestions)).contains("Plan my week")
        }
        tap(home, R.id.btn_see_all_suggestions)
        val sheet = sheet(home, "SuggestionsBottomSheet")
        val tabs = sheet.findViewById<LinearLayout>(R.id.layoutTabs)
        val list = sheet.findViewById<RecyclerView>(R.id.rv_suggestions)
        // Two tabs must be present, along with the popular suggestions, before the switch.
        waitUntil("the popular suggestions") { tabs.childCount == 2 && texts(list).contains("Plan my week") }

        tap(tabs.getChildAt(1))
        waitUntil("the writing suggestions") { texts(list).contains("Polite reminder") }
        // The indicator is placed through its left margin and width, which must match the second
        // tab exactly after the switch.
        val indicator = sheet.findViewById<View>(R.id.tabIndicator).layoutParams as FrameLayout.LayoutParams
        assertEquals(tabs.getChildAt(1).left, indicator.leftMargin)
        assertEquals(tabs.getChildAt(1).width, indicator.width)
        assertTrue(list.height > 0)
    }

    @Test
    fun aSuggestionTappedInTheSheetTheSystemRestoredFillsTheHomeInput() {
        val intent = Intent(app, HomeNewActivity::class.java)
        // The controller is kept so the same activity can be taken down later.
        val first = Robolectric.buildActivity(HomeNewActivity::class.java, intent).setup().visible()
        idle()
        composeRoot(first.get().window.decorView)!!.measureAndLayoutForTest()
        tap(first.get(), R.id.btn_see_all_suggestions)
        sheet(first.get(), "SuggestionsBottomSheet")
        idle()
        // The system takes the home down with the sheet open and builds it again from its saved state.
        val saved = Bundle()
        // Pauses, stops, saves into the bundle and destroys the first home, the order in which the
        // system takes a background activity down.
        first.pause().stop().saveInstanceState(saved).destroy()
        // The new home is built from the saved bundle, and the test finds the sheet under its tag
        // without tapping again, so the sheet must come back from the restored state.
        val home = Robolectric.buildActivity(HomeNewActivity::class.java, intent).setup(saved).visible().get()
        idle()
        val list = sheet(home, "SuggestionsBottomSheet").findViewById<RecyclerView>(R.id.rv_suggestions)
        waitUntil("the popular suggestions") { texts(list).contains("Plan my week") }
        // Taps the bound child row whose texts include the suggestion.
        tap((0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Plan my week") })
        idle()
        // The suggestion's full prompt, not its short title, must reach the home's input.
        assertEquals("Help me plan my week: work, sport and two evenings free.", home.findViewById<EditText>(R.id.txtInput).text.toString())
    }

    @Test
    fun theGalleryOfABotTakingThreePhotosLetsThreeBePicked() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val chat = chat(SLIDES_BOT)
        tap(chat, R.id.btnMore)
        idle()
        // The plus menu opens as a popup window, read through the latest popup's content view.
        val rows = shadowOf(app).latestPopupWindow.contentView.findViewById<LinearLayout>(R.id.llMenuItems)
        // A row matches only when its single visible text is the attach-photos string.
        tap((0 until rows.childCount).map { rows.getChildAt(it) }.first { texts(it) == listOf(chat.getString(R.string.attach_photos)) })
        idle()
        val picker = shadowOf(chat).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.action)
        // The picker's maximum must be 3; getIntExtra's default of 0 would show if the extra were
        // missing.
        assertEquals(3, picker.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0))
    }

    @Test
    fun thePlusMenuOffersItsOptionsAndAFileItAttachesReachesTheBackend() {
        val chat = chat(AGENT_BOT)
        // Opens the menu again for each choice and returns the row whose only text is the title,
        // after checking it was laid out with a size.
        fun row(title: String): View {
            tap(chat, R.id.btnMore)
            idle()
            val rows = shadowOf(app).latestPopupWindow.contentView.findViewById<LinearLayout>(R.id.llMenuItems)
            return (0 until rows.childCount).map { rows.getChildAt(it) }.first { texts(it) == listOf(title) }.also { assertTrue(it.width > 0 && it.height > 0) }
        }
        tap(row(chat.getString(R.string.take_photo)))
        idle()
        // Take photo must start the system image-capture intent for a result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat).nextStartedActivityForResult.intent.action)
        tap(row(chat.getString(R.string.attach_files)))
        idle()
        val picker = shadowOf(chat).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // The document picker must accept plain text among its MIME types.
        assertTrue(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.contains("text/plain"))

        // The user picks a text file and sends it with a question: the backend reads the file.
        val file = File(app.cacheDir, "greet.txt").apply { writeText("fun greet() = println(\"hi\")\n") }
        // Feeds the file back as the picker's result, through a FileProvider URI on the app's
        // provider authority.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(app, "com.example.cca.provider", file)))
        chat.findViewById<EditText>(R.id.txtInput).setText("What does this file do?")
        tap(chat, R.id.btnVoiceOrSend)
        waitUntil("the answer") { answered(chat) }
        val answer = messages(chat).last().content
        // The file is 28 bytes: `fun greet() = println("hi")` is 27 characters plus the newline,
        // one line, and four space-separated words.
        assertTrue(answer, answer.contains("Attached: greet.txt, 28 bytes, 1 lines and 4 words"))
    }

    @Test
    fun chatAndImageLinksOpenTheLinkedBot() {
        // Each route is paired with the bot its link names, and a fresh home is built for each
        // pair.
        for ((route, bot) in listOf("chat" to THINKER_BOT, "gen-image" to IMAGE_BOT)) {
            // The home as the paywall opens it for a link's route.
            val home = home(Intent().putExtra("deeplink_route", route).putExtra("bot_id", bot))
            // The home opens the chat on its own from the link extras, so the started chat is
            // followed.
            val chat = follow<NewChatActivity>(home)
            assertEquals(bot, chat.viewModel.conversationBotModel.botId)
            assertEquals(AppPreferences.getBotById(bot)!!.name, chat.binding.lblFirstMessage.text.toString())
            // Only gen-image sets the generate_image tool mode; the chat route must still set the
            // extra, to an empty string.
            assertEquals(if (route == "gen-image") "generate_image" else "", chat.intent.getStringExtra("menu_tool_mode"))
        }
    }

    @Test
    fun theVoiceButtonOfAnEmptyInputStartsVoiceChat() {
        val home = home(Intent())
        // The home's sections scroll in the room between its header row and the input at the bottom.
        val sections = home.findViewById<View>(R.id.scroll_content)
        composeRoot(home.window.decorView)!!.measureAndLayoutForTest()
        // The sections must have a height and end at or above the input's top.
        assertTrue(sections.height > 0 && sections.bottom <= home.findViewById<View>(R.id.viewInput).top)
        assertEquals("", home.findViewById<EditText>(R.id.txtInput).text.toString())
        // With the input empty, the send button starts voice, seen as SpeakActivity being started
        // for a result.
        tap(home, R.id.btnVoiceOrSend)
        idle()
        assertEquals(SpeakActivity::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun aSearchWithAiAnswersWithItsSourcesAndRelatedQuestions() {
        // The home as the search-bot screen's Search AI bot returns to it.
        val home = home(Intent().putExtra("OPEN_TAB_SEARCH_AI", true))
        composeRoot(home.window.decorView)!!.measureAndLayoutForTest()
        home.findViewById<EditText>(R.id.txtInput).setText("Where do monarch butterflies spend the winter?")
        tap(home, R.id.btnVoiceOrSend)
        idle()
        val chat = follow<NewChatActivity>(home)
        waitUntil("the answer") { answered(chat) }
        // The request went to the search bot, whose answers search.
        assertEquals(SEARCH_BOT, ToolsTestSupport.server.lastRequest("completions")!!["bot_id"])
        idle()
        val row = answerRow(chat)
        val sources = row.findViewById<RecyclerView>(R.id.listImages)
        val related = row.findViewById<RecyclerView>(R.id.listRelated)
        // The answer row must show both lists, with two sources and a related question built from
        // the query.
        assertTrue(sources.isShown && sources.adapter!!.itemCount == 2)
        assertTrue(related.isShown && texts(related).contains("What else is there to know about monarch?"))
    }

    @Test
    fun aLanguageChosenInSettingsReachesTheBackend() {
        // Settings is started from a root activity and followed, the way the app opens it.
        val settings = follow<SettingsActivity>(Robolectric.buildActivity(RootActivity::class.java).setup().get().also { SettingsActivity.start(it) })
        click(settings.window.decorView, settings.getString(R.string.language))
        // Flushes snapshot changes on each poll so the Compose language sheet gets to show as a
        // dialog.
        waitUntil("the language sheet") { Snapshot.sendApplyNotifications(); ShadowDialog.getLatestDialog() != null }
        click(ShadowDialog.getLatestDialog().window!!.decorView, "German")
        waitUntil("the new language") { AppPreferences.appLanguage == "de" }
        // Android then runs the app in the locale the app set (Robolectric's LocaleManager only keeps it).
        RuntimeEnvironment.setQualifiers("+" + AppCompatDelegate.getApplicationLocales().toLanguageTags())
        follow<AiStoreActivity>(settings.also { AiStoreActivity.start(it) })
        // The bot catalogue request must carry lang=de once the store opens.
        waitUntil("the bot catalogue in German") { ToolsTestSupport.server.lastRequest("/general/bots")?.get("lang") == "de" }
        // The home then speaks German: its input invites in German.
        assertEquals("Frag mich, was du willst", home(Intent()).findViewById<EditText>(R.id.txtInput).hint.toString())
    }

    /**
     * Points the given intent at the home so tests pass only extras, builds it visible, and idles
     * so its first frame's work has run.
     */
    private fun home(intent: Intent): HomeNewActivity =
        Robolectric.buildActivity(HomeNewActivity::class.java, intent.setClass(app, HomeNewActivity::class.java)).setup().visible().get().also { idle() }

    /** Asks on the home's input, which opens the chat that sends the question. */
    private fun ask(home: HomeNewActivity, question: String): NewChatActivity {
        home.findViewById<EditText>(R.id.txtInput).setText(question)
        tap(home, R.id.btnVoiceOrSend)
        idle()
        // The return type lets follow infer NewChatActivity.
        return follow(home)
    }

    private fun messages(chat: NewChatActivity) = (chat.binding.listView.adapter as NewChatAdapter).list

    /**
     * An answer counts only when a completed AI row exists and streaming is not true; a null
     * streaming value counts as not streaming.
     */
    private fun answered(chat: NewChatActivity) =
        messages(chat).any { it.type == NewChatAdapter.VIEW_TYPE_AI && it.isCompleted } && chat.viewModel.isStreamingResponse.value != true

    /**
     * Takes the holder of the last AI row and throws if that row is not bound, so callers idle
     * first.
     */
    private fun answerRow(chat: NewChatActivity): View =
        chat.binding.listView.findViewHolderForAdapterPosition(messages(chat).indexOfLast { it.type == NewChatAdapter.VIEW_TYPE_AI })!!.itemView

    private fun tap(screen: Activity, id: Int) = tap(screen.findViewById<View>(id))

    /**
     * Opens the chat through navigation with the bot serialized as JSON, the form gotoNewChat
     * takes here.
     */
    private fun chat(botId: String): NewChatActivity = open { it.gotoNewChat(Gson().toJson(AppPreferences.getBotById(botId))) }

    /** The root of the sheet shown under [tag], once laid out. */
    private fun sheet(screen: FragmentActivity, tag: String): View {
        // Keeps waiting while the tag has no fragment, the fragment is not a DialogFragment, or
        // its view is not yet laid out.
        waitUntil(tag) { (screen.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view?.isLaidOut == true }
        return (screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /**
     * A ViewPager2's first child is its inner RecyclerView, and the page is that list's first
     * child, or null before any page is bound.
     */
    private fun page(pager: ViewPager2): View? = (pager.getChildAt(0) as RecyclerView).getChildAt(0)

    /**
     * Depth-first search for the first view that is a Compose test root; returns null when there
     * is none.
     */
    private fun composeRoot(v: View): RootForTest? = v as? RootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    /** Clicks the Compose element showing [text] in the window of [root], after laying out what changed. */
    private fun click(root: View, text: String) {
        // Each lookup flushes snapshot changes and lays out first, then searches merged semantics
        // nodes for one whose text exactly equals the given text and that has a click action.
        fun node() = composeRoot(root)!!.also { Snapshot.sendApplyNotifications(); it.measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && n.config.getOrNull(SemanticsActions.OnClick) != null }
        waitUntil(text) { node() != null }
        // Runs the click action directly instead of a touch, then flushes the snapshot so the
        // state it changed reaches Compose.
        node()!!.config[SemanticsActions.OnClick].action!!.invoke()
        Snapshot.sendApplyNotifications()
    }

    /**
     * Collects the non-blank texts of visible TextViews depth-first; a view that is not visible
     * hides its whole subtree, since its children are never visited.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        const val CHAT_BOT = "66446f6414e2f2ecdc0b1474"
        const val THINKER_BOT = "6aaa3e654789cf05afef8fcd"
        const val AGENT_BOT = "6a2fa56cecbe8497672b879d"
        const val IMAGE_BOT = "6809ef250fa9532279082141"
        const val SEARCH_BOT = "66d932406b97bac1590e549d"
        const val SLIDES_BOT = "6a214578bac282c5f0068236"
    }
}
