package com.example.cca.views.new_chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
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
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.core.view.iterator
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.blogspot.atifsoftwares.animatoolib.Animatoo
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
import com.example.cca.manager.onResultsReady
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.CopyContentsSpan
import com.example.cca.thirdparty.CopyIconSpan
import com.example.cca.thirdparty.spToPx
import com.example.cca.thirdparty.input_view.contract.InputListener
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.example.cca.thirdparty.nwads.ads.AdsRewardInterface
import com.example.cca.thirdparty.nwads.ads.RewardStatus
import io.noties.markwon.syntax.Prism4jThemeDefault
import io.noties.markwon.syntax.SyntaxHighlightPlugin
import com.example.cca.views.new_chat.gen_image.GenImageActivity
import com.example.cca.views.new_chat.select_text.SelectTextActivity
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.qonversion.android.sdk.Qonversion

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.image.ImagesPlugin
import io.noties.markwon.simple.ext.SimpleExtPlugin
import com.example.cca.thirdparty.markwon_custom.CodeGrammarLocator
import io.noties.prism4j.Prism4j

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.commonmark.node.FencedCodeBlock

class NewChatActivity : RootActivity() {
    private val tag = "new_chat_activity"
    lateinit var viewModel: NewChatViewModel
    lateinit var binding: ActivityNewChatBinding
    private lateinit var adapter: NewChatAdapter
    private val intentVoiceAssistant = IntentFilter("voice_assistant_change")
    private val broadCastVoiceAssistant = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context, intent: Intent) {
            if (getSpeechRecognizerManager() != null) {
                getSpeechRecognizerManager()?.destroy()
            }
            setupSpeechRecognition()
        }
    }
    private lateinit var dialog: ReportGenImageFragment
    private val broadCastReceiverIAP = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context, intent: Intent) {
            viewModel.getCountMessage()
            viewModel.addPremiumSuccessMessage()
        }
    }
    private val filePathLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data
            if (data?.clipData != null && data.clipData!!.itemCount > 1) {
                Toast.makeText(this, "Please select only one file.", Toast.LENGTH_SHORT).show()
                return@registerForActivityResult
            }
            hideLoading()
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val fileUri = data?.data!!
                    Log.e("fileLauncher", "fileLauncher called ${fileUri.path}")
                    viewModel.setFilePath(fileUri)
                }

                ImagePicker.RESULT_ERROR -> {
                    Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
                }

                else -> {
                    Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
                }
            }
        }

    private val editImageAILauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Log.e(tag, "result edit image ${result.toString()}")
            if (result.resultCode == 191919133) {
                val arrayImages = result.data?.getStringArrayExtra("result_edit_image")
                arrayImages?.let {
                    viewModel.getImageEditAI(it)
                }
            }
        }

    private fun bind() {
        makeAChatFromHome()
        viewModel.isUpdateInfoBot.observe(this) {
            if (it == true) {
                adapter.notifyItemChanged(0)
            }
        }
        viewModel.imagePicker.observe(this) {
            hideLoading()
            if (it.isNullOrEmpty().not()) {
                binding.viewInput.setImagePicker(it!!)
            }
        }
        viewModel.count.observe(this) {
            binding.viewInput.setCount()
        }
        val smoothScroller = object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        val layoutManager = binding.listView.layoutManager as LinearLayoutManager
        viewModel.messages.observe(this) {
            adapter.getData(it, viewModel.conversationBotModel)
            showTitle()
            if (it.isEmpty().not()) {
                if (viewModel.hasFirstTimeStreaming.not()) {
                    layoutManager.scrollToPosition(adapter.itemCount - 1)
                } else {
                    if (adapter.itemCount > 3 && it.last().type != 1) {
                        var positionMoveTO = adapter.itemCount - 2
                        if (positionMoveTO >= 0 && positionMoveTO < adapter.itemCount) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                smoothScroller.targetPosition = positionMoveTO
                                layoutManager.startSmoothScroll(smoothScroller)
                            }, 50)
                        }
                    }
                }
            }

        }

        viewModel.textStreamingData.observe(this) {
            adapter.addItem(it.first, it.second, heightRemainderOfList)
        }
        viewModel.isStreamingResponse.observe(this) { isStreaming ->
            adapter.updateStreaming(isStreaming)
            binding.viewInput.checkStreamingResponse(isStreaming)
            if (!isStreaming) {
                binding.listView.performHapticFeedback(26)
            }
        }
        viewModel.pathAudio.observe(this) {
            if (it.length > 0) {
                TextToSpeechManager.speakWithMessage(it, {
                    viewModel.textToSpeak = ""
                    ChatAnalytics.send("tts_stop_press")
                }, {
                    Toast.makeText(this, "Something error", Toast.LENGTH_SHORT).show()
                    ChatAnalytics.send("tts_error")
                })
            } else {
                TextToSpeechManager.stopTTS()
            }
        }
        viewModel.isLoading.observe(this) {
            binding.viewInput.handleEnabledViewInput(it.not())
        }
        viewModel.autoOpenIAP.observe(this) {
            if (it) {
                GlobalScope.launch(Dispatchers.Main) {
                    openAutoIAP(this@NewChatActivity)
                }
            }
        }
        viewModel.filePath.observe(this) {
            if (it == "over_size") {
                if (isFinishing) return@observe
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
                binding.viewInput.setFilePicker(it ?: "")
            }
        }
    }

    private fun checkRunningSpeech() {
        getSpeechRecognizerManager()?.stopListening(true)
    }

    private fun finishAction() {
        ChatAnalytics.clickBack(tag)
        if (viewModel.isRequestGenImage.not()) {
            finishSlideLeft()
        } else {
            showConfirmBack {
                viewModel.cancelJob()
            }
        }
    }

    private fun handelButtonAction() {
        binding.btnSpeakTTS.isSelected = AppPreferences.isUseVoice
        binding.btnBack.safeSetOnClickListener {
            finishAction()
        }
        binding.btnSpeakTTS.safeSetOnClickListener {
            ChatAnalytics.speakChatClick(
                if (binding.btnSpeakTTS.isSelected) "mute" else "un_mute"
            )
            binding.btnSpeakTTS.isSelected = !binding.btnSpeakTTS.isSelected
            viewModel.useVoice = binding.btnSpeakTTS.isSelected
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleInViewInput() {
        binding.viewInput.showViewTools(
            viewModel.isImageType, viewModel.isBotFile, viewModel.hasBotRequestGenImage()
        )
        binding.viewInput.onInputListener(object : InputListener {
            override fun cameraAction() {
                ChatAnalytics.captureButton(SourceShowIAP.CHAT)
                requestCameraPermissionsApp { permissionGranted ->
                    if (permissionGranted) {
                        showLoading()
                        openCameraSystem { uri ->
                            if (uri == null) return@openCameraSystem
                            CoroutineScope(Dispatchers.Main).launch {
                                cameraInput(this@NewChatActivity)
                            }
                            viewModel.handleGetImageInput(uri, this@NewChatActivity)
                        }

                    } else {
                        val nameModule = getString(R.string.camera)
                        val message = getString(R.string.permission_denied_camera_photos)
                        popupDeniedPermission(nameModule, message)
                    }
                }
            }

            override fun galleryAction() {
                ChatAnalytics.pickImageButton(SourceShowIAP.CHAT)
                requestGalleryPermissionsApp { permissionGranted ->
                    if (permissionGranted) {
                        showLoading()
                        openGallerySystem { uri ->
                            if (uri == null) return@openGallerySystem
                            CoroutineScope(Dispatchers.Main).launch {
                                galleryInput(this@NewChatActivity)
                            }
                            viewModel.handleGetImageInput(uri, this@NewChatActivity)

                        }
                    } else {
                        val nameModule = getString(R.string.photos)
                        val message = getString(R.string.permission_denied_camera_photos)
                        popupDeniedPermission(nameModule, message)
                    }
                }
            }


            override fun sendAction() {
                checkRunningSpeech()
                if (binding.viewInput.getText().length > 0) {
                    sendPrompt()
                }
            }

            override fun removeImageAction() {
                super.removeImageAction()
                viewModel.setImagePicker("")
            }

            override fun openFilePickerAction() {
                uploadFile()
            }

            override fun removeFileAction() {
                viewModel.setFilePath(null)
            }

            override fun openFileAction() {
                openFile(viewModel.filePath_2 ?: "")
            }

            override fun speakAction() {
                getAdsManager()?.loadAndShowFull(CCARemoteConfig.adsId.voicemode_open_full) {
                    gotoSpeak(
                        SourceShowIAP.CHAT,
                        intent.getStringExtra("bot_model") ?: "",
                        viewModel.conversationBotModel.id.toHexString(),
                    ) {
                        Log.e(tag, "speakAction called $it")
                        if (it.isNotEmpty()) {
                            viewModel.refreshData(it)
                        }
                    }
                }
            }

            override fun voiceAction() {
                getAdsManager()?.loadAndShowFull(CCARemoteConfig.adsId.voicemode_open_full) {
                    setupSpeech {
                        ChatAnalytics.speechToTextAction(
                            SourceShowIAP.CHAT,
                            getSpeechRecognizerManager()?.ismIsListening() == false
                        )
                        getSpeechRecognizerManager()?.clickSpeechRecognition(true)
                    }
                }
            }

            override fun setTextInput(text: String) {
                if (getSpeechRecognizerManager() != null) {
                    if (getSpeechRecognizerManager()?.ismIsListening() != false) {
                        return
                    }
                }
                Log.e("setTextInput", "setTextInput called value: $text")
                viewModel.textSend = text
            }

            override fun stopStreaming() {
                viewModel.stopStreamingResponse()
            }

            override fun focusTextInputAction() {
                checkRunningSpeech()
            }

            override fun pointAction() {
                gotoNewIAP(SourceShowIAP.POINT_LEFT_CHAT) {}
            }
        })
    }

    private fun makeAChatFromHome() {
        val stringInput = intent.getStringExtra("string_input_new_chat")
        val imageInput = intent.getStringExtra("image_path_new_chat")
        if (stringInput.isNullOrEmpty() && imageInput.isNullOrEmpty()) return

        viewModel.sendPrompt("$stringInput", imageInput ?: "") {
            showOverCharacters()
        }
    }

    private fun openFile(filePath: String) {
        if (filePath.isEmpty()) return
        val file = File(filePath)
        val fileUri =
            FileProvider.getUriForFile(
                this,
                "newway.open.chatgpt.ai.chat.bot.free.provider",
                file
            )
        val mimeType: String? = contentResolver.getType(fileUri)

        val openFileIntent = Intent()
        openFileIntent.action = Intent.ACTION_VIEW
        openFileIntent.setDataAndType(fileUri, mimeType)
        openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(openFileIntent)
    }

    private fun openGenImage(url: String, canEdit: Boolean = false, showEdit: Boolean = false) {
        val intent = Intent(this, GenImageActivity::class.java)
        intent.putExtra("url_image", url)
        intent.putExtra("can_edit", canEdit)
        intent.putExtra("show_edit", showEdit)
        intent.putExtra("bot_name", viewModel.conversationBotModel.name)
        editImageAILauncher.launch(intent)
        Animatoo.animateZoom(this)
    }

    private fun sendPrompt() {
        if (getSpeechRecognizerManager() != null) {
            getSpeechRecognizerManager()?.disconnectListener()
        }
        hideKeyboard()
        ChatAnalytics.sendPrompt(SourceShowIAP.CHAT)
        viewModel.sendPrompt(binding.viewInput.getText()) {
            showOverCharacters()
        }
        binding.viewInput.clearViewInput()
    }

    private fun setupKeyboardListener() {
        binding.root.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                private var lastState: Boolean = false
                override fun onGlobalLayout() {
                    val r = Rect()
                    binding.root.getWindowVisibleDisplayFrame(r)
                    val screenHeight = binding.root.rootView.height
                    val keypadHeight = screenHeight - r.bottom


                    val nState = keypadHeight > screenHeight * 0.15
                    if (nState != lastState) {
                        lastState = nState
                        Log.e(tag, "Keyboard ${if (nState) "Opened" else "Closed"}")
                        Log.e(tag, "hasFirstTimeStreaming ${viewModel.hasFirstTimeStreaming} ")
                        if (viewModel.hasFirstTimeStreaming.not()) return
                        if (adapter.itemCount != 0) {
                            if (nState) {
                                Log.e(tag, "Keyboard $keypadHeight")
                                adapter.updateHeightItemLast(keypadHeight)
                            } else {
                                Log.e(tag, "heightRemainderOfList $heightRemainderOfList")
                                adapter.updateHeightItemLast(heightRemainderOfList)
                            }

                        }
                    }
                }
            })
    }

    var heightRemainderOfList = 0


    private fun setupRecyclerView() {
        val listener = object : NewChatListener {
            override fun clickItemAIAction(
                view: View,
                messages: String,
                isGenImage: Boolean,
            ) {
                if (viewModel.isRequestGenImage) return
                showMenuTools(view, messages, isGenImage)
            }

            override fun clickImageAiAction(url: String, canEdit: Boolean, fromUser: Boolean) {
                if (viewModel.isRequestGenImage) return
                openGenImage(url, canEdit)
            }

            override fun uploadFileAction(filePath: String) {
                openFile(filePath)
            }

            override fun clickEditPromptAction(url: String, showEdit: Boolean) {
                if (viewModel.isRequestGenImage) return
                if (showEdit) {
                    ChatAnalytics.imageGenerateEditClick(viewModel.conversationBotModel.name,"item")
                }
                openGenImage(url, showEdit = showEdit)
            }

            override fun reviewAppAction(messages: MessagesModel, rating: Float) {
                ChatAnalytics.ratingSend(rating)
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
                viewModel.removeMessage(messages)
            }

            override fun clickRegenerateAction(messagesModel: MessagesModel) {
                if (viewModel.isRequestGenImage) return
                ChatAnalytics.send("regenerate_image_click")
                viewModel.sendPrompt(messagesModel.revisePrompt.toString()) {

                }
            }

            override fun upgradeAction(isSpeech: Boolean, isInfoBot: Boolean) {
                if (isSpeech) {
                    gotoSpeakIAP(SourceShowIAP.MESSAGE_UPGRADE) { isPremiumSuccess ->
                        if (isPremiumSuccess) {
                            viewModel.addPremiumSuccessMessage()
                        }
                    }
                } else {
                    val source =
                        if (isInfoBot) SourceShowIAP.INFO_BOT else SourceShowIAP.MESSAGE_UPGRADE
                    gotoNewIAP(source) {}
                }
            }

            override fun heightOfUserInput(height: Int) {
                Log.e(tag, "heightOfUserInput called $height --- list view ${binding.listView.height}")
                heightRemainderOfList = binding.listView.height - height
            }

            override fun rewardAction(messages: MessagesModel, position: Int) {
                showReward(messages)
            }

            override fun botInfoAction(botModel: BotModel, isShare: Boolean) {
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

        }
        val markwon = Markwon.builder(this)
            .usePlugin(ImagesPlugin.create()) // image loading
            .usePlugin(TablePlugin.create(this)) // table rendering
            .usePlugin(JLatexMathPlugin.create(spToPx(15f, this))) // capture <latex> blocks with JLatexMathPlugin
            .usePlugin(HtmlPlugin.create()) // support basic <html> tags
            .usePlugin(SimpleExtPlugin.create()) // simple extensions (mark and spoiler)
            .usePlugin(CorePlugin.create()) // emphasis, lists, headings and more
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configure(registry: MarkwonPlugin.Registry) {
                    registry.require(
                        HtmlPlugin::class.java,
                    ) { it.excludeDefaults(true).addHandler(StrikeThroughTagHandler()) }
                }

                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    builder.appendFactory(FencedCodeBlock::class.java) { _, _ ->
                        AppCompatResources.getDrawable(
                            this@NewChatActivity,
                            R.drawable.icon_copy_code
                        )?.let { drawable -> CopyIconSpan(drawable) }
                    }
                    builder.appendFactory(FencedCodeBlock::class.java) { _, _ ->
                        CopyContentsSpan { content ->
                            Log.e(tag, "click icon copy calleddd!")
                            copyAction(content)
                        }
                    }
                }

                override fun configureTheme(builder: MarkwonTheme.Builder) {
                    super.configureTheme(builder)
                    builder.codeBlockBackgroundColor(this@NewChatActivity.getColor(R.color.item_color))
                    builder.codeBlockTextColor(this@NewChatActivity.getColor(R.color.title_color))
                    builder.codeBlockTextSize(spToPx(12f, this@NewChatActivity).toInt())
                }
            })
            .usePlugin(
                SyntaxHighlightPlugin.create(
                    Prism4j(CodeGrammarLocator),
                    Prism4jThemeDefault.create()
                )
            )
            .build()

        adapter = NewChatAdapter(listener, this, markwon)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listView.layoutManager = layoutManager
        binding.listView.setHasFixedSize(true)
        binding.listView.adapter = adapter
        binding.viewScroll.root.visibility =
            if (binding.listView.canScrollVertically(1)) View.VISIBLE else View.GONE
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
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
            if (adapter.itemCount == 0) return@safeSetOnClickListener
            binding.listView.smoothScrollToPosition(adapter.itemCount - 1)
        }
    }

    private fun setupSpeech(callback: () -> Unit) {
        if (checkPermissionAudio()) {
            setupSpeechRecognition()
            callback()
        } else {
            requestAudioPermission { permissionGranted ->
                if (permissionGranted) {
                    setupSpeechRecognition()
                    callback()
                } else {
                    val nameModule = getString(R.string.record_audio)
                    val message = getString(R.string.permission_audio_denied)
                    popupDeniedPermission(nameModule, message)
                }
            }
        }
    }

    private fun setupSpeechRecognition() {
        initSpeechRecognition(object : onResultsReady {
            override fun onResults(results: ArrayList<String>?) {
                Log.e("onResults", "onResults called $results")
                if (results != null) {
                    val currentText = "${viewModel.textSend} ${results.last().toString().trim()}"
                    binding.viewInput.setText(currentText)
                    viewModel.textSend = currentText
                }
            }

            override fun onUpdatedListening(isListening: Boolean, isResult: Boolean) {
                binding.viewInput.setIconVoice(isListening)
            }

            override fun onError(codeError: Int) {
                if (viewModel.textSend.isEmpty() && codeError != 0) {
                    binding.viewInput.setIconVoice(false)
                }

                if (codeError == SpeechRecognizer.ERROR_NO_MATCH) {
                    getSpeechRecognizerManager()?.stopListening(true)
                }
                viewModel.textSend = binding.viewInput.getText()
            }

            override fun onStreamingResult(partialResults: String) {
                if (partialResults.length > 0) {
                    binding.viewInput.setText("")
                    val currentText = "${viewModel.textSend} $partialResults"
                    binding.viewInput.setText(currentText)
                }
            }
        })
    }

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
    }

    private fun showMenuTools(view: View, item: String, isGenImage: Boolean) {
        hideKeyboard()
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
                    shareContent(item)
                }

                R.id.btnSelect -> {
                    ChatAnalytics.itemMoreActionClick("select_text")
                    val intent = Intent(this, SelectTextActivity::class.java)
                    intent.putExtra("content_select", item)
                    startActivity(intent)
                    Animatoo.animateSlideUp(this)
                }

                else -> {
                    ChatAnalytics.itemMoreActionClick("speak")
                    val audioManager =
                        getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val currentVolume =
                        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    if (currentVolume <= 3) {
                        Toast.makeText(this, "Your volume too low", Toast.LENGTH_LONG).show()
                    } else {
                        binding.btnSpeakTTS.isSelected = true
                        viewModel.textToSpeak = item
                    }

                }
            }

            true
        }
        popup.show()
    }

    private fun showReportGenImage() {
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

    private fun showReward(messages: MessagesModel) {
        if (NWAdsShared.isRewardLoading) return
        showLoading(getString(R.string.loading_ads))
        getAdsManager()?.loadReward(CCARemoteConfig.adsId.message_reward,
            object : AdsRewardInterface {
                override fun onShowFinish(status: RewardStatus) {
                    when (status) {
                        RewardStatus.EARNED -> {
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

    private fun showTitle() {
        binding.lblBotName.text = viewModel.nameBotAndTitle.second.ifEmpty {
            getString(R.string.new_chat)
        }
        binding.lblFirstMessage.text = viewModel.nameBotAndTitle.first
    }

    private fun uploadFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        val mimeTypes = viewModel.mimeTypes
        Log.e(tag, "getMimeTypes called ${Gson().toJson(mimeTypes)}")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        filePathLauncher.launch(intent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[NewChatViewModel::class.java]
        binding = ActivityNewChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.setup(
            intent.getStringExtra("conversation_bot_id") ?: "",
            intent.getStringExtra("bot_model") ?: ""
        )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadCastReceiverIAP, IntentFilter("fromHome"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadCastVoiceAssistant, intentVoiceAssistant)
        setupView()
        bind()
    }


    override fun onDestroy() {
        super.onDestroy()
        NWAdsShared.resetAds()
        viewModel.destroyViewModel()
        getSpeechRecognizerManager()?.destroy()
        setSpeechRecognizerManager(null)
        TextToSpeechManager.stopTTS()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastVoiceAssistant)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastReceiverIAP)
    }

    override fun onPause() {
        super.onPause()
        hideLoading()
        getSpeechRecognizerManager()?.stopListening(true)
        TextToSpeechManager.stopTTS()
    }

    override fun onResume() {
        super.onResume()
        Log.e(tag, "getCountMessage called")
        viewModel.getCountMessage()
    }

}
