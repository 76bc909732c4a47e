/*
 * Runs a live voice conversation screen. Once audio permission is granted, it connects a
 * WebSocketClient whose listener callbacks post states to the view model. The observed state swaps
 * the Lottie animation and shows or hides the speak controls. Pausing stops the client and resets
 * the screen to SETUP, and resuming reconnects. The dismiss button or a back press disconnects and
 * finishes.
 */
package com.example.cca.views.voice_realtime

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityVoiceRealTimeBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.voice_realtime.service.WebSocketClient

class VoiceRealTimeActivity : RootActivity() {
    private lateinit var binding: ActivityVoiceRealTimeBinding
    private lateinit var viewModel: VoiceRealTimeViewModel
    private val tag = "VoiceRealTimeActivity"
    private lateinit var webSocketClient: WebSocketClient
    /**
     * True only when onPause stopped a client, so onResume reconnects only then. On the first
     * resume it stays false, and the connection waits for the permission result instead.
     */
    private var stoppedOnPause = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoiceRealTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[VoiceRealTimeViewModel::class.java]
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupView()
        bind()
        handleRecorded()
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                dismissView()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onPause() {
        super.onPause()
        // The client is assigned only in setupWebSocket, after permission is granted; reading the
        // lateinit field before that would throw.
        if (this::webSocketClient.isInitialized) {
            webSocketClient.stopService()
            stoppedOnPause = true

            // Pausing stops the service and returns the screen to the setup state; resuming
            // reconnects from setup.
            viewModel.setValueVoiceRealTime(StateVoiceRealTime.SETUP.value)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Keep-screen-on is cleared in onStop and added again in onResume.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (stoppedOnPause) {
            stoppedOnPause = false
            // Fetches the client again and sets a fresh listener before connecting.
            setupWebSocket()
        }
    }

    private fun setupView() {
        binding.btnDismiss.safeSetOnClickListener { dismissView() }
        // The button stays invisible in SETUP and is shown only after a listener callback changes
        // the state, by which time the client has been assigned.
        binding.btnSpeak.safeSetOnClickListener {
            ChatAnalytics.send("voice_real_time_action_press")
            // The callback flag picks the icon: true shows the stop icon, false the microphone.
            webSocketClient.playOrStopAudio {
                Log.e(tag, "btnSpeak: $it")
                binding.imgRecord.setImageResource(if (it) R.drawable.icon_stop_record else R.drawable.icon_microphone)
            }
        }
    }

    private fun bind() {
        viewModel.stateVoiceRealTime.observe(this) {
            setLottieAnimation(it)
        }
    }

    private fun handleRecorded() {
        permissionManager.requestAudioPermission { granted ->
            if (!granted) return@requestAudioPermission
            // If permission is denied, no client is created and the screen stays in the SETUP
            // animation until dismissed.
            setupWebSocket()
        }
    }

    private fun setupWebSocket() {
        webSocketClient = WebSocketClient.getInstance(this)
        // Callbacks turn connection events into screen changes: recording start gives VOICE_USER,
        // AI playback gives VOICE_AI, and close or failure finishes the activity.
        webSocketClient.setListener(object : WebSocketClient.SocketListener {
            override fun onOpen() {
            }

            override fun onStartRecording() {
                viewModel.setValueVoiceRealTime(StateVoiceRealTime.VOICE_USER.value)
            }

            override fun onSpeechStared() {
                binding.viewLottieRecord.playAnimation()
            }

            override fun onSpeechStopped() {
                binding.viewLottieRecord.pauseAnimation()
                // Rewinds to the first frame so the next speech plays the animation from its
                // start.
                binding.viewLottieRecord.setFrame(0)
            }

            override fun onPlayVoiceAI() {
                viewModel.setValueVoiceRealTime(StateVoiceRealTime.VOICE_AI.value)
            }

            override fun onClosed() {
                finish()
            }

            override fun onReconnect() {
            }

            // When the voice service can't be reached, the screen says so and closes
            override fun onFailure() {
                Toast.makeText(this@VoiceRealTimeActivity, getString(R.string.content_network), Toast.LENGTH_SHORT).show()
                finish()
            }
        })
        // The listener is set before connecting so the events of this connection reach the screen.
        webSocketClient.connect()
    }

    private fun setLottieAnimation(stateCode: Int = 0) {
        // Indexes by the stored Int: VOICE_AI posts 2, and entries[2] is VOICE_AI, which takes the
        // else branch, as ERROR does. An Int outside 0 to 3 would throw.
        val stateRecord = StateVoiceRealTime.entries[stateCode]
        when (stateRecord) {
            StateVoiceRealTime.SETUP -> {
                binding.viewLottieRecord.setAnimation(if (isDarkModeOn()) R.raw.ani_thinking_white else R.raw.ani_thinking)
                binding.imgRecord.visibility = View.GONE
                binding.viewLottieRecord.playAnimation() // Play the animation immediately
                binding.btnSpeak.visibility = View.INVISIBLE
            }

            else -> {
                binding.imgRecord.visibility = View.VISIBLE
                binding.viewLottieRecord.setAnimation(if (isDarkModeOn()) R.raw.ani_record_white else R.raw.ani_record)
                binding.imgRecord.setImageResource(R.drawable.icon_stop_record)
                binding.lblSuggestion.text = getString(R.string.speaking_to_start)
                binding.btnSpeak.visibility = View.VISIBLE
            }
        }
    }


    private fun isDarkModeOn(): Boolean {
        // Masks the night bits out of uiMode, so the other uiMode bits don't affect the
        // comparison.
        return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    private fun dismissView() {
        ChatAnalytics.send("voice_real_time_close_press")
        // The client only exists once the audio permission was granted
        if (this::webSocketClient.isInitialized) {
            webSocketClient.disconnect()
        }
        finish()
    }
}
