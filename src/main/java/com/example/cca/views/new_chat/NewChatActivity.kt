/*
 * Runs one chat screen: it reads the launch extras into NewChatViewModel, hands input-view and
 * message-row callbacks to that view model, and redraws the list, input bar and quota badge from
 * the view model's LiveData. onCreate creates the view model and binding, reads the intent,
 * registers two local broadcast receivers, builds the views and only then calls bind(). The
 * observers in bind() use the adapter, which setupRecyclerView creates. Typed and dictated text
 * share viewModel.textSend: the input view writes it, and the speech callbacks append final
 * results to it. onDestroy unregisters both receivers and releases speech recognition and
 * text-to-speech.
 */
package com.example.cca.views.new_chat

import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.SpeechRecognizer
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.iterator
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.Glide
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityNewChatBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.SourceShowIAP
import com.example.cca.manager.TextToSpeechManager
import com.example.cca.manager.bubble.BubbleChatManager
import com.example.cca.manager.speech_manager.onResultsReady
import com.example.cca.model.database_model.MessageType
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.input_view.contract.InputListener
import com.example.cca.thirdparty.input_view.model.AiMode
import com.example.cca.thirdparty.input_view.model.PickerItem
import com.example.cca.thirdparty.markwon_custom.MarkwonProvider
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.example.cca.thirdparty.nwads.ads.AdsRewardInterface
import com.example.cca.thirdparty.nwads.ads.RewardStatus
import com.example.cca.thirdparty.openLinkFromUrl
import com.example.cca.views.logo.LogoMakerBottomSheetFragment
import com.example.cca.views.new_chat.adapter.NewChatAdapter
import com.example.cca.views.new_chat.adapter.NewChatListener
import com.example.cca.views.new_chat.gen_image.GenImageActivity
import com.example.cca.views.new_chat.gen_image.ReportGenImageFragment
import com.example.cca.views.new_chat.gen_image.ReportGenImageInterface
import com.example.cca.views.new_chat.select_text.SelectTextActivity
import com.example.cca.views.tattoo.TattooMakerBottomSheetFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.qonversion.android.sdk.Qonversion

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The view model holds the conversation state, including the flags isRequestGenImage and
 * hasFirstTimeStreaming; the activity reads those flags to choose how the list scrolls and which
 * taps are ignored.
 */
