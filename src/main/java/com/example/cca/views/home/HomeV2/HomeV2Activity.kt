/*
 * Runs the main chat screen, where a typed or spoken prompt becomes a stored message and a request
 * made by the view model, and the answers come back through LiveData observers. sendMessage checks
 * length limits and the daily quota, then picks a speech request, a chat request or an upgrade
 * notice. Observers refresh the message list, turn the input controls on and off, redraw the
 * speech panel, animate the input bar and play returned audio through an ExoPlayer that exists
 * only for purchased users. Two receivers registered in onCreate and removed in onDestroy turn
 * in-app broadcasts into a model choice and a keyboard-settings screen. The binding and view model
 * must exist before any observer or click handler runs.
 */
package com.example.cca.views.Home.HomeV2

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.text.method.ScrollingMovementMethod
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.recyclerview.widget.LinearLayoutManager
import app.home.ui.HomeActivityCallback
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.views.Conversation.ConversationActivity
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import com.example.cca.views.Register.KeyboardVisibilityUtil
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.linkify.LinkifyPlugin
import com.airbnb.lottie.LottieDrawable
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.ChatRatingInterface
import com.example.cca.manager.Config
import com.example.cca.manager.SpeechRecognizerManager
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.IAP.IAPActivity
import com.onesignal.OneSignal
import java.io.File
import kotlin.jvm.internal.Ref
import com.example.cca.R
import com.example.cca.databinding.ActivityHomeV2Binding

class HomeV2Activity : AppCompatActivity(), ChatRatingInterface {

    /**
     * Assigned in onCreate before any view is touched; every handler in this activity reads views
     * through it.
     */
    lateinit var binding: ActivityHomeV2Binding
    lateinit var viewModel: HomeV2ViewModel
    lateinit var adapter: HomeV2Adapter
    lateinit var adapterTopics: TopicsAdapter
    /**
     * Created with two empty callbacks, so it is only held here and reports visibility changes to
     * nothing.
     */
    private var keyboardHelper: KeyboardVisibilityUtil? = null
    /**
     * Null until the RECORD_AUDIO permission is held, either at onCreate or after the grant in
     * onRequestPermissionsResult, so every call on it goes through a safe call.
     */
    var speechRecognizer: SpeechRecognizerManager? = null
    /**
     * Built only by initPlayer for purchased users; for everyone else it stays null, and all
     * playback, alert and release paths become no-ops.
     */
    var player: ExoPlayer? = null
    /**
     * The action strings here must match the broadcasts sent elsewhere in the app, or the
     * receivers never fire.
     */
    private val fromHomeFilter = IntentFilter("fromHome")
    private val voiceAssistantFilter = IntentFilter("voice_assistant_change")

