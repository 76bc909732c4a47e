/*
 * Runs the chat home screen: it builds the message list and the topic tags, wires the text, speech
 * and model-menu controls, and routes each send through ChatConversationViewModel, whose LiveData
 * feeds back into the views. The binding, view model, adapters, speech recognizer and player are
 * shared by every method, and the last two stay null until their preconditions hold. onCreate
 * registers two broadcast receivers that onDestroy unregisters, and the player exists only for
 * purchased users and is released on destroy. statusLive holds the path of the current audio file,
 * and the free daily message quota is reset in onResume and checked in sendMessage.
 */
package com.example.cca.views.Home.HomeV3

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.text.format.DateUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.PopupWindow
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.SpeechRecognizerManager
import com.example.cca.thirdparty.spToPx
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.RootActivity
import com.google.android.exoplayer2.ExoPlayer
import com.onesignal.OneSignal

import io.noties.markwon.Markwon
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.linkify.LinkifyPlugin

import com.example.cca.ads.AdsManager

import com.example.cca.databinding.ActivityHomeV3Binding
import com.example.cca.databinding.ItemTagViewBinding
import com.example.cca.databinding.ViewMenuModelAiBinding

import app.home.ui.ActivityAnimatorListener
import app.home.ui.AnimationUpdateListener
import app.home.ui.HomeActivityCallback

import app.chat.home.AudioPathHandler
import app.chat.home.ChatActionHandler
import app.chat.home.ChatAdapter
import app.chat.home.ChatConversationViewModel
import app.chat.home.ClickListener
import app.chat.home.CompletionCallback
import app.chat.home.DeferredAction
import app.chat.home.ErrorCallback
import app.chat.home.FocusChangeListener
import app.chat.home.HomeActivityReceiver
import app.chat.home.HomeClickHandler
import app.chat.home.InputTextWatcher
import app.chat.home.HomePlayerListener
import app.chat.home.OverLimitToastAction
import app.chat.home.TopicAdapter
import app.chat.home.TopicChipClickHandler

import app.listener.FunctionObserver

import com.example.cca.common.safeSetOnClickListener

import java.io.File
import kotlin.math.roundToInt

import com.example.cca.R

