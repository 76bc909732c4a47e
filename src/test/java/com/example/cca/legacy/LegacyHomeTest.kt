package com.example.cca.legacy

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.example.cca.R
import com.example.cca.activateRemoteConfig
import com.example.cca.online
import com.example.cca.backend.BackendServer
import com.example.cca.manager.AppPreferences
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.example.cca.views.Home.HomeV3.HomeV3Activity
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
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.io.File
import java.time.Duration

/**
 * The first-generation homes that newUI picks, reached as a returning user meets them (launcher,
 * first splash, paywall closed unpaid): each answers a question through the backend stand-in, the
 * third home answers a paid user's spoken question aloud and fills the question from its topics.
 * Retrofit hands enqueued answers (the spoken answer's audio) to the main thread only on Android,
 * which it tells by the VM's name, so this class runs in a sandbox whose Retrofit is set up so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class LegacyHomeTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val screens = ArrayList<ActivityController<out Activity>>()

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
        home.binding.txtInput.setText("Which planets have rings?")
        tap(home.binding.btnSend)
        // The answer is among the rows the chat list was handed.
        idle(20, { home.adapter.list.map { it.role + ": " + it.content } }) { home.adapter.list.any { it.role == "assistant" && it.content.contains("planets") } }
        assertTrue(home.binding.btnSend.isEnabled)
    }

    @Test
    fun theSecondHomeAnswersATypedQuestion() {
        val home = home(mapOf("new_ui" to "0")) as HomeV2Activity
        freeMessagesLeft()
        home.binding.txtInput.setText("Which planets have rings?")
        tap(home.binding.btnSend)
        idle(20, { home.viewModel.conversationsLiveData.value!!.map { it.role + ": " + it.content } }) { home.viewModel.conversationsLiveData.value!!.any { it.role == "assistant" && it.content.contains("planets") } }
        assertTrue(home.binding.btnSend.isEnabled)
    }

    @Test
    fun thirdHomeAnswersAPaidUsersSpokenQuestionAloud() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val recognizer = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.example.speech"; name = "Recognizer" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE), recognizer)
        val home = home(mapOf(), paid = true) as HomeV3Activity
        tap(home.binding.btnSend) // an empty input makes it the microphone
        idle(5) { ShadowSpeechRecognizer.getLatestSpeechRecognizer()?.let { shadowOf(it).lastRecognizerIntent } != null }
        val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("Which planets have rings?")) }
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
        view.performClick()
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
            if (tap != null && step % 10 == 9) activity.findViewById<View>(tap).performClick()
        }
        throw AssertionError("${activity.javaClass.simpleName} opened no screen")
    }
}