    /**
     * Used only by startSettingsActivity to open system or keyboard settings screens.
     */
    private val startActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                data?.let {
                }
            }
        }

    /** The conversation list hands its pick (or a new chat) back under result code 1994811. */
    val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeActivityCallback(this, 0))

    /**
     * Maps a button label to a settings route. For example, "Enable keyboard" stores
     * countActiveKeyboard = 2 and opens the system input-method list. Any other value, null
     * included, calls openSettingsModel with "", which matches no model and changes nothing, and
     * then opens the purchase screen.
     */
    private fun checkOpenKeyboardChat(keyboardChat: String?, errorNavigate: String?) {
        when (keyboardChat) {
            "Enable Permission" -> startSettingsActivity(errorNavigate)
            "Set as default keyboard" -> startSettingsActivity("show")
            "Enable keyboard" -> {
                AppPreferences.countActiveKeyboard = 2
                startSettingsActivity("active")
            }
            "enable" -> {
                AppPreferences.countActiveKeyboard = 2
                startSettingsActivity(null)
            }
            else -> {
                openSettingsModel("")
                openIapScreen()
            }
        }
    }

    /**
     * The extra tells the purchase screen whether the speech panel was showing when it was opened.
     */
    fun openIapScreen() {
        val intent = Intent(this, IAPActivity::class.java).apply {
            putExtra("isUpgradeSpeech", binding.viewSpeech.root.isVisible)
        }
        startActivity(intent)
        Animatoo.animateSlideUp(this)
    }

    /**
     * Pins the topic container's bottom to the list's bottom with a 20 px margin and hides "see
     * more". The ChangeBounds transition animates viewTextInput, and onLayoutFinished runs from
     * onTransitionEnd, so callers that need the final layout must do that work there.
     */
    private fun hideTopicsWithTransition(onLayoutFinished: () -> Unit = {}) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.viewTextInput)
        constraintSet.connect(
            R.id.viewContainerTopic,
            ConstraintSet.BOTTOM,
            R.id.listView,
            ConstraintSet.BOTTOM,
            20
        )
        constraintSet.applyTo(binding.viewTextInput)

        val changesBound = ChangeBounds().apply {
            addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    onLayoutFinished.invoke()
                }

                override fun onTransitionResume(transition: Transition) {
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionCancel(transition: Transition) {
                }

                override fun onTransitionStart(transition: Transition) {
                }
            })
        }

        TransitionManager.beginDelayedTransition(binding.viewTextInput, changesBound)
        binding.viewTopics.btnSeeMore.isGone = true
    }

    /**
     * Stores the name only when it equals one of the six listed model names. Any other string,
     * including "", leaves AppPreferences.chatModel as it was.
     */
    private fun openSettingsModel(openSettingModel: String?) {
        when (openSettingModel) {
            ChatModel.GPT35.modelName -> AppPreferences.chatModel = ChatModel.GPT35.modelName
            ChatModel.GPT4.modelName -> AppPreferences.chatModel = ChatModel.GPT4.modelName
            ChatModel.GPT4o.modelName -> AppPreferences.chatModel = ChatModel.GPT4o.modelName
            ChatModel.GPT4o_mini.modelName ->
                AppPreferences.chatModel = ChatModel.GPT4o_mini.modelName
            ChatModel.AUTO.modelName -> AppPreferences.chatModel = ChatModel.AUTO.modelName
            ChatModel.GPT5.modelName -> AppPreferences.chatModel = ChatModel.GPT5.modelName
        }
    }

    /**
     * "active" opens the system input-method settings and "show" opens the default-keyboard picker
     * intent. Every other value, null included, is passed through to AndroidUtils.keyboardSetting.
     * All three go through startActivityLauncher.
     */
    private fun startSettingsActivity(keyboardChat: String?) {
        when (keyboardChat) {
            "active" -> startActivityLauncher.launch(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
            "show" -> startActivityLauncher.launch(
                AndroidUtils.intentInputMethodDefault(this, KeyboardService())
            )

            else -> startActivityLauncher.launch(
                AndroidUtils.keyboardSetting(
                    this,
                    KeyboardService(),
                    keyboardChat
                )
            )
        }
    }

    /**
     * A model choice in the broadcast is applied first. timesHomeAndReceive then goes up on every
     * broadcast that has a context and intent, even when Config.statusFunction is false and no
     * settings screen opens.
     */
    private val fromHomeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            context ?: return
            intent.getStringExtra("openSettingModel")?.let {
                openSettingsModel(it)
            }
            val checkOpenKey = intent.getStringExtra("checkOpenKey")
            val errorNavigate = intent.getStringExtra("errorNavigate")
            AppPreferences.timesHomeAndReceive += 1
            if (Config.statusFunction) {
                checkOpenKeyboardChat(checkOpenKey, errorNavigate)
            }

        }
    }

    /**
     * Same routing as fromHomeReceiver, but it reads its own extra keys, keeps no counter and does
     * not check Config.statusFunction.
     */
    private val voiceAssistantReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            context ?: return
            intent.getStringExtra("openSettingModelVoice")?.let {
                openSettingsModel(it)
            }
            val checkOpenKey = intent.getStringExtra("checkVoiceAssistantKey")
            val errorNavigate = intent.getStringExtra("voiceAssistantErrorNavigate")
            checkOpenKeyboardChat(checkOpenKey, errorNavigate)
        }
    }

    /**
     * Called through ChatRating.listener, which onCreate sets to this activity.
     */
    override fun didClickedDismiss() {
        viewModel.saveResponseId()
    }

    /**
     * A type-2 system message holds the thank-you text after the user rates, so it shows in the
     * conversation list.
     */
    override fun didClickedRating() {
        viewModel.saveMessage(
            itemMessage = TalkModel(
                role = "system",
                content = viewModel.ratingThanks,
                type = 2,
                isUpgradeSpeech = false
            )
        )
    }

    /**
     * This runs only for configuration changes the activity handles itself. It reapplies the
     * stored theme and then rebuilds the activity, so those changes still produce a fresh layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Asks for notification permission on every creation of this screen.
        OneSignal.promptForPushNotifications()

        // Registered as not exported, so only broadcasts from this app reach it. The matching
        // unregisterReceiver calls are in onDestroy.
        ContextCompat.registerReceiver(
            this,
            fromHomeReceiver,
            fromHomeFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            voiceAssistantReceiver,
            voiceAssistantFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // The binding is inflated and the view model created before setContentView. loadStrings
        // runs before anything reads viewModel.firstWords, ratingThanks or upgradeSpeechMessage.
        binding = ActivityHomeV2Binding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[HomeV2ViewModel::class.java]
        viewModel.loadStrings(this)
        setContentView(binding.root)
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        keyboardHelper = KeyboardVisibilityUtil(binding.root, {}, {})
        // Routes the rating dialog's dismiss and rate buttons to didClickedDismiss and
        // didClickedRating.
        ChatRating.listener = this
        // Partial results are written to the speech label. A final non-empty result is sent as a
        // speech message (sendByCamera = true), and a final empty one only stops the animation.
        // The same callback is built again in onRequestPermissionsResult, so a change here must be
        // made there too.
        if (hasAudioPermission()) {
            speechRecognizer = SpeechRecognizerManager(this, ResultHandler<String?, Boolean> { value, isFinal ->
                if (value != null) {
                    binding.viewSpeech.lblResult.setText(value)
                }
                if (isFinal) {
                    if (value?.isNotEmpty() == true) {
                        sendMessage(value, true)
                    } else {
                        stopAnimation()
                    }
                }
            })
        }
        // The player is created before the alert observer is attached, so returned audio can play
        // as soon as the LiveData emits.
        initPlayer()

        // One Markwon instance, with link detection and task-list rendering, is shared by all
        // message rows through the adapter.
        val builder = Markwon.builder(this@HomeV2Activity)
        builder.usePlugin(LinkifyPlugin.create())
        builder.usePlugin(TaskListPlugin.create(this@HomeV2Activity))
        val features = builder.build()
        // Each row action arrives as a filter string. Unknown strings are ignored, and
        // "onClickedRegenerate" acts only when its payload is a Pair.
        adapter =
            HomeV2Adapter(ResultHandler<Any?, String>(this@HomeV2Activity) { file, filterValue ->

                when (filterValue) {
                    "stopTextToSpeech" -> {
                        stopSpeechPlayback()
                    }

                    "copied" -> {
                        Toast.makeText(
                            this@HomeV2Activity,
                            getString(R.string.copied),
                            Toast.LENGTH_SHORT
                        )
                            .show()

                    }

                    "updatePayment" -> {
                        openIapScreen()
                    }

                    "onClickedRegenerate" -> {
                        // The Pair carries (image-request flag, prompt text). For example,
                        // Pair(false, "hello") stores a user message "hello" with isRequestImage =
                        // false. A non-Boolean first value makes the cast throw.
                        when (file) {
                            is Pair<*, *> -> {
                                binding.viewSpeech.lblResult.text = ""
                                setInputButtonsEnabled(false)
                                viewModel.saveMessage(
                                    TalkModel(
                                        role = "user",
                                        content = file.second.toString(),
                                        type = 1,
                                        isUpgradeSpeech = false,
                                        isUpgrade = false,
                                        isRequestImage = file.first as Boolean,
                                    )
                                )
                                // Both the success and error paths cancel the running animation.
                                // The inputs disabled above are turned back on only by the
                                // loadingLiveData observer.
                                viewModel.sendRequest(completion = {
                                    stopAnimation()
                                }, error = {
                                    stopAnimation()
                                })
                            }
                        }
                    }
                }
            }, this@HomeV2Activity, features)
        val linearLayoutManager =
            LinearLayoutManager(this@HomeV2Activity, LinearLayoutManager.VERTICAL, false)
        // stackFromEnd keeps a short conversation pinned to the bottom, next to the input bar.
        linearLayoutManager.stackFromEnd = true
        binding.listView.apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            adapter = this@HomeV2Activity.adapter
        }

        // The daily-quota badge appears only for free users when remote config has turn_on_free ==
        // 1. It is seeded from the stored count so the observer draws the number at once.
        if (!Config.isPurchased && CCARemoteConfig.configai.turn_on_free == 1) {
            binding.viewCountOneDay.isVisible = true
            viewModel.messageLiveData.value = AppPreferences.countMessage
            binding.viewCountOneDay.safeSetOnClickListener {
                openIapScreen()
            }
        } else {
            binding.viewCountOneDay.isGone = true
        }
        binding.txtInput.apply {
            setImeActionLabel("SEND", EditorInfo.IME_ACTION_SEND)
        }
        // This only collapses the topic area; it does not send anything.
        binding.btnMore.safeSetOnClickListener {
            hideTopicsWithTransition()
        }
        binding.btnSend.safeSetOnClickListener {
            sendMessage(binding.txtInput.text.toString(), false)
        }

        binding.btnHistory.safeSetOnClickListener {
            gotoConversationList()
        }
        binding.txtInput.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
        }

        // Inside this block, btnSpeech and the other names resolve to the speech panel's views.
        with(binding.viewSpeech) {
            btnSpeech.safeSetOnClickListener {
                clickAudioSpeech()
            }
            btnStopResponse.safeSetOnClickListener {
                stopSpeechPlayback()
            }
            btnKeyboard.safeSetOnClickListener {
                keyboardClick()
            }
            binding.viewSpeech.lblResult.movementMethod = ScrollingMovementMethod()
        }
        binding.btnMoreFeature.safeSetOnClickListener {
            gotoListPrompt()
        }
        // A mutable flag in a Ref box, shared by the topic layout manager's canScrollVertically,
        // the "see more" handler and showListTopic. It starts false, so the list cannot scroll at
        // first.
        val expand = Ref.BooleanRef()
        adapterTopics =
            TopicsAdapter(onCLickItem = { index, isClickSubcription ->
                if (isClickSubcription) {
                    gotoPremiumSubcription()
                } else {
                    // Topics are paged by viewModel.counter. Pages 0 to 2 accept indices 0 to 3,
                    // page 3 accepts 0 to 2 and page 4 accepts 0 to 1. For example, counter 1 with
                    // index 2 loads the page starting at 2 + 1*4 = 6. Any other tap ends paging.
                    val lengthNormal = 4
                    if (viewModel.counter < 3 && index < lengthNormal) {
                        showOtherListTopic(index + (viewModel.counter * 4))
                    } else
                        if (viewModel.counter == 3 && index < 3) {
                            showOtherListTopic(index + (viewModel.counter * 4))
                        } else if (viewModel.counter == 4 && index < 2) {
                            showOtherListTopic(index + (viewModel.counter * 4))
                        } else {
                            // End of paging: show the sample question, add a 24 px top margin,
                            // empty the shared topic list and hide "see more".
                            viewModel.updateMessage(viewModel.getString(R.string.text_example_asking))
                            binding.viewTextInput.updateLayoutParams<ViewGroup.LayoutParams> {
                                (this as ViewGroup.MarginLayoutParams).setMargins(0, 24, 0, 0)
                            }
                            viewModel.topicList.clear()
                            adapterTopics.items = viewModel.topicList
                            adapterTopics.notifyDataSetChanged()
                            binding.viewTopics.btnSeeMore.isGone = true
                        }
                }

            }, onSelectTemplate = { template ->
                // The template becomes the question, as on the third home.
                binding.txtInput.setText(template)
            })
        // Topic list only scrolls once it has been expanded
        binding.viewTopics.listTopics.layoutManager = object : LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        ) {
            override fun canScrollVertically(): Boolean {
                return expand.element
            }
        }

        // The adapter and the view model share the same topicList instance until
        // showOtherListTopic replaces it.
        binding.viewTopics.listTopics.adapter = adapterTopics
        adapterTopics.items = viewModel.topicList
        adapterTopics.notifyDataSetChanged()
        binding.viewTopics.btnSeeMore.safeSetOnClickListener {
            showListTopic(expand, true)
        }
        // The list is copied into a new ArrayList before it is handed to the adapter. The view
        // scrolls to the last message only when there is one, because index -1 is not a valid
        // position.
        viewModel.conversationsLiveData.observe(this@HomeV2Activity) {
            adapter.getData(ArrayList(it))
            if (it.isNotEmpty()) binding.listView.scrollToPosition(it.size - 1)
        }
        // This is the only path in this activity that turns the send button and input back on
        // after a request.
        viewModel.loadingLiveData.observe(this@HomeV2Activity) { isLoading ->
            setInputButtonsEnabled(!isLoading)
        }
        // Every status change redraws the speech panel with default arguments, which is the idle
        // layout.
        viewModel.speechStatusLiveData.observe(this@HomeV2Activity) {
            updateSpeechState()
        }
        // true slides the input bar in with a 20 px top margin; false slides it back to 0 and
        // hides it.
        Config.isAnimated.observe(this@HomeV2Activity) { isAnimated ->
            animateSetupButtons(isAnimated)
        }
        viewModel.messageLiveData.observe(this@HomeV2Activity) { count ->
            updateCountMessage(count)
        }

        // A non-empty path or URI replaces the current media item and starts playback. Null or
        // empty values, such as the null set by stopSpeechPlayback, are ignored.
        viewModel.alertLiveData.observe(this@HomeV2Activity) { alert ->
            if (!alert.isNullOrEmpty()) {
                player?.run {
                    val mediaItem = MediaItem.fromUri(alert)
                    setMediaItem(mediaItem)
                    prepare()
                    playWhenReady = true
                }

            }
        }
    }

    /**
     * Pauses any answer audio first so it does not play over the microphone. Without permission it
     * asks with request code 1, and onRequestPermissionsResult then creates the recognizer and
     * starts listening.
     */
    fun clickAudioSpeech() {
        player?.pause()
        if (!hasAudioPermission()) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            return
        }
        speechRecognizer?.clickSpeechRecognition(false)
    }

    private fun keyboardClick() {
        stopSpeechPlayback()
        updateSpeechState()
    }

    /**
     * The prompt is trimmed and logged to analytics before the emptiness check, so empty prompts
     * are logged too, but nothing else happens for them.
     */
    fun sendMessage(message: String, sendByCamera: Boolean) {
        val messageText = message.trim()
        ChatAnalytics.sendPrompt(messageText)
        if (messageText.isNotEmpty()) {
            // The welcome message is added once, on the first non-empty send, and the flag is set
            // from 0 to 1.
            if (AppPreferences.numberFirstOpenApp == 0) {
                AppPreferences.numberFirstOpenApp = 1
                viewModel.saveMessage(
                    itemMessage = TalkModel(
                        role = "system",
                        content = viewModel.firstWords,
                        type = 2,
                        isUpgradeSpeech = false,
                        isUpgrade = true
                    )
                )
            }

            // Words are counted by splitting on single spaces, so repeated spaces count as extra
            // items. For example, "a  b" gives 3. Purchased users are stopped above 2100 items
            // with a toast; free users are stopped above 500 with an upgrade message, and their
            // input is kept.
            if (Config.isPurchased) {
                if (messageText.split(" ").size > 2100) {
                    hideKeyboard()
                    Toast.makeText(
                        this@HomeV2Activity,
                        getText(R.string.over_characters),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            } else {
                if (messageText.split(" ").size > 500) {
                    viewModel.addUpgradeMessage(true)
                    return
                }
            }

            hideKeyboard()

            binding.viewSpeech.lblResult.text = ""
            binding.viewTopics.root.isGone = true

            // The user message is stored before the list is shown. The topic page counter goes
            // back to 0 and the input is cleared.
            viewModel.saveMessage(
                itemMessage = TalkModel(
                    role = "user",
                    content = messageText,
                    type = 1,
                    isUpgradeSpeech = false,
                )
            )

            binding.listView.isVisible = true
            viewModel.counter = 0

            binding.txtInput.setText(null)

            setInputButtonsEnabled(false)

            // A free user's speech prompt is saved but never sent. An upgrade-speech notice of
            // type 3 follows it instead.
            if (sendByCamera && !Config.isPurchased) {
                updateSpeechState()
                viewModel.saveMessage(
                    itemMessage = TalkModel(
                        role = "system",
                        content = viewModel.upgradeSpeechMessage,
                        type = 3,
                        isUpgradeSpeech = true,
                        isRequestImage = false
                    )
                )
                return
            } else {
                // A free user with 0 messages left gets an upgrade notice in place of a request.
                // Otherwise, speech input goes through sendSpeechRequest and typed input through
                // sendChatRequest.
                if (AppPreferences.countMessage == 0 && !Config.isPurchased) {
                    viewModel.addUpgradeMessage(false)
                } else {
                    if (sendByCamera) {
                        viewModel.sendSpeechRequest()
                    } else {
                        viewModel.sendChatRequest()
                    }
                }
            }
        }
    }

    private fun setInputButtonsEnabled(enabled: Boolean) {
        binding.btnSend.isEnabled = enabled
        binding.txtInput.isEnabled = enabled
        binding.viewInput.isEnabled = enabled
    }

    /**
     * expand is set to the opposite of enabled, and the adapter is told the same value. topicList
     * is read again after the view model call so the adapter shows the list the view model now
     * holds.
     */
    private fun showListTopic(expand: Ref.BooleanRef, enabled: Boolean) {
        expand.element = !enabled
        viewModel.showListTopic(enabled)
        adapterTopics.expand = expand.element
        adapterTopics.items = viewModel.topicList
        adapterTopics.notifyDataSetChanged()
    }

    /**
     * The counter is increased before lengthByCounter is called, so the length is that of the new
     * page. A start of 0 takes the first 8 topics. subList throws if the range passes the end of
     * Config.listTopics, and toMutableList copies it so clearing topicList later leaves
     * Config.listTopics intact.
     */
    private fun showOtherListTopic(sizeByCounter: Int) {
        viewModel.scrollX = 0
        viewModel.counter += 1

        val newList = if (sizeByCounter != 0) {
            Config.listTopics.subList(sizeByCounter, sizeByCounter + viewModel.lengthByCounter())
        } else {
            Config.listTopics.take(8)
        }

        viewModel.topicList = newList.toMutableList()
        adapterTopics.items = viewModel.topicList
        adapterTopics.notifyDataSetChanged()
    }

    private fun hideKeyboard() {
        ContextCompat.getSystemService(this, InputMethodManager::class.java)?.hideSoftInputFromWindow(
            this.currentFocus?.windowToken,
            0
        )
    }

    /**
     * Removes both receivers registered in onCreate, stops any playback through releasePlayer,
     * then frees and drops the player.
     */
    override fun onDestroy() {
        ChatRating.dismissDialog()
        super.onDestroy()
        unregisterReceiver(fromHomeReceiver)
        unregisterReceiver(voiceAssistantReceiver)
        releasePlayer()
        player?.release()
        player = null
    }

    /**
     * Leaving the screen hides the keyboard, stops answer audio for purchased users and stops the
     * recognizer.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
        releasePlayer()
        speechRecognizer?.stopListening(false)
    }

    /**
     * Acts only for purchased users while audio is playing. Playback is stopped and logged with
     * the "releasePlayer" reason.
     */
    private fun releasePlayer() {
        if (Config.isPurchased) {
            player?.let {
                if (it.isPlaying) {
                    stopSpeechPlayback()
                    ChatAnalytics.startTextToSpeech(true, "releasePlayer")
                }
            }
        }
    }

    /**
     * DefaultDataSource reads local files as well as network URIs, which lets the alert observer
     * play file paths. The player and its listener exist only for purchased users.
     */
    fun initPlayer() {
        if (Config.isPurchased) {
            val httpDataSourceFactory = DefaultDataSource.Factory(this)
            val mediaSourceFactory = DefaultMediaSourceFactory(this)
                .setDataSourceFactory(httpDataSourceFactory)
            player = ExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
            player?.addListener(PlayerListener(this))
        }
    }


    /**
     * For example, -3 shows "30", 150 shows "99+" and 4 shows "4". Purchased users see no change.
     */
    private fun updateCountMessage(count: Int) {
        if (Config.isPurchased) {
            return
        } else {
            val countMessage: String = when {
                count < 0 -> "30"
                count > 99 -> "99+"
                else -> "$count"
            }
            binding.lblCountOneDay.text = countMessage
        }
    }

    /**
     * For free users, the first resume on a new day stamps the time and resets the allowance to 5.
     * The stored count is then pushed into LiveData to refresh the badge. For purchased users the
     * badge is hidden. Both class-loading errors are caught and dropped.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (!Config.isPurchased) {
                if (!DateUtils.isToday(AppPreferences.timestampCurrent)) {
                    AppPreferences.timestampCurrent = System.currentTimeMillis()
                    AppPreferences.countMessage = 5
                }
                viewModel.messageLiveData.value = AppPreferences.countMessage
            } else {
                val viewCountOneDay = binding.viewCountOneDay
                if (Config.isPurchased) {
                    viewCountOneDay.isGone = true
                } else {
                    if (CCARemoteConfig.configai.turn_on_free == 1) {
                        viewCountOneDay.isVisible = true
                    } else {
                        viewCountOneDay.isGone = true
                    }
                }
            }
        } catch (ex: NoClassDefFoundError) {
            ex.localizedMessage
        } catch (ex: ClassNotFoundException) {
            ex.localizedMessage
        }
    }

    /**
     * Does nothing when no animator exists. Otherwise, setting isAnimated to false also slides the
     * input bar away through animateSetupButtons.
     */
    private fun stopAnimation() {
        viewModel.animator?.let {
            it.cancel()
            Config.isAnimated.value = false
        }
    }

    /**
     * Opens the conversation list with a plain startActivity, so no result comes back here, unlike
     * gotoConversationList.
     */
    private fun checkOpenConversation() {
        val intent = Intent(this, ConversationActivity::class.java)
        startActivity(intent)
        Animatoo.animateSlideDown(this@HomeV2Activity)
    }

    fun hasAudioPermission(): Boolean {
        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO).toString()
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * true animates the top margin from 0 to 20 and shows the view at the start. false animates it
     * from 20 to 0 and sets the view to GONE on the frame that reaches 0.
     */
    private fun animateSetupButtons(isAnimated: Boolean) {
        animateView(
            view = binding.viewInput,
            from = if (isAnimated) 0 else 20,
            to = if (isAnimated) 20 else 0,
            hideView = true
        )
    }

    /**
     * The animation runs for 500 ms after a 150 ms delay. Each frame also applies fixed paddings,
     * 48 px on the more-feature button and 48 px at the top of the text-input area. onAnimationEnd
     * writes the final margin again, so a cancelled animation still ends at the target value. The
     * AnimatorSet's interpolator is applied to the single animator.
     */
    private fun animateView(view: View, from: Int, to: Int, hideView: Boolean) {
        val animator = ValueAnimator()
        animator.setIntValues(from, to)
        animator.duration = 500
        animator.startDelay = 150
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            if (hideView && value == to && to == 0)
                view.visibility = View.GONE
            binding.btnMoreFeature.updatePadding(left = 48, right = 48)
            binding.viewTextInput.updatePadding(
                top = 48
                )
            view.updateLayoutParams<ViewGroup.LayoutParams> {
                (this as ViewGroup.MarginLayoutParams).setMargins(0, value, 0, 0)
            }

        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (hideView && to != 0) view.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                view.updateLayoutParams<ViewGroup.LayoutParams> {
                    (this as ViewGroup.MarginLayoutParams).setMargins(0, to, 0, 0)
                }
            }
        })
        val animation = AnimatorSet()
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.play(animator)
        animation.start()
    }

    /**
     * The stored theme is reapplied after the activity is rebuilt.
     */
    override fun recreate() {
        super.recreate()
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
    }

    /**
     * Acts only for purchased users: it resets the speech panel to idle and stops the player. The
     * alert file is deleted, and the LiveData is cleared only when that delete succeeds.
     */
    fun stopSpeechPlayback() {
        player.toString()
        if(Config.isPurchased){
        updateSpeechState()
        player?.run {
            stop()
            val alertPath = viewModel.alertLiveData.value
            if (alertPath != null && File(alertPath).delete()){
                viewModel.alertLiveData.value = null
            }
        }
    }
    }

    /**
     * There are three layouts. Text-to-speech loops the Lottie animation and shows only the stop
     * button. Listening shows the pause icon and "listening" text and disables the keyboard
     * button. Idle, which is what the default arguments give, shows the mic icon and setup text
     * and enables the keyboard button.
     */
    fun updateSpeechState(animationResId: Int = R.raw.loading_speech_to_text, isSpeechRecognitionEnabled: Boolean = false, isTextToSpeechEnabled: Boolean = false) {
        with(binding.viewSpeech) {
            viewLottie.setAnimation(animationResId)

            if (isTextToSpeechEnabled) {
                viewLottie.repeatCount = LottieDrawable.INFINITE
                viewLottie.playAnimation()
                viewLoadingSpeech.isVisible = true
                btnStopResponse.isVisible = true
                lblResult.isInvisible = true
                btnSpeech.isInvisible = true
                viewAniSpeech.isInvisible = true
                btnKeyboard.isInvisible = true
            } else {
                viewLoadingSpeech.isInvisible = true
                btnStopResponse.isInvisible = true
                lblResult.isVisible = true
                btnSpeech.isVisible = true
                viewAniSpeech.isVisible = true
                btnKeyboard.isVisible = true

                if (isSpeechRecognitionEnabled) {
                    viewAniSpeech.isVisible = true
                    btnSpeech.setImageResource(R.drawable.icon_pause_speech)
                    lblResult.text = getString(R.string.text_listening)
                    btnKeyboard.isInvisible = true
                    btnKeyboard.isEnabled = false
                } else {
                    viewAniSpeech.isInvisible = true
                    btnKeyboard.isVisible = true
                    btnKeyboard.isEnabled = true
                    btnSpeech.setImageResource(R.drawable.icon_speech)
                    lblResult.text = getString(R.string.text_setup_open_speech)
                }
            }

        }

    }

    /**
     * Request code 1 is the microphone request from clickAudioSpeech. A grant builds the
     * recognizer and starts listening at once. A denial, an empty result or any other request code
     * shows the denied toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    speechRecognizer =
                        SpeechRecognizerManager(
                            this,
                            ResultHandler<String?, Boolean> { value, isFinal ->
                                if (value != null) {
                                    binding.viewSpeech.lblResult.setText(value)
                                }
                                if (isFinal) {
                                    if (value?.isNotEmpty() == true) {
                                        sendMessage(value, true)
                                    } else {
                                        stopAnimation()
                                    }
                                }
                            })
                    speechRecognizer?.clickSpeechRecognition(false)
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.permission_audio_denied),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }

            else -> {
                Toast.makeText(this, getString(R.string.permission_audio_denied), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    private fun gotoListPrompt() {
        startActivity(
            Intent(
                this,
                EditActivity::class.java
            )
        )
        Animatoo.animateSlideUp(this)
    }

    /**
     * Uses activityLauncher so that HomeActivityCallback receives the conversation the user picks.
     */
    private fun gotoConversationList() {
        activityLauncher.launch(
            Intent(
                this@HomeV2Activity,
                ConversationActivity::class.java
            )
        )
        Animatoo.animateSlideDown(this@HomeV2Activity)
    }

    /**
     * Opens the purchase screen without the isUpgradeSpeech extra that openIapScreen adds.
     */
    private fun gotoPremiumSubcription() {
        val intent = Intent(this, IAPActivity::class.java)
        startActivity(intent)
        Animatoo.animateSlideUp(this)
    }
}
