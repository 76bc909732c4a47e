/*
 * Runs the real-time voice screen. On creation it checks audio permission, then gets a
 * WebSocketClient, registers listener callbacks and connects. The callbacks post integer state
 * codes to the view model, and its LiveData drives setLottieAnimation to swap the animation, the
 * icon and the speak button. Pausing stops the client service and resets the state to 0, and
 * onResume reconnects only if a pause did that. The back press and the dismiss button both go
 * through dismissView, which disconnects before finishing.
 */
package com.example.cca.view_ver_2.voice_realtime

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityVoiceRealTimeBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.view_ver_2.voice_realtime.service.WebSocketClient

class VoiceRealTimeActivity : RootActivity() {
    private lateinit var binding: ActivityVoiceRealTimeBinding
    private lateinit var viewModel: VoiceRealTimeViewModel
    private lateinit var webSocketClient: WebSocketClient
    private val tag = "VoiceRealTimeActivity"
    /**
     * Only onPause sets this, and only when a client exists, so the first onResume after onCreate
     * does not open a second connection beside the one handleRecorded starts.
     */
    private var reconnectOnResume = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoiceRealTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel =
            ViewModelProvider(this)[VoiceRealTimeViewModel::class.java]
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setupView()
        bind()
        handleRecorded()

        // Back navigation goes through dismissView, so the close event is logged and the socket is
        // disconnected just as with the dismiss button.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    dismissView()
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The client is assigned only in setupWebSocket, which runs only after audio permission is
        // granted, so without this check a pause after a denial would throw
        // UninitializedPropertyAccessException.
        if (this::webSocketClient.isInitialized) {
            webSocketClient.stopService()
            // Posting 0 returns the UI to the SETUP animation while disconnected, until the
            // reconnect reports recording again.
            viewModel.setValueVoiceRealTime(0)
            reconnectOnResume = true
        }
    }


    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (reconnectOnResume) {
            // The flag is cleared before reconnecting, so a later resume reconnects only after
            // another pause.
            reconnectOnResume = false
            setupWebSocket()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cleared in onStop and added again in onResume when the screen returns from the background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun bind(){
        // This is tied to the activity lifecycle; each posted code, for example 2 from
        // onPlayVoiceAI, redraws the screen through setLottieAnimation.
        viewModel.stateVoiceRealTime.observe(this){
            setLottieAnimation(it)
        }
    }

    private fun dismissView(){
        ChatAnalytics.send("voice_real_time_close_press")
        // The client only exists once audio permission was granted
        if (this::webSocketClient.isInitialized) {
            webSocketClient.disconnect()
        }
        this@VoiceRealTimeActivity.finish()
    }

    private fun handleRecorded(){
        // With permission already granted it connects at once; otherwise a true result connects,
        // and a false result shows the denied popup, creates no client and leaves the screen in
        // SETUP.
        if (checkPermissionAudio()){
            setupWebSocket()
        }else{
            requestAudioPermission {
                if (it){
                    Log.e(tag, "setupSocket: called", )
                    setupWebSocket()
                }else{
                    val title =  this@VoiceRealTimeActivity.getString(R.string.record_audio)
                    val mess = this@VoiceRealTimeActivity.getString(R.string.permission_audio_denied)
                    this@VoiceRealTimeActivity.popupDeniedPermission(title,mess)
                }

            }
        }
    }

    private fun isDarkModeOn(): Boolean {
        // Masking keeps only the night bits of uiMode, so other mode flags do not affect the
        // comparison.
        return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    private fun setLottieAnimation(stateCode: Int = 0) {
        // Indexing relies on each value equaling its ordinal; a code outside 0..3 throws instead
        // of falling back to ERROR as the view model's valueStateRecord does.
        val state = StateVoiceRealTime.entries[stateCode]
        when(state){
            StateVoiceRealTime.SETUP ->{
                binding.viewLottieRecord.setAnimation(
                    if (isDarkModeOn()) R.raw.ani_thinking_white else R.raw.ani_thinking
                )
                binding.imgRecord.visibility = View.GONE
                // Only SETUP starts playback here; in the other states the record animation is
                // loaded but left for onSpeechStared and onSpeechStopped to start and rewind.
                binding.viewLottieRecord.playAnimation()
                // INVISIBLE keeps the button's layout space, so nothing shifts when it becomes
                // VISIBLE.
                binding.btnSpeak.visibility = View.INVISIBLE
            }
            else ->{
                binding.imgRecord.visibility = View.VISIBLE
                binding.viewLottieRecord.setAnimation(
                    if (isDarkModeOn()) R.raw.ani_record_white else R.raw.ani_record
                )
                binding.imgRecord.setImageResource(R.drawable.icon_stop_record)
                binding.lblSuggestion.text = this@VoiceRealTimeActivity.getString(R.string.speaking_to_start)
                binding.btnSpeak.visibility = View.VISIBLE
            }
        }
    }
    private fun setupView(){
        binding.btnDismiss.safeSetOnClickListener {
            dismissView()
        }

        binding.btnSpeak.safeSetOnClickListener {
            ChatAnalytics.send("voice_real_time_action_press")
            // The callback's Boolean picks the icon: true shows the stop icon and false shows the
            // microphone.
            webSocketClient.playOrStopAudio {
                Log.e(tag, "btnSpeak: $it")
                if (it){
                    binding.imgRecord.setImageResource(R.drawable.icon_stop_record)
                }else{
                    binding.imgRecord.setImageResource(R.drawable.icon_microphone)
                }
            }
        }

    }

    private fun setupWebSocket(){
        webSocketClient = WebSocketClient.getInstance(this@VoiceRealTimeActivity)
        // The listener is registered before connect(), so events raised while connecting reach
        // this activity.
        webSocketClient.setListener(object : WebSocketClient.SocketListener{
            override fun onOpen() {

            }

            override fun onClosed() {
                // A closed connection ends the screen.
                this@VoiceRealTimeActivity.finish()
            }

            override fun onFailure() {

            }

            override fun onStartRecording() {
                // Code 1 switches from the thinking animation to the recording UI.
                viewModel.setValueVoiceRealTime(1)
            }

            override fun onSpeechStared() {
                binding.viewLottieRecord.playAnimation()
            }

            override fun onSpeechStopped() {
                binding.viewLottieRecord.pauseAnimation()
                // Rewinding to frame 0 makes the next onSpeechStared play from the start.
                binding.viewLottieRecord.setFrame(0)
            }

            override fun onPlayVoiceAI() {
                // Code 2 falls into the same else branch of setLottieAnimation as code 1.
                viewModel.setValueVoiceRealTime(2)
            }

            override fun onReconnect() {

            }
        })
        webSocketClient.connect()
    }
}
