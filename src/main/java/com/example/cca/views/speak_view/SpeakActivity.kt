/*
 * Runs a voice chat screen: a SpeechRecognizerManager captures speech, the last recognized text
 * goes to SpeakViewModel.sendPrompt, and bind() observes the view model's pathAudio to play the
 * spoken reply or a premium clip through one MediaPlayer. The activity passes integer state codes
 * (0 while listening, 1 when idle, 2 once a result arrives, 3 during playback) to
 * setLottieAnimation, and the main button picks its action from the view model's StateRecord for
 * the current code. onCreate must set binding and viewModel before setupView and bind, since both
 * use them. The IAP receiver, recognizer and player are created here and released in onDestroy.
 */
package com.example.cca.views.speak_view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivitySpeakBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.SourceShowIAP
import com.example.cca.manager.speech_manager.SpeechRecognizerManager
import com.example.cca.manager.speech_manager.onResultsReady

class SpeakActivity : RootActivity() {
    private lateinit var binding: ActivitySpeakBinding
    private lateinit var viewModel: SpeakViewModel
    /**
     * Created in setupView and destroyed in onDestroy; the ?. calls make any use before or after
     * that a no-op.
     */
    private var sRManager: SpeechRecognizerManager? = null
    private val tag = "speak_activity"
    /**
     * Holds at most one player: each new clip releases the previous one before creating its
     * replacement.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Empty when the launching intent has no conversation id; dismissView reports refresh_data
     * only when it is non-empty.
     */
    private var speakConversationID = ""
    /**
     * Registered for the "fromHome" action through LocalBroadcastManager in onCreate, after
     * viewModel is set; it ignores the intent contents and adds the premium message for every such
     * broadcast.
     */
    private val broadCastReceiverIAP = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            // open IAP success
            viewModel.addPremiumSuccessMessage()
        }
    }

    /**
     * pathAudio values are handled by case: empty shows an error toast, "iap" plays the premium
     * clip, "not_enough_point_vip" shows a toast, and anything else is parsed as the URI of reply
     * audio.
     */
    private fun bind() {
        viewModel.pathAudio.observe(this) {
            if (it.isEmpty()) {
                setLottieAnimation(1)
                Toast.makeText(this, "Something error!", Toast.LENGTH_LONG).show()
            } else {
                // Playback state is set before the branch, so the "not_enough_point_vip" case
                // immediately resets it to idle.
                setLottieAnimation(3)
                if (it == "iap") {

                    mediaPlayer?.release()
                    mediaPlayer = MediaPlayer.create(this, Config.audioPremium)
                    mediaPlayer?.start()
                    mediaPlayer?.setOnCompletionListener {
                        setLottieAnimation(1)
                        if (!AppPreferences.isPurchased) {
                            // After the premium clip, the paywall opens only for users who have
                            // not purchased; listening is not restarted in this branch.
                            navigationManager.gotoSpeakIAP(SourceShowIAP.VOICE_MODE) {}
                        }
                    }

                } else if (it == "not_enough_point_vip") {
                    setLottieAnimation(1)
                    Toast.makeText(
                        this,
                        getString(R.string.not_enough_point_vip),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Log.e(tag, "path audio called value: $it")
                    mediaPlayer?.release()
                    // MediaPlayer.create returns null when the source cannot be prepared, and the
                    // ?. calls then skip start and the completion listener.
                    mediaPlayer = MediaPlayer.create(this, Uri.parse(it))
                    mediaPlayer?.start()

                    mediaPlayer?.setOnCompletionListener {
                        setLottieAnimation(1)
                        // Listening restarts only while the activity is resumed, so a clip that
                        // finishes behind another screen does not reopen the microphone.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            sRManager?.clickSpeechRecognition(false)
                        }
                    }

                }
            }


        }
    }

    /**
     * Cancels the view model's pending work before leaving; if no refresh is needed, no result is
     * set and the caller gets the platform default result.
     */
    private fun dismissView() {
        ChatAnalytics.send("voicemode_close_press")
        viewModel.cancelJob()

        if (viewModel.hasRefreshData()) {
            Log.e(tag, "set result ok called")
            val intentToPreviousScreen = Intent()
            // True only when the screen was opened for an existing conversation id.
            intentToPreviousScreen.putExtra("refresh_data", speakConversationID.isNotEmpty())
            intentToPreviousScreen.putExtra(
                "conversation_bot_model_id",
                viewModel.conversationBotModel.id.toHexString()
            )
            setResult(Activity.RESULT_OK, intentToPreviousScreen)
        }
        navigationManager.finishSlideLeft()
    }

    private fun isDarkModeOn(): Boolean {
        // Masks uiMode to its night bits, so the check is true only for UI_MODE_NIGHT_YES; in
        // Kotlin the infix and binds tighter than ==.
        return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Stops and resets only while playing; the player is released and the reference dropped either
     * way.
     */
    private fun pauseMediaPlayer() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
                it.reset()
                setLottieAnimation(1)
            }
            it.release()
            mediaPlayer = null
        }

    }

    /**
     * Converts the state code through the view model, then sets the record icon, the two Lottie
     * views and the hint label together. The dark or light animation is chosen on every call, and
     * the else branch covers every state other than the three named ones.
     */
    private fun setLottieAnimation(stateCode: Int = 0) {
        val vStateRecord = viewModel.getValueStateRecord(stateCode)
        binding.apply {
            viewSpeakActive.apply {
                when (vStateRecord) {
                    StateRecord.SPEAKING -> {
                        viewLottieRecord.setAnimation(
                            if (isDarkModeOn()) R.raw.ani_record_white else R.raw.ani_record
                        )
                        imgRecord.visibility = View.GONE
                        lottieRecord.visibility = View.VISIBLE
                        lottieRecord.playAnimation()
                        lblSuggestion.text = getString(R.string.start_talking)
                    }
                    StateRecord.THINKING -> {
                        imgRecord.visibility = View.VISIBLE
                        lblSuggestion.text = getString(R.string.think)
                        lottieRecord.visibility = View.GONE
                        viewLottieRecord.setAnimation(
                            if (isDarkModeOn()) R.raw.ani_thinking_white else R.raw.ani_thinking
                        )
                        imgRecord.setImageResource(R.drawable.icon_stop_record)
                        viewLottieRecord.playAnimation()
                    }

                    StateRecord.STOP -> {
                        imgRecord.visibility = View.VISIBLE
                        viewLottieRecord.setAnimation(
                            if (isDarkModeOn()) R.raw.ani_record_white else R.raw.ani_record
                        )
                        // Pausing, clearing and rewinding to frame 0 leaves the idle view on the
                        // first frame rather than where the last animation stopped.
                        viewLottieRecord.pauseAnimation()
                        viewLottieRecord.clearAnimation()
                        viewLottieRecord.frame = 0
                        imgRecord.setImageResource(R.drawable.icon_microphone)
                        lottieRecord.pauseAnimation()
                        lottieRecord.visibility = View.GONE
                        lblSuggestion.text = getString(R.string.tap_to_record)
                    }

                    else -> {
                        lblSuggestion.text = getString(R.string.stop_generate)
                        viewLottieRecord.setAnimation(
                            if (isDarkModeOn()) R.raw.ani_record_white else R.raw.ani_record
                        )
                        imgRecord.visibility = View.VISIBLE
                        lottieRecord.visibility = View.GONE
                        imgRecord.setImageResource(R.drawable.icon_stop_record)
                        viewLottieRecord.playAnimation()
                    }
                }
            }
        }

    }

    /**
     * The recognizer and its listener are set up first because both intro paths and the buttons
     * below call into them. A returning user goes straight to the active view with recognition
     * started, while a first-time user waits for Continue.
     */
    private fun setupView() {
        sRManager = SpeechRecognizerManager(this, true)
        sRManager?.setListener(speechRecognizerListener())
        if (AppPreferences.hasIntroSpeakView) {
            binding.apply {
                viewIntroSpeak.root.visibility = View.GONE
                viewSpeakActive.root.visibility = View.VISIBLE
                viewModel.stateView = 1
                sRManager?.clickSpeechRecognition(false)
            }
        } else {
            binding.apply {
                viewSpeakActive.root.visibility = View.GONE
                viewIntroSpeak.root.visibility = View.VISIBLE
            }
        }



        binding.btnDismiss.safeSetOnClickListener {
            dismissView()
        }

        binding.viewIntroSpeak.btnContinue.safeSetOnClickListener {
            // Persisting the flag makes later openings skip the intro in the branch above.
            AppPreferences.hasIntroSpeakView = true
            viewModel.stateView = 1
            binding.apply {
                viewIntroSpeak.root.visibility = View.GONE
                viewSpeakActive.root.visibility = View.VISIBLE
            }
            sRManager?.clickSpeechRecognition(false)

        }



        binding.viewSpeakActive.apply {

            btnMainLanguage.safeSetOnClickListener {
                ChatAnalytics.send("voicemode_changelanguage_press")
                navigationManager.gotoMainLanguage()
            }

            btnSpeak.safeSetOnClickListener {
                ChatAnalytics.send("voicemode_action_press")
                Log.e(tag, "btnSpeak called stateSpeakView: ${viewModel.stateSpeakView}")
                // The same button stops a running recognition, cancels a pending reply, starts
                // listening from idle, or stops playback and may open the paywall in any other
                // state.
                when (viewModel.getValueStateRecord(viewModel.stateSpeakView)) {
                    StateRecord.SPEAKING -> {
                        sRManager?.stopListening(false)
                    }

                    StateRecord.THINKING -> {
                        viewModel.cancelJob()
                        // The state is reset by hand here because cancelJob is not followed by any
                        // UI update in this activity.
                        setLottieAnimation(1)
                    }

                    StateRecord.STOP -> {
                        sRManager?.startListening()
                    }

                    else -> {
                        Log.e(tag, "btnSpeak called stateSpeakView: run here")
                        pauseMediaPlayer()
                        if (!AppPreferences.isPurchased) {
                            navigationManager.gotoSpeakIAP(SourceShowIAP.VOICE_MODE) {}
                        }
                    }
                }
            }

            // Hold-to-talk only applies while stateSpeakView is 0. A press flags the manager as
            // held, and a release clears the flag and stops listening; other actions return false
            // so they are not consumed.
            root.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    Log.e(tag, "Hold view")
                    if (viewModel.stateSpeakView == 0) {
                        lblSuggestion.text = getString(R.string.release_to_send)
                        sRManager?.hasHoldView = true
                    }

                } else if (event.action == MotionEvent.ACTION_UP) {
                    Log.e(tag, " not Hold view")
                    if (viewModel.stateSpeakView == 0) {
                        sRManager?.hasHoldView = false
                        sRManager?.stopListening(false)
                    }
                } else {
                    return@setOnTouchListener false
                }
                return@setOnTouchListener true
            }
        }
    }


    private fun speechRecognizerListener(): onResultsReady {
        return object : onResultsReady {
            override fun onUpdatedListening(isListening: Boolean, isResult: Boolean) {
                Log.e(
                    tag,
                    "onUpdatedListening called - value: isListening $isListening - isResult $isResult"
                )

                // A delivered result always shows the waiting state (2) whatever isListening says;
                // otherwise the code maps listening to 0 and not listening to 1, and it logs
                // analytics each time listening starts.
                if (!isResult) {
                    if (isListening) {
                        ChatAnalytics.send("voicemode_getstarted_press")
                    }
                    setLottieAnimation(if (isListening) 0 else 1)
                } else {
                    setLottieAnimation(2)
                }
            }

            override fun onStreamingResult(partialResults: String) {
                // The label switches only once partial text is non-empty, so silence keeps the
                // start prompt.
                if (partialResults.isNotEmpty()) {
                    binding.viewSpeakActive.lblSuggestion.text = getString(R.string.listening)
                }
            }

            override fun onResults(results: ArrayList<String>?) {
                results?.let {
                    // Null results send nothing; only the last entry, trimmed, is sent as the
                    // prompt.
                    val prompt = it.last().trim()
                    viewModel.sendPrompt(prompt)
                }
            }

            override fun onError(codeError: Int) {
                // Only ERROR_NO_MATCH is acted on, by stopping with true; every other error code
                // is ignored here.
                if (codeError == SpeechRecognizer.ERROR_NO_MATCH) {
                    sRManager?.stopListening(true)
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatAnalytics.send("voicemode_start_press")
        binding = ActivitySpeakBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[SpeakViewModel::class.java]
        // Missing extras become empty strings before they reach the view model's setup.
        speakConversationID = intent.getStringExtra("speak_conversation_bot_id") ?: ""
        viewModel.setup(
            speakConversationID,
            intent.getStringExtra("bot_model") ?: ""
        )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadCastReceiverIAP, IntentFilter("fromHome"))

        setContentView(binding.root)
        // Keep-screen-on is cleared in onStop and added again in onResume, so it holds only while
        // the screen is in use.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupView()
        bind()

        // Back goes through dismissView, so it sets the same result as the dismiss button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                dismissView()
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Recognizer, player and receiver are released in that order; the player reference is not
        // cleared here.
        sRManager?.destroy()
        mediaPlayer?.release()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastReceiverIAP)

    }

    override fun onPause() {
        super.onPause()
        // Stopping with true and showing idle ensures the microphone is not left listening while
        // another screen, such as language or IAP, is on top.
        sRManager?.stopListening(true)
        setLottieAnimation(1)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Only the part before the first "-" is shown, for example "en-US" gives "en", and a value
        // without a dash is shown whole. It is read on each resume, so a change made in the
        // language screen shows on return.
        binding.viewSpeakActive.lblLanguage.text =
            AppPreferences.languageForSpeech.split("-")[0].trim()
    }

    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // remove keep screen on activity
    }
}
