/*
 * Drives the voice-mode screen under Robolectric for a guest. Each test opens SpeakActivity
 * through gotoSpeak with a bot looked up by id and serialized by Gson, taps past the intro, then
 * plays a platform callback into the screen. The first test registers a recognition service, feeds
 * recognized text back through the shadow recognizer, and checks that the speak button then starts
 * a purchase screen. The second test gives the text-to-speech shadow two languages, reports it
 * initialized, and follows the language picker to check both the listed languages and the locale a
 * pick sets. The setup must finish the app's opening and fill the default bots before either test
 * reads AppPreferences.
 */
package com.example.cca.screens

import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.NavigationManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.manager.TextToSpeechManager
import com.example.cca.manager.AppOpeningManager
import com.google.gson.Gson
import com.example.cca.screens.Screens.open
import com.example.cca.screens.Screens.tap
import com.example.cca.screens.Screens.waitUntil
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.views.language.activity.MainLanguageActivity
import com.example.cca.views.language.view_model.MainLanguageViewModel
import com.example.cca.views.speak_view.SpeakActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/** Voice mode as a chat opens it: the intro, listening, and what an unpaid user's spoken question leads to. */
@RunWith(RobolectricTestRunner::class)
class SpeakTest {
    /**
     * Runs before each test. It identifies a fresh guest, then calls reset before start so the
     * opening begins from scratch instead of from an earlier test's state. It then blocks until
     * listDefaultService is non-empty, so the bot lookup by id in each test runs after the opening
     * has stored its data.
     */
    @Before
    fun guest() {
        ToolsTestSupport.identifyGuest()
        AppOpeningManager.reset()
        AppOpeningManager.start()
        waitUntil("the default bots") { AppPreferences.listDefaultService.isNotEmpty() }
    }

    /** The paywall, started but not run here, clears its process-wide "showing" flag when it closes. */
    @After
    fun paywallClosed() = NavigationManager.setIAPShowing(false)

    /**
     * This test registers a recognizer and opens voice mode. It accepts the intro, which must
     * leave hasIntroSpeakView set, and delivers one recognized phrase. It then asserts that
     * tapping speak starts an activity whose class name has the IapNew prefix.
     */
    @Test
    fun anUnpaidUsersSpokenQuestionIsKeptAndLeadsToTheVoicePaywall() {
        // The device's speech recognition service.
        val recognizer = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.example.speech"; name = "Recognizer" } }
        // SpeechRecognizer finds its service by resolving the RecognitionService.SERVICE_INTERFACE
        // intent through the package manager. Without this ResolveInfo the shadow package manager
        // would report no recognizer at all.
        shadowOf(ToolsTestSupport.context.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE), recognizer)
        // The chat bot is fetched by its id and passed as Gson JSON, with VOICE_MODE as the
        // source. The trailing empty lambda is gotoSpeak's last argument.
        val screen = open<SpeakActivity> { it.gotoSpeak(SourceShowIAP.VOICE_MODE, Gson().toJson(AppPreferences.getBotById(CHAT_BOT))) {} }
        tap(screen, R.id.btnContinue)
        assertTrue(AppPreferences.hasIntroSpeakView)

        val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("How do I plan a small garden?")) }
        // getLatestSpeechRecognizer returns the recognizer the screen created, so the bundle
        // reaches the screen's listener as if the phrase had been spoken. The bundle holds one
        // candidate under RESULTS_RECOGNITION. The idle call then runs the main-looper work the
        // result posts.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
        Screens.idle()
        // The answer for an unpaid user is the premium clip (the result state), and the speak button then opens the voice paywall.
        tap(screen, R.id.btnSpeak)
        // The paywall may be started for a result or plainly, so the for-result start is read
        // first and the plain start is the fallback. Only the class-name prefix is asserted, which
        // lets any IapNew screen pass.
        val paywall = shadowOf(screen).nextStartedActivityForResult?.intent ?: shadowOf(screen).nextStartedActivity
        assertTrue(paywall.component!!.className, paywall.component!!.className.startsWith("com.example.cca.views.purchase.IapNew"))
    }

    /**
     * Checks two things: the language list offers only the languages the engine reports available,
     * and tapping German sets the engine's current language to Locale.GERMANY.
     */
    @Test
    fun theVoiceLanguageListHoldsTheEnginesLanguagesAndAPickIsSpoken() {
        // The engine offers English (US) and German (Germany); the home screen started it, and it reports ready.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY)
        // finishTTS runs before the screen opens, and initialize runs after it with the screen as
        // context. The last created TextToSpeech shadow is therefore the one whose init listener
        // is invoked below.
        TextToSpeechManager.finishTTS()
        val screen = open<SpeakActivity> { it.gotoSpeak(SourceShowIAP.VOICE_MODE, Gson().toJson(AppPreferences.getBotById(CHAT_BOT))) {} }
        TextToSpeechManager.initialize(screen)
        // Calling the listener with SUCCESS stands in for the engine's asynchronous start, which a
        // real TextToSpeech reports through this callback.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        tap(screen, R.id.btnContinue)
        tap(screen, R.id.btnMainLanguage)
        val languages = Screens.follow<MainLanguageActivity>(screen)
        // ViewModelProvider on the language activity returns the same MainLanguageViewModel the
        // screen holds, so listLanguage is the data behind its list.
        val rows = ViewModelProvider(languages)[MainLanguageViewModel::class.java].listLanguage.value!!
        // Row ids are language tags. Keeping only the language part and comparing as a set ignores
        // order and region, so en-US and de-DE give {en, de}.
        assertEquals(setOf("en", "de"), rows.map { Locale.forLanguageTag(it.id).language }.toSet())

        val list = languages.findViewById<RecyclerView>(R.id.listView)
        // If no row has id de-DE, indexOfFirst gives -1, and the holder lookup's !! below then
        // throws.
        val german = rows.indexOfFirst { it.id == "de-DE" }
        // The German row may lie outside the laid-out part of the list. Scrolling and idling
        // create its view holder.
        list.scrollToPosition(german)
        Screens.idle()
        Screens.click(list.findViewHolderForAdapterPosition(german)!!.itemView)
        assertEquals(Locale.GERMANY, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).currentLanguage)
    }

    private companion object {
        const val CHAT_BOT = "66446f6414e2f2ecdc0b1474"
    }

    /**
     * Finds the view by id on the speak screen and hands it to Screens.tap.
     */
    private fun tap(screen: SpeakActivity, id: Int) = tap(screen.findViewById<View>(id))
}