class HomeV3Activity : RootActivity() {
    lateinit var binding: ActivityHomeV3Binding
    lateinit var viewModel: ChatConversationViewModel
    lateinit var adapterTopic: TopicAdapter
    lateinit var adapter: ChatAdapter
    /**
     * Null until RECORD_AUDIO is granted. It is built in onCreate, after the permission result, or
     * in setupSpeechRecognition, so every use goes through a safe call.
     */
    var speechRecognizer: SpeechRecognizerManager? = null
    /**
     * Built only for purchased users in initPlayer, then released and set back to null in
     * onDestroy, so each use is a safe call that does nothing for free users.
     */
    var player: ExoPlayer? = null
    val fromHomeFilter = IntentFilter("fromHome")
    val voiceAssistantFilter = IntentFilter("voice_assistant_change")
    /**
     * As a property initializer this registration runs when the activity is constructed, which is
     * before it starts, as the result API requires.
     */
    val activityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            HomeActivityCallback(this, 1),
        )
    /**
     * One receiver per filter. Both are registered in onCreate with RECEIVER_NOT_EXPORTED, so
     * other apps' broadcasts do not reach them, and both are unregistered in onDestroy.
     */
    val homeReceiver = HomeActivityReceiver(this, 0)
    val voiceReceiver = HomeActivityReceiver(this, 1)

    fun copyToClipboard(message: String) {
        // A SecurityException is swallowed, so a refused copy shows no toast.
        try {
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).apply {
                val clip = ClipData.newPlainText("text", message)
                setPrimaryClip(clip)
                // The toast sits after setPrimaryClip inside the try, so it appears only when the
                // clip was set without an exception.
                Toast.makeText(this@HomeV3Activity, getString(R.string.code_copied), Toast.LENGTH_SHORT).show()
            }
        } catch (e: SecurityException) {
        }
    }

    /**
     * Does nothing for free users. For purchased users it first resets the speech panel to idle,
     * then, only if a player exists, stops it and deletes the file named by statusLive. statusLive
     * is cleared only when the delete succeeds, so a failed delete leaves the old path in place.
     */
    fun stopAndDeleteAudio() {
        player.toString()
        if (Config.isPurchased()) {
            setSpeechState(isLoading = false, isListening = false)
            player?.run {
                stop()
                val path = viewModel.statusLive.value
                if (path != null && File(path).delete()) {
                    viewModel.statusLive.value = null
                }
            }
        }
    }

    /**
     * Picks one of three panel states. Listening shows the loading overlay and the stop button,
     * hides every other control and loops the animation forever; isListening wins over isLoading.
     * Loading shows the pause icon and the listening text and disables the keyboard button. Idle
     * shows the speech icon and the setup text. For example, setSpeechState(isLoading = false,
     * isListening = false) gives idle with the keyboard enabled. The lottie resource is reapplied
     * on every call.
     */
    fun setSpeechState(lottie: Int = R.raw.loading_speech_to_text, isLoading: Boolean = false, isListening: Boolean = false) =
        binding.viewSpeech.run {
            viewLottie.setAnimation(lottie)
            if (isListening) {
                viewLottie.run {
                    repeatCount = ValueAnimator.INFINITE
                    playAnimation()
                }
                viewLoadingSpeech.visibility = View.VISIBLE
                btnStopResponse.visibility = View.VISIBLE
                lblResult.visibility = View.INVISIBLE
                btnSpeech.visibility = View.INVISIBLE
                viewAniSpeech.visibility = View.INVISIBLE
                btnKeyboard.visibility = View.INVISIBLE
            } else {
                viewLoadingSpeech.visibility = View.INVISIBLE
                btnStopResponse.visibility = View.INVISIBLE
                lblResult.visibility = View.VISIBLE
                btnSpeech.visibility = View.VISIBLE
                viewAniSpeech.visibility = View.VISIBLE
                btnKeyboard.visibility = View.VISIBLE
                // The lines above make everything visible first, and this branch then overrides
                // the animation and keyboard visibility for the loading or idle case.
                if (isLoading) {
                    viewAniSpeech.visibility = View.VISIBLE
                    btnSpeech.setImageResource(R.drawable.icon_pause_speech)
                    lblResult.text = getString(R.string.text_listening)
                    btnKeyboard.visibility = View.INVISIBLE
                    btnKeyboard.isEnabled = false
                } else {
                    viewAniSpeech.visibility = View.INVISIBLE
                    btnKeyboard.visibility = View.VISIBLE
                    btnKeyboard.isEnabled = true
                    btnSpeech.setImageResource(R.drawable.icon_speech)
                    lblResult.text = getString(R.string.text_setup_open_speech)
                }
            }
        }

    /**
     * Pending requests are cancelled before the reset, so a late reply cannot land in the new
     * conversation. The view model is set up again before recreate rebuilds the screen.
     */
    fun clearConversation() {
        binding.txtInput.text = null
        viewModel.cancelPendingRequests()
        stopAndDeleteAudio()
        viewModel.resetConversation()
        viewModel.setup(this@HomeV3Activity)
        this@HomeV3Activity.recreate()
    }

    fun sendMessage(text: String, isVoice: Boolean) {
        // Logged before the emptiness check, so empty sends are counted too.
        ChatAnalytics.sendPrompt(text)
        if (text.isNotEmpty()) {
            // The input and the speech label are cleared before any branch, so the typed text is
            // gone even when no request is sent.
            hideKeyboard()
            binding.viewSpeech.lblResult.text = ""
            binding.txtInput.text = null
            // Free users on the Gemini model get the upgrade notice and no request.
            if (AppPreferences.isGemini && !Config.isPurchased()) {
                viewModel.addUserMessage(text)
                viewModel.saveMessage(TalkModel(content = getString(R.string.upgrade_model_ai), type = 3, role = "system", isEnd = true, isRightToLeft = false))
                return
            }
            // Free users with no messages left for today get the premium notice instead of a request
            if (Config.isPurchased() || AppPreferences.countMessage != 0) {
                if (!isVoice) {
                    val callback = OverLimitToastAction(this, 0)
                    viewModel.makeAConversation.let {
                        // The length check is handed a DeferredAction before the user message is
                        // added and the loading flag is raised. The flag is set ahead of
                        // sendChatRequest so the isLoading observer reacts before any reply
                        // arrives.
                        viewModel.checkSentenceLength(text, DeferredAction(0, callback))
                        viewModel.addUserMessage(text)
                        viewModel.isLoading.value = true
                        it.sendChatRequest(
                            viewModel.totalTokens,
                            viewModel.conversation,
                            CompletionCallback(0, viewModel),
                            ErrorCallback(0, viewModel),
                        )
                    }
                } else {
                    // On the voice path every user's message is added and loading is set, but only
                    // purchased users send a request. Free users get an empty statusLive and the
                    // speech upgrade notice instead.
                    val callback = OverLimitToastAction(this, 1)
                    viewModel.makeAConversation.let {
                        viewModel.checkSentenceLength(text, DeferredAction(1, callback))
                        viewModel.addUserMessage(text)
                        viewModel.isLoading.value = true
                        if (Config.isPurchased()) {
                            it.sendChatRequest(
                                viewModel.totalTokens,
                                viewModel.conversation,
                                CompletionCallback(1, viewModel),
                                ErrorCallback(1, viewModel),
                            )
                        } else {
                            viewModel.statusLive.value = ""
                            val upgrade = viewModel.upgradeSpeechContent
                            viewModel.saveMessage(
                                TalkModel(content = upgrade, type = 3, role = "system", isEnd = true, isRightToLeft = false),
                            )
                        }
                    }
                }
            } else {
                val premium = viewModel.premiumContent
                viewModel.saveMessage(
                    TalkModel(content = premium, type = 3, role = "system", isEnd = true, isRightToLeft = true),
                )
            }
        }
    }

    /** The header card's menu: a pick ticks its model, makes it the one asked and names it on the card. */
    fun showModelMenu() {
        val menu = ViewMenuModelAiBinding.inflate(layoutInflater)
        val popup = PopupWindow(menu.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Each pick runs the menu action for that model, stores the choice and copies the menu's
        // label onto the header card.
        fun pick(gemini: Boolean) {
            (if (gemini) GeminiSelectedAction(menu, this) else GptSelectedAction(menu, this)).invoke()
            AppPreferences.isGemini = gemini
            binding.lblModelAI.text = menu.lblModelAI.text
        }
        // Run once with the stored choice before the popup shows, so the menu opens with the
        // current model ticked and the header label in step with it.
        pick(AppPreferences.isGemini)
        menu.btnGPT.safeSetOnClickListener { pick(false); popup.dismiss() }
        menu.btnGemini.safeSetOnClickListener { pick(true); popup.dismiss() }
        popup.showAsDropDown(binding.btnModelAI)
    }

    fun setupSpeechRecognition() {
        // Replaces any existing recognizer with a new one that uses the same callback kind as
        // onCreate.
        speechRecognizer = SpeechRecognizerManager(this, HomeActivityCallback(this, 1))
    }

    /**
     * Free users keep player null, so the audio code paths that test it skip playback for them.
     */
    fun initPlayer() {
        if (Config.isPurchased()) {
            player = ExoPlayer.Builder(this).build()
            player?.addListener(HomePlayerListener(this))
        }
    }

    /**
     * Animates an int from startValue to endValue over 500 ms after a 150 ms delay, passing each
     * frame to AnimationUpdateListener. viewNeedHide must be a ViewGroup, or the cast throws
     * ClassCastException.
     */
    fun animateValue(
        viewNeedHide: View,
        startValue: Int,
        endValue: Int,
        isFadeIn: Boolean,
    ) {
        val widthAnimation = ValueAnimator()
        widthAnimation.setIntValues(startValue, endValue)
        widthAnimation.duration = 500
        widthAnimation.startDelay = 150
        widthAnimation.addUpdateListener(
            AnimationUpdateListener(isFadeIn, this, viewNeedHide as ViewGroup, 1),
        )
        widthAnimation.addListener(ActivityAnimatorListener(isFadeIn, this, 1))
        val animation = AnimatorSet()
        // The set wraps the single animator so the accelerate-decelerate interpolator applies to
        // it.
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.play(widthAnimation)
        animation.start()
    }

    /**
     * Every configuration change delivered here reapplies the stored night mode and rebuilds the
     * screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
    }

    /**
     * Every recreate, including the one in clearConversation, reapplies the stored night mode from
     * AppPreferences.
     */
    override fun recreate() {
        super.recreate()
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OneSignal.promptForPushNotifications()
        // The receivers are registered before the layout is inflated, so a broadcast can arrive
        // before the views are set. Each must be unregistered in onDestroy.
        ContextCompat.registerReceiver(this, homeReceiver, fromHomeFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, voiceReceiver, voiceAssistantFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        binding = ActivityHomeV3Binding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[ChatConversationViewModel::class.java]
        // The view model is set up before setContentView and before any observer is attached
        // below.
        viewModel.setup(this)
        setContentView(binding.root)
        val adsManager = AdsManager()
        // Ads are preloaded only for users who have not purchased.
        if (!AppPreferences.isPurchased()) adsManager.preload(this)
        // The recognizer is created here only if audio permission is already granted. Otherwise it
        // waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            speechRecognizer =
                SpeechRecognizerManager(
                    this,
                    HomeActivityCallback(this, 1),
                )
        }
        initPlayer()

        // Keeps the tag bindings in topicList order, so each index handed to TopicChipClickHandler
        // matches its topic.
        val map = mutableListOf<ItemTagViewBinding>()
        adapterTopic = TopicAdapter(ChatActionHandler(this))
        binding.viewTopics.listTopics.apply {
            layoutManager = LinearLayoutManager(this@HomeV3Activity, LinearLayoutManager.VERTICAL, false)
            adapter = adapterTopic
        }
        // Both rows are emptied first, so rebuilding the screen does not duplicate the tags.
        binding.viewTopics.viewOdd.removeAllViews()
        binding.viewTopics.viewEven.removeAllViews()
        viewModel.topicList.forEachIndexed { index, item ->
            val itemBinding =
                ItemTagViewBinding.inflate(
                    LayoutInflater.from(this),
                    binding.viewTopics.viewOdd,
                    false,
                )
            itemBinding.lblTitle.text = item.title
            // Size each tag to its measured title plus padding
            val layoutParams = itemBinding.root.layoutParams
            val paint = Paint()
            paint.textSize = 12f.spToPx(this)
            // The width is the title's width at 12sp plus 70 px. For example, a title that
            // measures 100 px gives a 170 px tag.
            layoutParams.width = (paint.measureText(item.title) + 70f).roundToInt()
            itemBinding.root.layoutParams = layoutParams
            // Even indexes, including 0, go to viewEven and odd ones to viewOdd. Topics 0, 2 and 4
            // fill one row, and 1 and 3 fill the other.
            if (index % 2 != 0) {
                binding.viewTopics.viewOdd.addView(itemBinding.root)
            } else {
                binding.viewTopics.viewEven.addView(itemBinding.root)
            }
            map.add(itemBinding)
        }

        map.forEachIndexed { index, tag ->
            tag.root.safeSetOnClickListener(TopicChipClickHandler(this, index, map, binding.viewTopics))
        }

        val actionHandler = ChatActionHandler(this)
        // Markwon with the linkify and task-list plugins renders message markdown, and the adapter
        // uses it to draw each message's text.
        val builder = Markwon.builder(this)
        builder.usePlugin(LinkifyPlugin.create())
        builder.usePlugin(TaskListPlugin.create(this))
        val textRenderer = builder.build()
        adapter = ChatAdapter(actionHandler, this, textRenderer)
        binding.listView.apply {
            layoutManager = LinearLayoutManager(this@HomeV3Activity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = this@HomeV3Activity.adapter
        }
        binding.viewCountOneDay.safeSetOnClickListener(HomeClickHandler(this, 4))
        binding.btnMore.safeSetOnClickListener(HomeClickHandler(this, 5))
        binding.btnSend.safeSetOnClickListener(HomeClickHandler(this, 6))
        binding.btnHistory.safeSetOnClickListener(HomeClickHandler(this, 7))
        binding.txtInput.addTextChangedListener(InputTextWatcher(this))
        binding.txtInput.onFocusChangeListener = FocusChangeListener(this, 0)
        binding.txtInput.setOnClickListener(ClickListener(this, 0))
        binding.viewSpeech.btnSpeech.safeSetOnClickListener(HomeClickHandler(this, 8))
        binding.viewSpeech.btnStopResponse.safeSetOnClickListener(HomeClickHandler(this, 9))
        binding.viewSpeech.btnKeyboard.safeSetOnClickListener(HomeClickHandler(this, 10))
        binding.viewSpeech.lblResult.movementMethod = ScrollingMovementMethod()
        binding.btnTools.safeSetOnClickListener(HomeClickHandler(this, 11))
        binding.btnModelAI.safeSetOnClickListener { showModelMenu() }
        // All four observers are bound to this activity's lifecycle. headerLive carries the
        // remaining free count that onResume publishes, and statusLive's audio path goes to
        // AudioPathHandler.
        viewModel.headerLive.observe(this, FunctionObserver(HomeClickHandler(this, 0), 2))
        viewModel.messageItems.observe(this, FunctionObserver(HomeClickHandler(this, 1), 2))
        viewModel.isLoading.observe(this, FunctionObserver(HomeClickHandler(this, 2), 2))
        viewModel.statusLive.observe(this, FunctionObserver(AudioPathHandler(this), 2))
    }

    /**
     * For purchased users, audio that is still playing is stopped, its file is deleted and the
     * release is logged. Any recognizer stops listening when the screen pauses.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
        if (Config.isPurchased()) {
            player?.run {
                if (isPlaying) {
                    stopAndDeleteAudio()
                    ChatAnalytics.startTextToSpeech(true, "releasePlayer")
                }
            }
        }
        if (!(null == speechRecognizer || null == speechRecognizer)) speechRecognizer?.stopListening(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both receivers were registered in onCreate. unregisterReceiver would throw
        // IllegalArgumentException for one that was not.
        unregisterReceiver(homeReceiver)
        unregisterReceiver(voiceReceiver)
        player?.release()
        // Nulling the player after release makes later safe calls skip it.
        player = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Request code 1 with a grant builds the recognizer and starts listening at once. An
            // empty result, as when the request is cancelled, or a denial shows the denied toast.
            1 -> {
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    speechRecognizer =
                        SpeechRecognizerManager(
                            this,
                            HomeActivityCallback(this, 1),
                        )
                    speechRecognizer?.clickSpeechRecognition(false)
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.permission_audio_denied),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }

            else -> {
                // Any other request code resets the panel to idle and shows the denied toast
                // whatever the grant results are.
                setSpeechState(isLoading = false, isListening = false)
                Toast.makeText(this, getString(R.string.permission_audio_denied), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        with(binding.viewCountOneDay) {
            try {
                // For purchased users the inner test is false, so the daily counter view is
                // hidden.
                if (Config.isPurchased()) {
                    this.visibility =
                        if (Config.isPurchased().not() && CCARemoteConfig.configai.turn_on_free == 1) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                } else {
                    // The free message quota is reset once per day
                    if (DateUtils.isToday(AppPreferences.timestampCurrent).not()) {
                        AppPreferences.timestampCurrent = System.currentTimeMillis()
                        AppPreferences.countMessage = 3
                    }
                    viewModel.headerLive.value = AppPreferences.countMessage
                }
            } catch (error: NoClassDefFoundError) {
                error.localizedMessage
            } catch (error: ClassNotFoundException) {
                error.localizedMessage
            }
        }
    }
}
