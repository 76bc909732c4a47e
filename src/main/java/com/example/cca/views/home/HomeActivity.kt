/*
 * Runs the chat screen. Typed text, or text recognised from speech, goes through handlerSend into
 * HomeViewModel. Observers set up in bind watch the view model's LiveData and update the message
 * list, the send button icon and the daily-count label, and they play each returned audio file
 * with ExoPlayer. A bottom card slides between a text-input panel and a speech panel, and
 * handlerDisplayViewSpeech picks which speech controls show for the idle, listening and loading
 * states. setupUI must run before bind because the listChat observer uses the adapter that setupUI
 * creates, and the two receivers registered in onCreate are unregistered in onDestroy.
 */
package com.example.cca.views.Home

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.PopupMenu
import androidx.core.animation.doOnEnd
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.lottie.LottieDrawable
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.ads.AdsManager
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.databinding.ActivityHomeBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.SpeechRecognizerManager
import com.example.cca.manager.onResultsReady
import com.example.cca.model.ChatModel
import com.example.cca.views.IAP.IAPActivity
import com.example.cca.views.Settings.SettingsActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.onesignal.OneSignal

import java.io.File

class HomeActivity: AppCompatActivity() {
    /**
     * Created and preloaded in onCreate; the reward callbacks reach it through safe calls, so they
     * do nothing while it is null.
     */
    private var adsManager: AdsManager? = null
    lateinit var binding: ActivityHomeBinding
    lateinit var viewModel: HomeViewModel
    lateinit var adapter: HomeAdapter
    /**
     * Inside this class, `intent` names this filter, not the activity's launch Intent, because a
     * member property wins over the platform getter.
     */
    private val intent = IntentFilter("dark_mode")
    private val intentIAP = IntentFilter("fromHome")
    /**
     * Plays the audio for the latest response and is null when nothing is loaded; it is rebuilt
     * for each new pathAudio value and freed by the stop button or onDestroy.
     */
    var player: ExoPlayer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adsManager = AdsManager()
        adsManager?.preload(this@HomeActivity)

        // RECEIVER_NOT_EXPORTED limits both receivers to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, broadCastReceiverGetData, intent, ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, broadCastReceiverIAP, intentIAP, ContextCompat.RECEIVER_NOT_EXPORTED)

