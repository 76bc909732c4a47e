package com.example.cca.screens

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewRootImpl
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppPreferences
import com.example.cca.screens.Screens.follow
import com.example.cca.screens.Screens.tap
import com.example.cca.screens.Screens.waitUntil
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.views.home.HomeNewActivity
import com.example.cca.model.network_model.BotModel
import com.example.cca.views.voice_realtime.StateVoiceRealTime
import com.example.cca.views.voice_realtime.VoiceRealTimeActivity
import com.example.cca.views.voice_realtime.VoiceRealTimeViewModel
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.PI
import kotlin.math.sin

/** Realtime voice from the voice bot's card on the home's chat tab, against the voice stand-in. */
@RunWith(RobolectricTestRunner::class)
class VoiceRealTimeTest {
    private lateinit var voiceService: String

    @Before
    fun guest() {
        ToolsTestSupport.identifyGuest()
        voiceService = System.getProperty("cca.voice.endpoint")!!
        AppOpeningManager.reset()
        AppOpeningManager.start()
        shadowOf(ToolsTestSupport.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Frames come as the clock moves, as in StartFlowTest: the home's endless animations would otherwise hold the looper.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun voiceServiceBack() {
        System.setProperty("cca.voice.endpoint", voiceService)
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun theVoiceBotHearsTheUserSpeakAndPlaysTheAnswer() {
        // The microphone, at about real pace: a 440 Hz tone while the user speaks, silence before and after.
        val speaking = AtomicBoolean(false)
        var sample = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(20)
                for (i in 0 until size / 2) {
                    val v = if (speaking.get()) (8000 * sin(2 * PI * 440 * sample++ / 16000)).toInt() else 0
                    audioData[offset + 2 * i] = v.toByte()
                    audioData[offset + 2 * i + 1] = (v shr 8).toByte()
                }
                return size
            }
        })
        // The speaker: its first write waits, as a device's playback takes its time, until the screen shows the answer.
        val played = AtomicInteger()
        val answerShown = CountDownLatch(1)
        ShadowAudioTrack.addAudioDataListener { _, audio, _ ->
            answerShown.await()
            played.addAndGet(audio.size)
        }

        val home = Robolectric.buildActivity(HomeNewActivity::class.java).setup().get()
        val chatTab = { home.supportFragmentManager.findFragmentByTag("home_tab_chat")?.view }
        waitUntil("the chat tab") { chatTab() != null }
        val cards = chatTab()!!.findViewById<RecyclerView>(R.id.list_view)
        waitUntil("the featured bots") { AppPreferences.listFeatureToolsData.contains(VOICE_BOT) }
        val position = Gson().fromJson(AppPreferences.listFeatureToolsData, Array<BotModel>::class.java).indexOfFirst { it.id == VOICE_BOT }
        val card = { cards.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.lblNameAi) }
        // The home's tabs sit in a Compose view, which lays its views out when it draws: laid out here as Compose's test rule does.
        val compose = generateSequence(cards as View) { it.parent as? View }.filterIsInstance<RootForTest>().first()
        waitUntil("the voice bot's card") { compose.measureAndLayoutForTest(); cards.scrollToPosition(position); card()?.text?.toString() == "Live Voice" }
        tap(cards.findViewHolderForAdapterPosition(position)!!.itemView)

        val screen = follow<VoiceRealTimeActivity>(home)
        assertTrue(screen.intent.getStringExtra("bot_model")!!.contains(VOICE_BOT))
        // Robolectric's window manager leaves an app's window hidden, and Lottie plays only in a shown window: shown as the system would.
        (screen.window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
        val state = ViewModelProvider(screen)[VoiceRealTimeViewModel::class.java]
        val wave = screen.findViewById<LottieAnimationView>(R.id.viewLottieRecord)
        waitUntil("the screen listening") { state.getValueStateRecord() == StateVoiceRealTime.VOICE_USER }
        speaking.set(true)
        waitUntil("the user speaking") { wave.isAnimating }
        speaking.set(false)
        // The wave stops at its first frame (at its end it would have played out by itself).
        waitUntil("the pause heard") { !wave.isAnimating && wave.frame == 0 }
        waitUntil("the answer playing") { state.getValueStateRecord() == StateVoiceRealTime.VOICE_AI }
        answerShown.countDown()
        // Once the answer has played, the user's turn again.
        waitUntil("the next turn") { state.getValueStateRecord() == StateVoiceRealTime.VOICE_USER }
        // "Turn 1: you spoke for … seconds, at about 440 hertz." is over 50 characters of 60 ms speech.
        assertTrue(played.get() > 50 * 960 * 2)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnSpeak).visibility)
        tap(screen.findViewById<View>(R.id.btnDismiss))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aSessionLeftForAnotherAppListensAgainOnReturn() {
        val host = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        host.navigationManager.gotoVoiceRealTime(Gson().toJson(mapOf("bot_id" to VOICE_BOT)))
        val voice = Robolectric.buildActivity(VoiceRealTimeActivity::class.java, shadowOf(host).nextStartedActivity ?: shadowOf(host).nextStartedActivityForResult.intent).setup().visible()
        val state = ViewModelProvider(voice.get())[VoiceRealTimeViewModel::class.java]
        waitUntil("the screen listening") { state.getValueStateRecord() == StateVoiceRealTime.VOICE_USER }

        voice.pause().stop()
        Screens.idle()
        assertEquals(StateVoiceRealTime.SETUP, state.getValueStateRecord())
        voice.restart().start().resume()
        waitUntil("the screen listening again") { state.getValueStateRecord() == StateVoiceRealTime.VOICE_USER }
        assertEquals(View.VISIBLE, voice.get().findViewById<View>(R.id.btnSpeak).visibility)
        tap(voice.get().findViewById<View>(R.id.btnDismiss))
    }

    @Test
    fun anUnreachableVoiceServiceIsReportedAsANetworkFailure() {
        System.setProperty("cca.voice.endpoint", "ws://127.0.0.1:${ServerSocket(0).use { it.localPort }}/voice")
        val screen = Screens.open<VoiceRealTimeActivity> { it.gotoVoiceRealTime(Gson().toJson(mapOf("bot_id" to VOICE_BOT))) }
        waitUntil("the failure") { screen.isFinishing }
        assertEquals(screen.getString(R.string.content_network), ShadowToast.getTextOfLatestToast())
    }

    private companion object {
        const val VOICE_BOT = "6a3b1c2d4e5f60718293a4b5"
    }
}