class NewChatActivity : RootActivity() {
    private val tag = "new_chat_activity"
    /**
     * Assigned first thing in onCreate; every other method here assumes it is set.
     */
    lateinit var viewModel: NewChatViewModel
    lateinit var binding: ActivityNewChatBinding
    /**
     * Created in setupRecyclerView. setupKeyboardListener and every observer in bind() use it, so
     * setupView must run before bind().
     */
    private lateinit var adapter: NewChatAdapter
    private val intentVoiceAssistant = IntentFilter("voice_assistant_change")
    /**
     * Running restartVoiceRecognition in lifecycleScope ties it to the activity, so the coroutine
     * is cancelled if the screen is destroyed before it finishes.
     */
    private val broadCastVoiceAssistant = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context, intent: Intent) {
            lifecycleScope.launch { restartVoiceRecognition() }
        }
    }
    /**
     * Set only by showReportGenImage; reading it before the first report would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: ReportGenImageFragment
    /**
     * Handles the "fromHome" local broadcast with the same two calls as a purchase in gotoIAP:
     * refresh the message count, then post the premium message into the chat.
     */
    private val broadCastReceiverIAP = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context, intent: Intent) {
            viewModel.getCountMessage()
            viewModel.addPremiumSuccessMessage()
        }
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. openGenImage launches GenImageActivity through it, so edited
     * images come back here.
     */
    private val editImageAILauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Log.e(tag, "result edit image ${result.toString()}")
            // Only this exact result code carries edited images; any other code, such as
            // RESULT_CANCELED from a back press, is ignored.
            if (result.resultCode == 191919133) {
                // A missing extra gives null, and the let block then skips the view model call.
                val arrayImages = result.data?.getStringArrayExtra("result_edit_image")
                arrayImages?.let {
                    viewModel.getImageEditAI(it)
                }
            }
        }

    /**
     * Every observer uses the activity as lifecycle owner, so LiveData stops calling them after
     * onDestroy and sends the latest value as soon as each is registered.
     */
    private fun bind() {
        // When the bot details change, row 0 is redrawn if it exists and the input bar is rebuilt
        // with the new bot's file limit, type and placeholder.
        viewModel.isUpdateInfoBot.observe(this) {
            if (it == true) {
                if (adapter.itemCount > 0) adapter.notifyItemChanged(0)
                setupInputView()
            }
        }
        viewModel.imageEdit.observe(this) {
            binding.viewInput.setImageEdit(it)
        }
        viewModel.initialPickerItems.observe(this) {
            binding.viewInput.setInitialPickerItems(it)
        }
        // The value itself is unused; any change just redraws the input counter and the quota
        // badge.
        viewModel.count.observe(this) {
            binding.viewInput.setCount()
            binding.viewQuota.updateQuota()
        }
        // SNAP_TO_START makes the target row stop at the top of the list, not merely somewhere on
        // screen.
        val smoothScroller = object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        // This cast only works because setupRecyclerView has already installed a
        // LinearLayoutManager.
        val layoutManager = binding.listView.layoutManager as LinearLayoutManager
        viewModel.messages.observe(this) {
            showTitle()
            // After the adapter takes the new list, the callback picks the scroll. Before the
            // first streamed answer, the list jumps straight to the last row. Afterwards, with
            // more than 3 rows and a last message not from the user, the row before last is
            // brought to the top. For example, with 6 rows, row 4 is smoothly scrolled to the top.
            adapter.getData(it, viewModel.conversationBotModel) {
                if (it.isEmpty().not()) {
                    if (viewModel.hasFirstTimeStreaming.not()) {
                        layoutManager.scrollToPosition(adapter.itemCount - 1)
                    } else {
                        if (adapter.itemCount > 3 && it.last().type != MessageType.USER) {
                            var positionMoveTO = adapter.itemCount - 2
                            if (positionMoveTO >= 0 && positionMoveTO < adapter.itemCount) {
                                // The 50 ms delay lets RecyclerView lay out the rows it just
                                // received before the smooth scroll measures them.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    smoothScroller.targetPosition = positionMoveTO
                                    layoutManager.startSmoothScroll(smoothScroller)
                                }, 50)
                            }
                        }
                    }
                }
            }

        }

        // These observers apply single-row changes (streamed text, loading state, like status,
        // battle block) without reloading the whole list.
        viewModel.updateStreamingMessage.observe(this) {
            adapter.updateStreamingMessage(it)
        }
        viewModel.updateLoadingState.observe(this) {
            adapter.updateLoadingState(it)
        }
        viewModel.updateLikeStatus.observe(this) {
            adapter.updateLikeStatus(it.first, it.second)
        }
        viewModel.battleBlockData.observe(this) {
            adapter.updateBattleBlock(it)
        }
        // The adapter and the input bar both switch between streaming and idle. The haptic pulse
        // fires only when streaming ends.
        viewModel.isStreamingResponse.observe(this) { isStreaming ->
            adapter.updateStreaming(isStreaming)
            binding.viewInput.setIsStreaming(isStreaming)
            if (!isStreaming) {
                binding.listView.performHapticFeedback(26)
            }
        }
        // An empty content string means "stop speaking", so the view model can stop playback by
        // posting a message with no text. Otherwise the text is spoken; the two callbacks send
        // analytics on stop and show a toast on error.
        viewModel.pathAudio.observe(this) {
            if (it.content.length > 0) {
                TextToSpeechManager.speakWithMessage(it.content, {
                    ChatAnalytics.send("tts_stop_press")
                }, {
                    Toast.makeText(this, "Something error", Toast.LENGTH_SHORT).show()
                    ChatAnalytics.send("tts_error")
                })
            } else {
                TextToSpeechManager.stopTTS()
            }
        }
        // The input bar is disabled while the view model reports loading and enabled again when
        // loading ends.
        viewModel.isLoading.observe(this) {
            binding.viewInput.handleEnabledViewInput(it.not())
        }
        // The one-second delay runs in lifecycleScope, so gotoUpgradeAndDisableAutoOpen is never
        // called if the screen is destroyed first.
        viewModel.autoOpenIAP.observe(this) {
            if (it) {
                lifecycleScope.launch {
                    delay(1_000)
                    gotoUpgradeAndDisableAutoOpen()
                }
            }
        }
    }

    /**
     * Called before the camera, gallery, send and text focus so dictation stops writing into the
     * input while the user does something else.
     */
    private fun checkRunningSpeech() {
        speechRecognizerManager?.stopListening(true)
    }

    /**
     * System back and the back button both end up here. While an image is being generated, the
     * user must confirm, and confirming cancels the job and sets RESULT_OK. That lambda does not
     * call finish itself; otherwise the chat is ended and the screen slides out.
     */
    private fun finishAction() {
        ChatAnalytics.clickBack(tag)
        if (viewModel.isRequestGenImage.not()) {
            viewModel.fireChatEnd()
            setResult(Activity.RESULT_OK)
            navigationManager.finishSlideLeft()
        } else {
            showConfirmBack {
                viewModel.cancelJob()
                setResult(Activity.RESULT_OK)
            }
        }
    }

    private fun handelButtonAction() {
        binding.btnBack.safeSetOnClickListener {
            finishAction()
        }
        // The new screen gets the bot as JSON only when AppPreferences still knows its id, and it
        // keeps the same chat_source. The current screen is then finished.
        binding.btnEditNewChat.safeSetOnClickListener {
            // A new, empty chat with the same bot; this one stays saved in the history.
            val bot = AppPreferences.getBotById(viewModel.conversationBotModel.botId)
            startActivity(Intent(this, NewChatActivity::class.java).apply {
                if (bot != null) putExtra("bot_model", Gson().toJson(bot))
                putExtra("chat_source", intent.getStringExtra("chat_source") ?: "")
            })
            finish()
        }
        binding.btnBubbleChat.safeSetOnClickListener {
            ChatAnalytics.bubbleChatClick(viewModel.typeBot)
            BubbleOnboardingBottomSheet.newInstance {
                ChatAnalytics.bubbleOnboardingContinue()
                val bot = AppPreferences.getBotById(viewModel.conversationBotModel.botId)
                // The bot JSON comes from preferences if found, otherwise from this screen's own
                // bot_model extra, otherwise it is empty.
                BubbleChatManager(this).showBubble(
                    conversationId = viewModel.conversationBotModel.id.toHexString(),
                    botName = viewModel.conversationBotModel.name,
                    message = getString(R.string.chat_anytime_with_a_floating_icon_always_on_your_screen),
                    botIconUrl = viewModel.conversationBotModel.avatar,
                    jsonBotAI = if (bot != null) Gson().toJson(bot) else intent.getStringExtra("bot_model") ?: ""
                )
            }.show(supportFragmentManager, "BubbleOnboardingBottomSheet")
        }
        binding.viewQuota.safeSetOnClickListener {
            // A null quota counts as 0. Analytics then receives "pro" for 0 or less, and the
            // number otherwise, e.g. "5".
            val remaining = User.quota?.chat?.remaining ?: 0
            ChatAnalytics.quotaClick(if (remaining > 0) remaining.toString() else "pro", "chat")
            gotoIAP(SourceShowIAP.POINT_LEFT_CHAT)
        }
    }

    /**
     * Called once at setup and again whenever bot info is updated. isMimeType is true when the
     * view model reports at least one accepted document type.
     */
    private fun setupInputView() {
        binding.viewInput.setupView(
            maxFiles = viewModel.maxFiles,
            type = viewModel.typeBot,
            isMimeType = viewModel.getMimeTypes().isNotEmpty()
        )
        binding.viewInput.setPlaceholderByBotName(
            viewModel.conversationBotModel.name, viewModel.serviceBot, viewModel.typeBot
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleInViewInput() {
        setupInputView()
        binding.viewInput.onInputListener(object : InputListener {
            override fun cameraAction() {
                checkRunningSpeech()
                ChatAnalytics.captureButton(SourceShowIAP.CHAT)
                // A denied permission shows the denial popup instead of the camera. A null file,
                // meaning no photo was taken, adds nothing, and a null picker item is skipped as
                // well.
                permissionManager.requestCameraPermission { permissionGranted ->
                    if (permissionGranted) {
                        mediaManager.openCameraForFile { file ->
                            if (file == null) return@openCameraForFile
                            binding.viewInput.setImagePicker(file, this@NewChatActivity) { item ->
                                item?.let { viewModel.handleAddPickerItem(listOf(it)) }
                            }
                        }
                    } else {
                        val nameModule = getString(R.string.camera)
                        val message = getString(R.string.permission_denied_camera_photos)
                        popupDeniedPermission(nameModule, message)
                    }
                }
            }

            override fun galleryAction(maxFiles: Int) {
                checkRunningSpeech()
                ChatAnalytics.pickImageButton(SourceShowIAP.CHAT)
                permissionManager.requestGalleryPermission { permissionGranted ->
                    if (permissionGranted) {
                        // All chosen files go through the input view first; the view model
                        // receives the processed items as one list.
                        mediaManager.openGalleryForMultipleFiles(maxFiles) { files ->
                            binding.viewInput.processGalleryImages(files, this@NewChatActivity) { items ->
                                viewModel.handleAddPickerItem(items)
                            }
                        }
                    } else {
                        val nameModule = getString(R.string.photos)
                        val message = getString(R.string.permission_denied_camera_photos)
                        popupDeniedPermission(nameModule, message)
                    }
                }
            }


            // Nothing is sent when the input text is empty.
            override fun sendAction() {
                checkRunningSpeech()
                if (binding.viewInput.getText().length > 0) {
                    sendPrompt()
                }
            }

            override fun removeImageAction(path: PickerItem) {
                viewModel.handleRemovePickerItem(path)
            }

            override fun openDocumentAction() {
                uploadFile()
            }

            override fun removeFileAction(path: PickerItem) {
                viewModel.handleRemovePickerItem(path)
            }

            override fun clickFileAction(path: String) {
                documentFileManager.openFile(path, this@NewChatActivity)
            }

            // The full-screen ad comes first and voice mode opens in its callback; if
            // getAdsManager() returns null the safe call skips the whole chain. The audio
            // permission result is passed on as isGiven and is not a gate. A non-empty string
            // returned from the speak screen makes the view model reload the conversation.
            override fun speakAction() {
                getAdsManager()?.loadAndShowFull(CCARemoteConfig.adsId.voicemode_open_full) {
                    permissionManager.requestAudioPermission { isGiven ->
                        navigationManager.gotoSpeak(
                            SourceShowIAP.CHAT,
                            intent.getStringExtra("bot_model") ?: "",
                            viewModel.conversationBotModel.id.toHexString(),
                            isGiven
                        ) {
                            Log.e(tag, "speakAction called $it")
                            if (it.isNotEmpty()) {
                                viewModel.refreshData(it)
                            }
                        }
                    }
                }
            }

            // The microphone is started only after the ad and a granted audio permission. The
            // analytics flag is true when recognition was idle before this tap.
            override fun voiceAction() {
                getAdsManager()?.loadAndShowFull(CCARemoteConfig.adsId.voicemode_open_full) {
                    setupSpeech {
                        ChatAnalytics.speechToTextAction(
                            SourceShowIAP.CHAT,
                            speechRecognizerManager?.ismIsListening() == false
                        )
                        speechRecognizerManager?.clickSpeechRecognition(true)
                    }
                }
            }

            // While the recognizer is listening, or its state is unknown, typed-text updates are
            // dropped. Otherwise they would overwrite textSend, which the speech callbacks are
            // building from.
            override fun setTextInput(text: String) {
                if (speechRecognizerManager != null) {
                    if (speechRecognizerManager?.ismIsListening() != false) {
                        return
                    }
                }
                Log.e("setTextInput", "setTextInput called value: $text")
                viewModel.textSend = text
            }

            override fun aiModeAction(mode: AiMode?) {
                viewModel.setAiMode(mode)
            }

            override fun stopStreaming() {
                ChatAnalytics.stopGenerating()
                viewModel.stopStreamingResponse()
            }

            override fun focusTextInputAction() {
                checkRunningSpeech()
            }

            override fun pointAction() {
                gotoIAP(SourceShowIAP.POINT_LEFT_CHAT)
            }
        })
    }

    /**
     * Reads what the opening screen sent: the bot or stored conversation, a prompt to send at once,
     * picked images, the search/tool mode, battle bots, and the lens, tattoo and logo settings.
     */
    private fun makeAChatFromHome() {
        val stringInput = intent.getStringExtra("string_input_new_chat")
        val imageInput = intent.getStringExtra("image_path_new_chat")
        // The session is started from chat_source before any other setting is read.
        viewModel.initChatSession(intent.getStringExtra("chat_source") ?: "")
        // A missing maker_source defaults to "home"; the tattoo and logo fields stay null when
        // their extras are absent.
        viewModel.makerSource = intent.getStringExtra("maker_source") ?: "home"
        viewModel.tattooStyle = intent.getStringExtra("tattoo_style")
        viewModel.tattooPalette = intent.getStringExtra("tattoo_palette")
        viewModel.tattooPosition = intent.getStringExtra("tattoo_position")
        viewModel.logoBrandName = intent.getStringExtra("logo_brand_name")
        viewModel.logoColor = intent.getStringExtra("logo_color")
        if (intent.getBooleanExtra(NewChatViewModel.EXTRA_IS_BATTLE_MODE, false)) {
            // The battle data is handed to the view model before setup is called. A missing or
            // non-Map extra becomes an empty map; the unchecked cast does not check key or value
            // types.
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            viewModel.setupBattleMode(
                botIds = intent.getStringArrayListExtra(NewChatViewModel.EXTRA_BATTLE_BOT_IDS) ?: arrayListOf(),
                botAvatars = intent.getSerializableExtra(NewChatViewModel.EXTRA_BATTLE_BOT_AVATARS) as? Map<String, String> ?: emptyMap(),
                botServices = intent.getSerializableExtra(NewChatViewModel.EXTRA_BATTLE_BOT_SERVICES) as? Map<String, String> ?: emptyMap(),
                botModels = intent.getSerializableExtra(NewChatViewModel.EXTRA_BATTLE_BOT_MODELS) as? Map<String, String> ?: emptyMap(),
                prompt = intent.getStringExtra(NewChatViewModel.EXTRA_BATTLE_PROMPT) ?: ""
            )
        }
        // Missing extras reach setup as empty strings or false, never as null.
        viewModel.setup(
            intent.getStringExtra("conversation_bot_id") ?: "",
            intent.getStringExtra("bot_model") ?: "",
            stringInput ?: "",
            imageInput ?: "",
            intent.getBooleanExtra("search_ai_mode", false),
            intent.getStringExtra("menu_tool_mode") ?: "",
            intent.getStringExtra("ai_lens_preset_key") ?: "",
            intent.getStringExtra("ai_lens_highlight") ?: ""
        )
    }

    /**
     * canEdit and showEdit default to false, so a plain image tap opens a view-only screen.
     */
    private fun openGenImage(url: String, canEdit: Boolean = false, showEdit: Boolean = false) {
        val intent = Intent(this, GenImageActivity::class.java)
        intent.putExtra("url_image", url)
        intent.putExtra("can_edit", canEdit)
        intent.putExtra("show_edit", showEdit)
        intent.putExtra("bot_name", viewModel.conversationBotModel.name)
        editImageAILauncher.launch(intent)
        Animatoo.animateZoom(this)
    }

    /**
     * The text is read for sending before clearViewInput empties the input bar. The callback gets
     * true when the prompt is over the character limit, and then the over-limit warning is shown.
     */
    private fun sendPrompt() {
        if (speechRecognizerManager != null) {
            speechRecognizerManager?.stopListening(true)
        }
        hideKeyboard()
        ChatAnalytics.sendPrompt(SourceShowIAP.CHAT, viewModel.conversationBotModel.botId, viewModel.typeBot)
        viewModel.sendPrompt(binding.viewInput.getText()) {
            if (it) showOverCharacters()
        }
        binding.viewInput.clearViewInput()
    }

    private fun setupKeyboardListener() {
        // The list shrinks while the keyboard is up; the adapter sizes the loading and upgrade
        // fillers from the height the list has now.
        binding.listView.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            binding.listView.post { adapter.setHeightListView(bottom - top) }
        }
    }

    /**
     * Likes and dislikes toggle: tapping the active one clears it. 1 is liked, 2 disliked.
     */
    private fun changeLikeStatus(messagesModel: MessagesModel, status: Int) {
        // Example: a message already liked (1) gets a dislike tap (2), so the like count goes
        // down, the dislike count goes up and "dislike" is logged. Tapping dislike again gives 0,
        // so only the dislike count drops and nothing is logged.
        val oldStatus = messagesModel.likeStatus
        val newStatus = if (oldStatus == status) 0 else status
        if (oldStatus == 1) viewModel.decrementLikeCount()
        if (oldStatus == 2) viewModel.decrementDislikeCount()
        if (newStatus == 1) viewModel.incrementLikeCount()
        if (newStatus == 2) viewModel.incrementDislikeCount()
        if (newStatus != 0) {
            ChatAnalytics.messageFeedback(
                if (newStatus == 1) "like" else "dislike",
                viewModel.conversationBotModel.botId,
                messagesModel.modelName
            )
        }
        viewModel.updateMessageLikeStatus(messagesModel.id.toHexString(), newStatus)
    }

    /**
     * Most row taps are ignored while viewModel.isRequestGenImage is true, so no image screen,
     * menu or regenerate starts during generation.
     */
    private fun setupRecyclerView() {
        val listener = object : NewChatListener {
            override fun clickItemAIAction(
                view: View?,
                messages: MessagesModel?,
                isGenImage: Boolean,
            ) {
                if (viewModel.isRequestGenImage) return
                if (view == null || messages == null) return
                showMenuTools(view, messages, isGenImage)
            }

            override fun clickImageAiAction(url: String?, canEdit: Boolean, fromUser: Boolean) {
                if (viewModel.isRequestGenImage) return
                openGenImage(url ?: "", canEdit)
            }

            override fun openFileAction(filePath: String?) {
                documentFileManager.openFile(filePath ?: "", this@NewChatActivity)
            }

            override fun clickEditPromptAction(url: String?, showEdit: Boolean) {
                if (viewModel.isRequestGenImage) return
                if (showEdit) {
                    ChatAnalytics.imageGenerateEditClick(viewModel.conversationBotModel.name,"item")
                }
                openGenImage(url ?: "", showEdit = showEdit)
            }

            override fun reviewAppAction(messages: MessagesModel?, rating: Float) {
                ChatAnalytics.ratingSend(rating)
                // Only ratings of exactly 4 or 5 mark the app as rated and start the in-app
                // review. Every rating is stored as a Qonversion user property, and the rating row
                // is then removed from the chat.
                val userRating = if (rating == 4f || rating == 5f) {
                    AppPreferences.rate5Star = true
                    ChatRating.reviewApp(this@NewChatActivity)
                    "liked"
                } else {
                    "\u201cun_like\u201d"
                }
                Qonversion
                    .sharedInstance
                    .setCustomUserProperty("app_user_liked", userRating)
                messages?.let { viewModel.removeMessage(it) }
            }

            override fun clickRegenerateAction(messagesModel: MessagesModel?) {
                if (viewModel.isRequestGenImage) return
                ChatAnalytics.send("regenerate_image_click")
                // The row's revisePrompt is sent again as a new prompt. The over-limit result is
                // ignored here.
                viewModel.sendPrompt(messagesModel?.revisePrompt.toString()) {

                }
            }

            // Voice upgrades use a separate paywall, whose success only posts the premium message.
            // All other upgrades go through gotoIAP with a source that says whether the tap came
            // from bot info.
            override fun upgradeAction(isSpeech: Boolean, isInfoBot: Boolean) {
                if (isSpeech) {
                    navigationManager.gotoSpeakIAP(SourceShowIAP.MESSAGE_UPGRADE) { isPremiumSuccess ->
                        if (isPremiumSuccess) {
                            viewModel.addPremiumSuccessMessage()
                        }
                    }
                } else {
                    val source =
                        if (isInfoBot) SourceShowIAP.INFO_BOT else SourceShowIAP.MESSAGE_UPGRADE
                    gotoIAP(source)
                }
            }

            override fun onLoadingItemAdded(position: Int) {
                // The prompt just sent moves to the top while its answer is on the way.
                if (adapter.list.lastOrNull()?.type == NewChatAdapter.VIEW_TYPE_LOADING &&
                    position == adapter.list.indexOfLast { it.type == NewChatAdapter.VIEW_TYPE_USER }
                ) {
                    (binding.listView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                }
            }

            override fun rewardAction(messages: MessagesModel?, position: Int) {
                if (messages != null) showReward(messages)
            }

            override fun botInfoAction(botModel: BotModel?, isShare: Boolean) {
                if (botModel == null) return
                // The shared text is the bot name, a line break, then its short description.
                if (isShare) {
                    val contentShare = SpannableStringBuilder()
                        .append(botModel.name)
                        .append("\n")
                        .append(botModel.shortDescription)
                    shareContent(contentShare.toString())
                } else {
                    gotoBotInfo(botModel, true)
                }
            }

            override fun clickCopyAction(content: String) {
                ChatAnalytics.itemMoreActionClick("copy")
                copyAction(content)
            }

            override fun clickSelectAction(content: String) {
                ChatAnalytics.itemMoreActionClick("select_text")
                openSelectText(content)
            }

            override fun clickShareAction(content: String) {
                ChatAnalytics.itemMoreActionClick("share")
                viewModel.incrementShareCount()
                shareContent(content)
            }

            // Like and dislike share changeLikeStatus, with 1 and 2 as their codes.
            override fun clickLikeAction(messagesModel: MessagesModel) {
                changeLikeStatus(messagesModel, 1)
            }

            override fun clickDislikeAction(messagesModel: MessagesModel) {
                changeLikeStatus(messagesModel, 2)
            }

            override fun clickSpeakAction(messagesModel: MessagesModel) {
                ChatAnalytics.itemMoreActionClick("speak")
                speakMessage(messagesModel)
            }

            // An empty image path is ignored inside setWallpaper.
            override fun clickSetWallpaperAction(messagesModel: MessagesModel) {
                setWallpaper(messagesModel.imagePath)
            }

            // A tapped related question is sent as a new prompt, with the same over-limit warning
            // as typed text.
            override fun clickRelatedQuestionAction(question: String) {
                viewModel.sendPrompt(question) {
                    if (it) showOverCharacters()
                }
            }

            override fun openDocumentAction() {
                uploadFile()
            }

            override fun clickCustomizeTattoo() {
                TattooMakerBottomSheetFragment().apply {
                    // The chosen style, palette and position are stored on the view model before
                    // the prompt is sent, so the request is built with them.
                    onGenerateTattoo = { prompt, style, palette, position ->
                        viewModel.tattooStyle = style
                        viewModel.tattooPalette = palette
                        viewModel.tattooPosition = position
                        viewModel.sendPrompt(prompt) {}
                    }
                }.show(supportFragmentManager, "tattoo_maker")
            }

            override fun clickCustomizeLogo() {
                LogoMakerBottomSheetFragment().apply {
                    // Empty palette and color strings become null. The logo style is kept in the
                    // same tattooStyle and tattooPalette fields that the tattoo maker uses.
                    onGenerateLogo = { prompt, style, palette, color, brandName ->
                        viewModel.tattooStyle = style
                        viewModel.tattooPalette = palette.ifEmpty { null }
                        viewModel.logoColor = color.ifEmpty { null }
                        viewModel.logoBrandName = brandName
                        viewModel.sendPrompt(prompt) {}
                    }
                }.show(supportFragmentManager, "logo_maker")
            }

        }
        // Links in rendered Markdown open through openLinkFromUrl; the copy icon on code blocks
        // copies through copyAction.
        val markwon = MarkwonProvider.create(
            this,
            onLinkClick = { url -> openLinkFromUrl(url) },
            onCopyCode = { content ->
                Log.e(tag, "click icon copy calleddd!")
                copyAction(content)
            }
        )

        // Bubble mode comes from the launch intent and defaults to false.
        adapter = NewChatAdapter(
            listener, this, glideManager, markwon,
            isBubbleMode = intent.getBooleanExtra("is_bubble_mode", false)
        )
        adapter.chatSource = intent.getStringExtra("chat_source") ?: ""
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listView.layoutManager = layoutManager
        binding.listView.setHasFixedSize(true)
        binding.listView.adapter = adapter
        // The scroll-down button starts visible only if the list can already scroll further down
        // at this point.
        binding.viewScroll.root.visibility =
            if (binding.listView.canScrollVertically(1)) View.VISIBLE else View.GONE
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // At the last row the scroll button hides; if a streamed answer has already been
                // shown, the last streamed row's height is adjusted after the current layout. Any
                // upward scroll (dy < 0) shows the button again.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                // Check if the last item is visible
                if (totalItemCount - 1 == lastVisibleItemPosition) {
                    // RecyclerView has been scrolled to the bottom
                    Log.e(tag, "RecyclerView has been scrolled to the bottom")
                    binding.viewScroll.root.visibility = View.GONE
                    if (viewModel.hasFirstTimeStreaming) {
                        binding.listView.post {
                            adapter.updateHeightItemLastStreamed()
                        }
                    }
                }
                if (dy < 0) {
                    binding.viewScroll.root.visibility = View.VISIBLE
                }
            }
        })

        binding.viewScroll.btnScroll.safeSetOnClickListener {
            // This guard keeps an empty list from scrolling to position -1.
            if (adapter.itemCount == 0) return@safeSetOnClickListener
            binding.listView.smoothScrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * callback runs only after the permission is granted and recognition is set up; a denial
     * resets the voice button and shows the denial popup.
     */
    private fun setupSpeech(callback: () -> Unit) {
        permissionManager.requestAudioPermission { permissionGranted ->
            if (permissionGranted) {
                setupSpeechRecognition()
                callback()
            } else {
                binding.viewInput.handleShowHideBtnVoice(false)
                val nameModule = getString(R.string.record_audio)
                val message = getString(R.string.permission_audio_denied)
                popupDeniedPermission(nameModule, message)
            }
        }
    }

    /**
     * Public, and also called from setupView when the audio permission is already held.
     */
    fun setupSpeechRecognition() {
        initSpeechRecognition(object : onResultsReady {
            override fun onResults(results: ArrayList<String>?) {
                Log.e("onResults", "onResults called $results")
                if (!results.isNullOrEmpty()) {
                    // A final result is appended after a space to what is already in textSend. For
                    // example, "hello" plus "world" gives "hello world", which becomes both the
                    // shown text and the stored text.
                    val currentText = "${viewModel.textSend} ${results.last().toString().trim()}"
                    binding.viewInput.setText(currentText)
                    viewModel.textSend = currentText
                }
            }

            override fun onUpdatedListening(isListening: Boolean, isResult: Boolean) {
                binding.viewInput.handleShowHideBtnVoice(isListening)
            }

            override fun onError(codeError: Int) {
                // The voice button is reset only when nothing has been dictated yet and the error
                // code is not 0. ERROR_NO_MATCH also stops listening, and textSend is then synced
                // to whatever the input shows.
                if (viewModel.textSend.isEmpty() && codeError != 0) {
                    binding.viewInput.handleShowHideBtnVoice(false)
                }

                if (codeError == SpeechRecognizer.ERROR_NO_MATCH) {
                    speechRecognizerManager?.stopListening(true)
                }
                viewModel.textSend = binding.viewInput.getText()
            }

            override fun onStreamingResult(partialResults: String) {
                // Partial text is shown but not stored in textSend, so each partial replaces the
                // last one instead of piling up; only onResults makes it permanent.
                if (partialResults.length > 0) {
                    val currentText = "${viewModel.textSend} $partialResults"
                    binding.viewInput.setTextFromSpeech(currentText)
                }
            }
        })
    }

    /**
     * setupRecyclerView creates the adapter before setupKeyboardListener uses it. Recognition is
     * set up here only if the audio permission is already held; otherwise setupSpeech sets it up
     * on the first microphone tap.
     */
    private fun setupView() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAction()
            }
        })
        handleInViewInput()
        setupRecyclerView()
        handelButtonAction()
        TextToSpeechManager.initialize(this)
        if (checkPermissionAudio()) {
            setupSpeechRecognition()
        }
        setupKeyboardListener()
        binding.viewQuota.updateQuota()
        // Optional extras: a shared-element transition name, pre-filled text, a rule that sending
        // needs an image, and whether to open the keyboard at once.
        intent.getStringExtra("transition_name")?.let { binding.viewInput.transitionName = it }
        intent.getStringExtra("prefill_text_new_chat")?.let { binding.viewInput.setText(it) }
        binding.viewInput.setRequiresImageForSend(intent.getBooleanExtra("ai_lens_requires_image", false))
        if (intent.getBooleanExtra("open_keyboard_chat", false)) {
            binding.viewInput.focusAndShowKeyboard()
        }
    }

    /**
     * Report is shown only for generated images. Any item that is not copy, report, share or
     * select falls to the else branch and speaks the message. Returning true marks the click as
     * handled.
     */
    private fun showMenuTools(view: View, messages: MessagesModel, isGenImage: Boolean) {
        val item = messages.content
        hideKeyboard()
        ChatAnalytics.chatMenuOpen()
        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popup = PopupMenu(wrapper, view, Gravity.TOP)
        popup.setForceShowIcon(true)
        popup.menuInflater.inflate(R.menu.menu_tool_item_ai, popup.menu)
        for (menuItem in popup.menu) {
            menuItem.icon?.setTint(getColor(R.color.title_color))
        }
        val reportItem = popup.menu.findItem(R.id.btnReport)
        reportItem.isVisible = isGenImage
        popup.setOnMenuItemClickListener { menu ->
            when (menu.itemId) {
                R.id.btnCopy -> {
                    ChatAnalytics.itemMoreActionClick("copy")
                    copyAction(item)
                }

                R.id.btnReport -> {
                    ChatAnalytics.itemMoreActionClick("report")
                    showReportGenImage()
                }

                R.id.btnShare -> {
                    ChatAnalytics.itemMoreActionClick("share")
                    viewModel.incrementShareCount()
                    shareContent(item)
                }

                R.id.btnSelect -> {
                    ChatAnalytics.itemMoreActionClick("select_text")
                    openSelectText(item)
                }

                else -> {
                    ChatAnalytics.itemMoreActionClick("speak")
                    speakMessage(messages)
                }
            }

            true
        }
        popup.show()
    }

    private fun openSelectText(item: String) {
        val intent = Intent(this, SelectTextActivity::class.java)
        intent.putExtra("content_select", item)
        startActivity(intent)
        Animatoo.animateSlideUp(this)
    }

    /**
     * On the music stream, a volume of 3 or less only shows a warning toast; 4 or more hands the
     * message to the view model to speak.
     */
    private fun speakMessage(messages: MessagesModel) {
        val audioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val currentVolume =
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (currentVolume <= 3) {
            Toast.makeText(this, "Your volume too low", Toast.LENGTH_LONG).show()
        } else {
            viewModel.setTextToSpeak(messages)
        }
    }

    /**
     * Glide's submit().get() blocks until the bitmap is ready, so loading and setting the
     * wallpaper run on Dispatchers.IO. Any exception gives false, and the toast is shown on the
     * main thread.
     */
    private fun setWallpaper(imagePath: String) {
        if (imagePath.isEmpty()) return
        ChatAnalytics.makerImageWallpaper(adapter.chatSource, viewModel.makerSource)
        lifecycleScope.launch(Dispatchers.IO) {
            val isDone = try {
                val bitmap: Bitmap = Glide.with(this@NewChatActivity).asBitmap().load(imagePath).submit().get()
                WallpaperManager.getInstance(this@NewChatActivity).setBitmap(bitmap)
                true
            } catch (e: Exception) {
                Log.e(tag, "set wallpaper failed ${e.message}")
                false
            }
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@NewChatActivity,
                    getString(if (isDone) R.string.wallpaper_set else R.string.content_network),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun showReportGenImage() {
        // No dialog is shown once the activity is finishing. Picking a flag only logs its type and
        // thanks the user.
        if (isFinishing.not()) {
            dialog =
                ReportGenImageFragment.newInstance(object : ReportGenImageInterface {
                    override fun onClickedFlag(type: Int) {
                        ChatAnalytics.reportGenImage(type)
                        Toast.makeText(
                            this@NewChatActivity,
                            getString(R.string.thank_report),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
            dialog.isCancelable = true
            dialog.show(supportFragmentManager, "ReportGenImageFragment")
        }

    }

    /**
     * Watching the reward ad adds the bonus points; with no ad to show the loading just closes.
     */
    private fun showReward(messages: MessagesModel) {
        // Returns at once while a reward ad is already loading, so a second tap does not start
        // another load.
        if (NWAdsShared.isRewardLoading) return
        showLoading(getString(R.string.loading_ads))
        getAdsManager()?.loadReward(CCARemoteConfig.adsId.message_reward,
            object : AdsRewardInterface {
                override fun onShowFinish(status: RewardStatus) {
                    when (status) {
                        RewardStatus.EARNED -> {
                            // Confetti and the bonus message come only after the view model has
                            // added the points.
                            viewModel.addPointBonus(messages) {
                                popupConfettiReward()
                                viewModel.addRewardPointBonusMessage()
                            }
                        }

                        RewardStatus.DISMISS -> {
                            Log.e(tag, "reward action dismiss")
                        }

                        RewardStatus.NOADS -> {
                            hideLoading()
                        }

                        RewardStatus.FAILED -> {
                            hideLoading()
                        }
                    }
                }
            })
    }

    /**
     * Opens the paywall for [source]; a purchase refreshes the quota and says so in the chat.
     */
    fun gotoIAP(source: SourceShowIAP) {
        // Used by the quota badge, the input bar's points button and the upgrade rows.
        navigationManager.gotoNewIAP(source) { isPurchased ->
            if (isPurchased) {
                viewModel.getCountMessage()
                viewModel.addPremiumSuccessMessage()
            }
        }
    }

    /**
     * The pair's second value is the title, and an empty title shows the new-chat string; the
     * first value fills the first-message label.
     */
    private fun showTitle() {
        binding.lblBotName.text = viewModel.getNameBotAndTitle().second.ifEmpty {
            getString(R.string.new_chat)
        }
        binding.lblFirstMessage.text = viewModel.getNameBotAndTitle().first
    }

    private fun uploadFile() {
        val mimeTypes = viewModel.getMimeTypes()
        Log.e(tag, "getMimeTypes called ${Gson().toJson(mimeTypes)}")
        // A null item means nothing was picked. The id "over_size" marks a file over the size
        // limit and shows an explanation dialog, which is skipped if the screen is finishing. Any
        // other item flags the adapter that a file is attached and is added to the picker items.
        documentFileManager.openDocumentPicker(mimeTypes) { pickerItem ->
            if (pickerItem == null) return@openDocumentPicker
            if (pickerItem.id == "over_size") {
                if (isFinishing) return@openDocumentPicker
                val builder = MaterialAlertDialogBuilder(
                    this,
                    R.style.ThemeOverlay_App_MaterialAlertDialog
                )
                builder.setTitle(getString(R.string.over_size_file_title))
                builder.setMessage(getString(R.string.over_size_file_message))
                builder.setCancelable(true)
                builder.setPositiveButton("OK") { dialog, which ->
                    dialog.dismiss()
                }
                builder.show()
            } else {
                adapter.hasFileAttached = true
                binding.viewInput.setFilePickerItem(pickerItem) {
                    viewModel.handleAddPickerItem(listOf(it))
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model and binding are created first, because makeAChatFromHome, setupView and
        // bind all use them.
        viewModel = ViewModelProvider(this)[NewChatViewModel::class.java]
        binding = ActivityNewChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        makeAChatFromHome()
        // Both receivers are registered before the views exist; onDestroy unregisters both.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadCastReceiverIAP, IntentFilter("fromHome"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadCastVoiceAssistant, intentVoiceAssistant)
        setupView()
        bind()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing speechRecognizerManager after destroy makes later null checks skip it.
        NWAdsShared.resetAds()
        viewModel.destroyViewModel()
        speechRecognizerManager?.destroy()
        speechRecognizerManager = null
        TextToSpeechManager.stopTTS()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastVoiceAssistant)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastReceiverIAP)
    }

    /**
     * Leaving the screen hides any loading overlay and stops dictation and speech so neither keeps
     * running in the background.
     */
    override fun onPause() {
        super.onPause()
        hideLoading()
        speechRecognizerManager?.stopListening(true)
        TextToSpeechManager.stopTTS()
    }

    override fun onResume() {
        super.onResume()
        Log.e(tag, "getCountMessage called")
        // The count is refreshed on every return, for example after coming back from the paywall.
        viewModel.getCountMessage()
    }

}