        binding = ActivityHomeBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]


        // The content view has to be set before setupUI and bind run, because both read binding
        // views.
        setContentView(binding.root)

        OneSignal.promptForPushNotifications();

        setupUI()
        bind()
    }

    /**
     * The player is toggled first, so audio paused in onPause resumes here. For free users, a
     * stored timestamp from an earlier day restarts the quota: the timestamp is set to now,
     * countMessage to 3, and count is updated so its observer redraws the label.
     */
    override fun onResume() {
        super.onResume()
        Log.e("onResume", "onResume ${AppPreferences.limit_reward_ads}")
        Log.e("onResume", "onResume ${AppPreferences.reward_video_unlock_limited_message}")
        Log.e("onResume", "onResume ${AppPreferences.reward_video_revice_free_message}")
        Log.e("onResume", "onResume ${AppPreferences.isPurchased}")
        releasePlayer()
        if(!AppPreferences.isPurchased) {
            if (!DateUtils.isToday(AppPreferences.timestampCurrent)) {
                Log.e("is_today", "no is_today")
                AppPreferences.timestampCurrent = System.currentTimeMillis()
                AppPreferences.countMessage = 3
                viewModel.count.value = AppPreferences. countMessage
            } else {
                Log.e("is_today", "yes is_today")
            }
        }else{
            // Purchased users skip the daily reset, and only the label's visibility is refreshed
            // from showFreeMessage.
            binding.lblCountOneDay.isVisible = viewModel.showFreeMessage()
        }
    }

    override fun onPause() {
        super.onPause()
        Log.e("onPause", "onPause called")
        // Both teardown steps happen on every pause, so a running listening session does not
        // outlive the visible screen.
        releasePlayer()
        releaseSpeechToText()
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.e("onConfigurationChanged", "onConfigurationChanged called")

        // Reapplies the stored night mode and then rebuilds the activity, so every configuration
        // change delivered here ends in a recreate.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes )
        recreate()

    }

    override fun recreate() {
        super.recreate()
        // Runs after super.recreate, which only schedules the rebuild; the new instance also
        // applies the same mode again in setupUI.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
    }

    override fun onDestroy() {
        super.onDestroy()
        // These match the two registrations in onCreate, and each receiver must be unregistered
        // exactly once.
        unregisterReceiver(broadCastReceiverGetData)
        unregisterReceiver(broadCastReceiverIAP)
        player?.release()
        player = null
    }

    private fun setupUI(){
        // Applies the stored theme before the list and label are configured.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        adapter = HomeAdapter(object : HomeListener{
            // Retries a request by putting the stored user text back into the input and sending it
            // with the default arguments.
            override fun handleNetwork() {
                binding.txtInput.setText(viewModel.currentTextUser)
                handlerSend()
            }

            override fun gotoIAP(chatModel: ChatModel) {
                // Kept so that broadCastReceiverIAP can send this message's content again once the
                // purchase broadcast arrives.
                viewModel.previousContentUser = chatModel
                val intent = Intent(this@HomeActivity, IAPActivity::class.java)
                intent.putExtra("fromHome", 1)
                intent.putExtra("isUpgradeSpeech",viewModel.isRunningSpeech)
                startActivity(intent)
                Animatoo.animateSlideUp(this@HomeActivity)
            }

            override fun handlerCopyText(content: String, view: View, isUser: Boolean) {
                // Stores the text that the copy and share actions in showMenu later read.
                viewModel.currentContent = ""
                viewModel.currentContent = content
                if(isUser) {
                    showMenu(view)
                } else {
                    showMenu(view)
                }
            }

            override fun showRewardUpgrade(item: ChatModel) {
                adsManager?.showReward(this@HomeActivity, "", RewardUpgradeHandler(this@HomeActivity,item))
            }

            override fun showRewardLimited(item: ChatModel, chatUser: ChatModel) {
                adsManager?.showReward(this@HomeActivity, "", RewardLimitedHandler(this@HomeActivity,item,chatUser))
            }

        },this)

        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false).apply {
            // stackFromEnd fills the list from the bottom, so a short chat sits next to the input
            // area.
            stackFromEnd = true
        }
        binding.listView.apply {
            layoutManager = manager
            adapter = this@HomeActivity.adapter
        }

        // The label appears only when showFreeMessage allows it. Setting count triggers its
        // observer to render the text, and tapping the label opens the purchase screen without the
        // fromHome extra.
        if(viewModel.showFreeMessage()){
            binding.lblCountOneDay.isVisible = true
            viewModel.count.value = AppPreferences.countMessage
            safeSetOnClickListener(binding.lblCountOneDay) {
                startActivity(Intent(this@HomeActivity, IAPActivity::class.java))
                Animatoo.animateSlideUp(this@HomeActivity)
            }
        }else{
            binding.lblCountOneDay.isVisible = false
        }
    }

    private fun bind(){

        viewModel.setupViewModel(this)
        // Sets the text shown on the keyboard's send action key.
        binding.txtInput.setImeActionLabel("SEND", EditorInfo.IME_ACTION_SEND)

        safeSetOnClickListener(binding.btnMore){
            ChatAnalytics.send("more_action")
            val intent = Intent(this@HomeActivity, SettingsActivity::class.java)
            startActivity(intent)
            Animatoo.animateSlideLeft(this@HomeActivity)
        }

        safeSetOnClickListener(binding.btnSend){
            // isSend chooses the button's role: true sends the typed text, anything else opens the
            // speech panel. handlerSend sets it to false after a non-empty send.
            if(viewModel.isSend.value == true){
                handlerSend()
            }else{
                ChatAnalytics.handlerClickMicro()
                handlerViewSpeech()
            }
        }

        binding.txtInput.addTextChangedListener(
            HomeActivityTextWatcher(binding.txtInput, this@HomeActivity)
        )

        safeSetOnClickListener(binding.viewSpeech.btnSpeech){
            // The flag is flipped here and then stored again by didSelectedBtnSpeech, which starts
            // or stops recognition to match it.
            viewModel.isRunningSpeech = !viewModel.isRunningSpeech
            ChatAnalytics.speechToText(viewModel.isRunningSpeech)
            didSelectedBtnSpeech(viewModel.isRunningSpeech)
        }

        safeSetOnClickListener(binding.viewSpeech.btnStopResponse){
            ChatAnalytics.stopResponse()
            // With a player present, only a playing one is stopped and freed. With no player, the
            // view model's job is cancelled instead. In every case the panel then returns to the
            // idle state.
            player?.let {
                if(it.isPlaying){
                    it.stop()
                    it.release()
                    player = null
                }
            } ?: run {
                viewModel.job.cancel()
            }
            handlerDisplayViewSpeech()
        }

        safeSetOnClickListener(binding.viewSpeech.btnKeyboard){
            ChatAnalytics.handlerClickKeyboard()
            // Shrinks the card from 500 to 150 with show false, which brings the text input back
            // when the animation ends.
            slideView(binding.cardView,500,150, false)
        }

        viewModel.listChat.observe(this@HomeActivity){ listChat ->
            Log.e("listChat","listChat callled!!!!")
            // The whole list is handed to the adapter, and the view then jumps to the newest item.
            adapter.getData(listChat)
            binding.listView.scrollToPosition(adapter.itemCount - 1)
        }

        viewModel.isSend.observe(this@HomeActivity){ isSend ->
            animateChangeSend(isSend)
        }

        Config.isAnimated().observe(this){isAnim ->
            handlerIsEnabledViewInput(!isAnim)
        }
        viewModel.count.observe(this){ count ->
            binding.lblCountOneDay.text = HtmlCompat.fromHtml(String.format(getString(R.string.count_message),count), HtmlCompat.FROM_HTML_MODE_COMPACT)
            binding.lblCountOneDay.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake))
        }

        viewModel.pathAudio.observe(this){ pathAudio->
            player?.let {
                it.release()
                player = null
            }

            player = ExoPlayer.Builder(this).build()

            val dataSourceFactory: DataSource.Factory = DefaultDataSource.Factory(this)
            // Builds a progressive source for the local file at pathAudio, so the file must
            // already exist when this observer fires.
            val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(
                    MediaItem.fromUri(Uri.fromFile(File(pathAudio)))
                )

            player?.setMediaSource(mediaSource)
            // playWhenReady makes playback start as soon as prepare finishes buffering, with no
            // separate play call.
            player?.playWhenReady = true
            player?.seekTo(0, 0)
            player?.prepare()
            player?.addListener(HomeActivityPlayerListener(this))
        }
    }

    private var speechRecognizerManager: SpeechRecognizerManager? = null

    /**
     * The defaults are evaluated at call time, so a call with no arguments sends the current input
     * text as typed. Input that trims to empty only hides the keyboard, clears the speech label
     * and logs the prompt.
     */
    private fun handlerSend(textInput: String = binding.txtInput.text.toString(), isSpeech: Boolean = false){
        hideKeyboard()
        binding.viewSpeech.lblResult.text = ""
        val content = textInput.trim()
        ChatAnalytics.sendPrompt(content)
        if(content.isNotEmpty()){
            // Resetting this counter lets animateChangeSend animate the button change caused by
            // isSend becoming false.
            viewModel.numberChangeSpeechToSend = 0
            viewModel.isSend.value = false
            // Speech from a free user is not sent: the panel is reset to idle and an upgrade
            // message is added instead.
            if(isSpeech && !AppPreferences.isPurchased){
                this.handlerDisplayViewSpeech()
                viewModel.addUpgradeSpeechMessage()
                return
            }else{
                binding.txtInput.text = null
                viewModel.addUserMessage(content)
                viewModel.setLoading(true)
                binding.listView.scrollToPosition(adapter.itemCount - 1)
                // The default argument false disables both input controls while the request is
                // pending.
                this.handlerIsEnabledViewInput()
                // Example: a free user with countMessage 0 who types "hi" sees the user message
                // and the loading state, then a limit message, and cca is never called.
                if (AppPreferences.countMessage == 0 && !AppPreferences.isPurchased){
                    viewModel.addLimitedMessage()
                    return
                }else{
                    viewModel.cca(content)
                }
            }
        }
    }

    private fun handlerViewSpeech(){
        hideKeyboard()
        // Grows the card from 150 to 500 with show true, which reveals the speech panel.
        slideView(binding.cardView, 150,500)
    }

    private fun hideKeyboard(){
        ContextCompat.getSystemService(this, InputMethodManager::class.java)?.hideSoftInputFromWindow(currentFocus?.windowToken,0)
    }

    private fun showMenu(v: View) {
        val popupMenu = PopupMenu(this, v)
        popupMenu.setForceShowIcon(true)
        popupMenu.menuInflater.inflate(R.menu.menu_chat_ai, popupMenu.menu)
        // The copy item copies currentContent to the clipboard, and any other item shares it.
        // Returning true marks the click as handled.
        popupMenu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
            if (item.itemId == R.id.copy) {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("text", viewModel.currentContent)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this@HomeActivity, getString(R.string.copy_toast_msg), Toast.LENGTH_SHORT).show()
            }else{
                shareContent()
            }
            return@OnMenuItemClickListener true
        })

        popupMenu.setOnDismissListener {

        }
        popupMenu.show()
    }
    private fun shareContent() {
        ChatAnalytics.send("share_action")
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name")
            // trimIndent removes indentation shared by all lines and drops blank first and last
            // lines before sharing.
            shareIntent.putExtra(Intent.EXTRA_TEXT, viewModel.currentContent.trimIndent())
            // A failure to start the chooser is caught and logged, so the screen stays open.
            startActivity(Intent.createChooser(shareIntent, "choose one"))
        } catch (e: Exception) {
            Log.e("errorShare", "error message: " + e.message)
        }
    }

    /**
     * Calling this with no argument disables input. The isAnimated observer passes true to enable
     * it again.
     */
    internal fun handlerIsEnabledViewInput(isEnabled: Boolean = false){
        binding.btnSend.isEnabled = isEnabled
        binding.txtInput.isEnabled = isEnabled
    }

    private fun animateChangeSend(isSend: Boolean){
        // When the counter is 1, the icon swap and fades are skipped entirely.
        if(viewModel.numberChangeSpeechToSend == 1) return
        binding.btnSend.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out))
        if(isSend){
            binding.btnSend.setImageResource(R.drawable.bg_icon_send)
        }else{
            binding.btnSend.setImageResource(R.drawable.icon_gallery)
        }
        binding.btnSend.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
    }

    /**
     * Animates from currentHeight to newHeight over 500 ms after a 150 ms delay. Each frame sets
     * the card's minimum height and the speech panel's height to the current value. show decides
     * whether the speech panel is visible and whether the card background is transparent (speech
     * panel) or the chat color (text input).
     */
    private fun slideView(view: View, currentHeight: Int, newHeight: Int, show: Boolean = true) {
        val slideAnimator = ValueAnimator.ofInt(currentHeight, newHeight).setDuration(500)
        slideAnimator.startDelay = 150
        slideAnimator.addUpdateListener { animation1: ValueAnimator ->
            val value = animation1.animatedValue as Int
            binding.viewSpeech.root.isInvisible = !show
            view.minimumHeight = value
            binding.viewSpeech.root.layoutParams.height = value
            binding.viewSpeech.root.requestLayout()

            // The getColor overload that takes a theme only exists from API 23, so older devices
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.cardView.setCardBackgroundColor(if (show) Color.TRANSPARENT else resources.getColor(R.color.bg_chat_ai,null))
            } else {
                binding.cardView.setCardBackgroundColor(if (show) Color.TRANSPARENT else resources.getColor(R.color.bg_chat_ai))
            }

            // The text input stays hidden for the whole slide and reappears at the end only when
            // show is false.
            binding.viewTextInput.isInvisible = true
            binding.viewSpeech.viewContainer.isInvisible = !show
        }

        slideAnimator.doOnEnd {
            binding.viewTextInput.isVisible = !show
            binding.viewSpeech.viewLottie.playAnimation()
        }

        val animationSet = AnimatorSet()
        // The set passes its interpolator to the slide animator, easing the height change at both
        // ends.
        animationSet.interpolator = AccelerateDecelerateInterpolator()
        animationSet.play(slideAnimator)
        animationSet.start()
    }

    /**
     * Stores the flag, starts or stops recognition, and switches the panel to its listening or
     * idle state.
     */
    fun didSelectedBtnSpeech(isRunSpeech: Boolean){
        viewModel.isRunningSpeech = isRunSpeech
        runSpeechRecognition(viewModel.isRunningSpeech)
        handlerDisplayViewSpeech(viewModel.isRunningSpeech)
    }

    /**
     * Three states result. Loading shows only the stop button and loops the animation. Listening,
     * meaning recognition without loading, shows the speech animation, hides and disables the
     * keyboard button, and shows the listening text. Idle shows the setup prompt. The Lottie
     * animation is reset on every call.
     */
    fun handlerDisplayViewSpeech(recognition: Boolean = false ,isLoading: Boolean = false, nameAni: Int = R.raw.firebase_common_keep){
        binding.viewSpeech.viewLottie.setAnimation(nameAni)
        binding.viewSpeech.viewLoadingSpeech.isInvisible = !isLoading
        if(isLoading) {
            binding.viewSpeech.viewLottie.repeatCount = LottieDrawable.INFINITE
            binding.viewSpeech.viewLottie.playAnimation()
        }
        binding.viewSpeech.lblResult.isInvisible = isLoading
        binding.viewSpeech.btnSpeech.isInvisible = isLoading
        binding.viewSpeech.viewAniSpeech.isInvisible = isLoading
        binding.viewSpeech.btnKeyboard.isInvisible = isLoading
        binding.viewSpeech.btnStopResponse.isInvisible = !isLoading

        if(!isLoading){
            binding.viewSpeech.viewAniSpeech.isInvisible = !recognition
            binding.viewSpeech.btnSpeech.setImageResource(if(recognition) R.drawable.icon_hi_chat_ai else R.drawable.icon_setting_tick)
            binding.viewSpeech.lblResult.text = getString(if(recognition) R.string.text_listening else R.string.text_setup_open_speech)
            binding.viewSpeech.btnKeyboard.isInvisible = recognition
            binding.viewSpeech.btnKeyboard.isEnabled = !recognition
        }
    }

    /**
     * Toggles playback instead of freeing the player: a playing player is paused, and an idle one
     * is started again. Because onResume calls this, audio paused in onPause resumes on return.
     * The player is freed when a new audio path arrives, the stop button ends playback, or the
     * activity is destroyed.
     */
    private fun releasePlayer() {
        player?.let { player ->
            if (player.isPlaying) {
                player.pause()
                ChatAnalytics.startTextToSpeech(true, "releasePlayer")
            }else{
                player.play()
                ChatAnalytics.startTextToSpeech(false, "releasePlayer")
            }
        }
    }

    private fun releaseSpeechToText(){
        // Acts only while speech mode is on and the manager is still listening; the manager is
        // then destroyed, cleared and the panel reset. isRunningSpeech itself is left unchanged.
        if(viewModel.isRunningSpeech){
            speechRecognizerManager?.let { speech ->
                if(speech.ismIsListening()){
                    speech.destroy()
                    speechRecognizerManager = null
                    handlerDisplayViewSpeech()
                }
            }
        }
    }

    private fun runSpeechRecognition(isOn: Boolean) {
        // Runtime permission applies from API 23. When it is missing, a request is made, and
        // recognition starts later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissionAudio()) {
                handlerSpeechRecognition(isOn)
            } else {
                requestPermission()
                Log.e("runSpeechRecognition", "runSpeechRecognition called")
            }
        } else {
            handlerSpeechRecognition(isOn)
        }
    }

    private fun requestPermission(){
        // Request code 1 is the value that onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            1)
    }

    private fun handlerSpeechRecognition(isOn: Boolean){
        // Turning off destroys the current manager but keeps the reference.
        if(!isOn) {
            speechRecognizerManager?.destroy()
            return
        }
        speechRecognizerManager = SpeechRecognizerManager(this@HomeActivity, object: onResultsReady {
            override fun onResults(results: ArrayList<String>?) {
                Log.e("onResults", "onResults called $results")
                // The manager is destroyed and cleared before the results are handled, so the next
                // session needs a new manager.
                speechRecognizerManager?.destroy()
                speechRecognizerManager = null
                results?.let {
                    // The last entry of the results is treated as the final text. It is sent with
                    // isSpeech true, so free users receive the upgrade message instead of a
                    // request.
                    binding.viewSpeech.lblResult.text = results.last().trim()
                    handlerDisplayViewSpeech(isLoading = true)
                    handlerSend(results.last().trim(), true)
                    ChatAnalytics.requestSpeechToText(results.last().trim())
                } ?: run {
                    handlerDisplayViewSpeech(isLoading = false)
                }
            }

            override fun onStreamingResult(partialResults: ArrayList<String>?) {
                Log.e("onStreamingResult", "onStreamingResult called $partialResults")
                partialResults?.let {
                    // Partial results are shown untrimmed while listening continues.
                    binding.viewSpeech.lblResult.text = partialResults.last()
                }
            }

        })
        Log.e("speechRecognizerManager","==== $speechRecognizerManager")
    }

    private fun checkPermissionAudio(): Boolean {
        Log.e("check_permission_audio", ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO).toString())
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == 1){
            // When permission is granted, the panel shows the listening state and recognition
            // starts. When it is denied, the panel goes idle and a long toast appears, since a
            // duration of 1 equals LENGTH_LONG. Any other request code also resets the panel to
            // idle.
            if(grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED ){
                handlerDisplayViewSpeech(true)
                handlerSpeechRecognition(true)
            }else{
                handlerDisplayViewSpeech()
                Toast.makeText(this@HomeActivity,getString(R.string.permission_audio_denied),1).show()
            }
        }else{
            handlerDisplayViewSpeech()
        }
    }

    private val broadCastReceiverGetData  = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            Log.e("onReceive", " onReceive called home ${AppPreferences.darkthemes}!!!")
            // A theme broadcast rebuilds the screen, and the recreate override applies the stored
            // night mode.
            recreate()
        }
    }

    private val broadCastReceiverIAP  = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            Log.e("onReceive", " broadCastReceiverIAP called!!!")
            Log.e("onReceive", " broadCastReceiverIAP called!!! ${AppPreferences.isPurchased}")
            // After a purchase the count label is hidden, the chat is replaced with a new list
            // holding the opening and success messages, and the message saved in gotoIAP is sent
            // again as typed text.
            binding.lblCountOneDay.isVisible = false
            viewModel.listChat.value = ArrayList()
            viewModel.addFirstWordsMessage()
            viewModel.addPremiumSuccessMessage()
            handlerSend(viewModel.previousContentUser.content, false)
        }
    }
}
