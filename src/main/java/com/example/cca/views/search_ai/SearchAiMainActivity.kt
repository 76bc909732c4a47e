/*
 * Runs the search screen: the user's question goes to SearchAiMainViewModel, and the answers come
 * back through the LiveData observers in bind to SearchAiMainAdapter, which renders them with the
 * Markwon instance built here. Input comes from the input view's typed text, speech recognition or
 * the related items in the list, and each of these ends in viewModel.sendPrompt. Row actions such
 * as links, images, copy, speak, rating and reward are routed back to the activity through
 * SearchAiMainListener. The view model must exist before the receiver can fire and before the
 * adapter is made, and setupUI must run before bind, whose observers call the adapter.
 */
package com.example.cca.views.search_ai

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.util.Log
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivitySearchAiMainBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.SourceShowIAP
import com.example.cca.manager.TextToSpeechManager
import com.example.cca.manager.speech_manager.onResultsReady
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.database_model.SearchAiMessageModel
import com.example.cca.thirdparty.CopyContentsSpan
import com.example.cca.thirdparty.CopyIconSpan
import com.example.cca.thirdparty.input_view.contract.InputListener
import com.example.cca.thirdparty.spToPx
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.example.cca.thirdparty.nwads.ads.AdsRewardInterface
import com.example.cca.thirdparty.nwads.ads.RewardStatus
import com.example.cca.views.new_chat.select_text.SelectTextActivity
import com.example.cca.views.search_ai.preview_image.PreviewImageSearchAIActivity

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.image.ImagesPlugin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Link

class SearchAiMainActivity : RootActivity() {

    private val tag = "search_ai_main_activity"
    /**
     * Any local broadcast matching the "fromHome" filter adds a premium success message, whatever
     * the intent carries; it is registered in onCreate and unregistered in onDestroy.
     */
    private val broadCastReceiverIAP = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            viewModel.addPremiumSuccessMessage()
        }
    }

    private lateinit var binding: ActivitySearchAiMainBinding
    private lateinit var adapter: SearchAiMainAdapter
    lateinit var viewModel: SearchAiMainViewModel
    /** Height of the question row the adapter last laid out; the answer below it fills what is left. */
    private var heightOfUserInput = 0F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is assigned before the receiver is registered, so onReceive never reaches
        // the lateinit viewModel uninitialized.
        viewModel = ViewModelProvider(this).get(SearchAiMainViewModel::class.java)
        binding = ActivitySearchAiMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        LocalBroadcastManager.getInstance(this).registerReceiver(broadCastReceiverIAP, IntentFilter("fromHome"))
        // A missing model extra becomes an empty string rather than null.
        viewModel.setupViewModel(model = intent.getStringExtra("search_ai_model_id") ?: "")
        // setupUI creates the adapter that the observers in bind call, so this order must hold.
        setupUI()
        bind()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The recognizer is created lazily, so it may still be null here.
        speechRecognizerManager?.destroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastReceiverIAP)
        TextToSpeechManager.stopTTS()
    }

    override fun onPause() {
        super.onPause()
        // Also clears any loading dialog left from showReward, since that method hides it only for
        // the FAILED and NOADS results.
        hideLoading()
        TextToSpeechManager.stopTTS()
        speechRecognizerManager?.stopListening(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the one right after onCreate, so the point count is
        // recalculated whenever the screen comes back.
        viewModel.calculatorPoint()
    }

    private fun setupUI() {
        binding.viewInput.setupView(0, ChatType.SEARCH_AI.value, false, false)
        TextToSpeechManager.initialize(this)

        setupAdapter()
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)
            // While a search request is in progress, leaving needs a confirmation, and the job is
            // cancelled from that dialog's callback. Otherwise the screen slides out at once.
            if (!viewModel.hasRequestSearchAi) {
                navigationManager.finishSlideLeft()
            } else {
                showConfirmBack {
                    viewModel.cancelJob()
                }
            }
        }

        // The input view (text field, send and voice buttons) reports each action here.
        binding.viewInput.onInputListener(object : InputListener {
            override fun sendAction() {
                handleButtonSend()
            }

            override fun voiceAction() {
                // The flag is negated because isUsingSTT still holds the state from before this
                // tap, so the event records whether the tap starts listening.
                ChatAnalytics.speechToTextAction(SourceShowIAP.SEARCH_RESULT, !viewModel.isUsingSTT)
                handleSpeechToText()
            }

            override fun focusTextInputAction() {
                Log.e(tag, "focus text input called")
                handleFocusTextInput()
            }

            override fun pointAction() {
                navigationManager.gotoNewIAP(SourceShowIAP.POINT_LEFT_SEARCH_AI) {}
            }

            override fun stopStreaming() {
                viewModel.stopStreamingResponse()
            }

            // The search input offers no attachments and no voice chat.
            override fun galleryAction(maxFiles: Int) {}
            override fun cameraAction() {}
            override fun speakAction() {}
            override fun openDocumentAction() {}
            override fun setTextInput(text: String) {}
        })
    }

    private fun bind() {
        // Sends the prompt passed by the launching screen before the observers are attached;
        // LiveData delivers the latest value once they are.
        makeASearchAi()
        viewModel.pointLeft.observe(this) {
            setPoint()
        }
        // For example, a list 1800 px tall with a 200 px question row passes 1600 px as the space
        // left for the answer.
        viewModel.messages.observe(this) { messages ->
            adapter.getData(messages, binding.listView.height - heightOfUserInput)
        }

        // A non-empty path starts playback. When playback ends, the row returned by
        // updateMessageCurrentSpeaking is redrawn and the text to speak is cleared. An empty path
        // stops speech.
        viewModel.pathAudio.observe(this) { pathSpeech ->
            if (pathSpeech.isNotEmpty()) {
                TextToSpeechManager.speakWithMessage(pathSpeech, callback = {
                    adapter.notifyItemChanged(viewModel.updateMessageCurrentSpeaking(TextToSpeechManager.isSpeaking()))
                    viewModel.setTextToSpeak(null)
                    ChatAnalytics.send("tts_stop_press")
                }, error = {
                    Toast.makeText(this, "Something error", Toast.LENGTH_SHORT).show()
                    ChatAnalytics.send("tts_error")
                })
            } else {
                TextToSpeechManager.stopTTS()
            }
        }

        // Waits one second on the main thread, opens the paywall, then resets the flag so the
        // observer does not open it again.
        viewModel.autoOpenIAP.observe(this) {
            if (it) {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000)
                    navigationManager.gotoNewIAP(SourceShowIAP.MESSAGE_UPGRADE_SEARCH) {
                    }
                    viewModel.setAutoOpenIAP(false)
                }
            }
        }
    }

    /** Called by the adapter once a new list is shown, so the positions below are those of [messages]. */
    private fun scrollToLastAnswer(messages: List<SearchAiMessageModel>) {
        // An empty list does nothing. The list passed in is the adapter's current list, so
        // itemCount matches its size.
        if (messages.isNotEmpty()) {
            val linear = binding.listView.layoutManager as LinearLayoutManager
            // 2: related item, 5: rating item
            if (messages.last().type == 2) {
                val feedBackIndex = messages.indexOf(messages.last())
                // Type 2 as the last item with type 5 just before it means the view lands two rows
                // above the last one; with 6 items that is position 3. Type 2 alone gives position
                // 4.
                val feedBackHaveRelated = messages[feedBackIndex - 1].type == 5
                if (feedBackHaveRelated) {
                    linear.scrollToPositionWithOffset(adapter.itemCount - 3, 0)
                } else {
                    linear.scrollToPositionWithOffset(adapter.itemCount - 2, 0)
                }
            } else {
                // Any other last type scrolls straight to the final row.
                linear.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
            }
        }
    }

    private fun handleSelectedLink(link: String) {
        // Opens a Custom Tab when the Chrome package is found and falls back to a plain
        // ACTION_VIEW intent otherwise.
        if (isChromeInstalled(packageManager)) {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(this, Uri.parse(link))
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            startActivity(intent)
        }
    }

    private fun handleButtonSend() {
        // The analytics event and the keyboard hiding happen on every tap, even when nothing is
        // sent.
        ChatAnalytics.sendSearch(SourceShowIAP.SEARCH_RESULT)
        hideKeyboard()
        val inputContent = binding.viewInput.getText().trim()
        // Trimming first means input of spaces only, such as "   ", is ignored and left in the
        // field uncleared.
        if (inputContent.isNotEmpty()) {
            viewModel.sendPrompt(inputContent)
            binding.viewInput.clearViewInput()
        }
    }

    private fun handleFocusTextInput() {
        // Focusing the text field stops dictation that is in progress, so speech results stop
        // writing into the field while the user types. Without permission nothing can be
        // listening, so the check is skipped.
        if (checkPermissionAudio()) {
            if (speechRecognizerManager?.ismIsListening() == true) {
                speechRecognizerManager?.stopListening(false)
            }
        }
    }

    private fun handleSpeechToText() {
        hideKeyboard()
        if (checkPermissionAudio()) {
            // The recognizer is created only on the first use after permission is granted, then
            // reused.
            if (speechRecognizerManager == null) {
                setupSpeechRecognition()
            }
            speechRecognizerManager?.clickSpeechRecognition(false)
        } else {
            permissionManager.requestAudioPermission {
                if (it) {
                    // After a fresh grant the recognizer is set up and started in the same step,
                    // so one tap is enough.
                    setupSpeechRecognition()
                    speechRecognizerManager?.clickSpeechRecognition(false)
                } else {
                    val title = getString(R.string.record_audio)
                    val content = getString(R.string.permission_audio_denied)
                    popupDeniedPermission(title = title, content = content)
                }
            }
        }
    }

    private fun setupSpeechRecognition() {
        initSpeechRecognition(object : onResultsReady {
            override fun onStreamingResult(partialResults: String) {
                // Empty partial results are ignored, so a pause in speech does not wipe the field.
                if (partialResults.isNotEmpty()) {
                    binding.viewInput.setTextFromSpeech(partialResults)
                }
            }

            override fun onResults(results: java.util.ArrayList<String>?) {
                Log.e("onResults", "onResults called $results")
                if (results != null) {
                    // Only the last candidate in the list is used, trimmed before it replaces the
                    // field's text.
                    val text = results.last().trim().toString()
                    binding.viewInput.setTextFromSpeech(text)
                }
            }

            override fun onError(codeError: Int) {
                // Only ERROR_NO_MATCH stops listening here; other error codes are ignored by this
                // callback.
                if (codeError == SpeechRecognizer.ERROR_NO_MATCH) {
                    speechRecognizerManager?.stopListening(false)
                }
            }

            // The input view swaps its voice and send buttons itself.
            override fun onUpdatedListening(isListening: Boolean, isResult: Boolean) {
                setIconVoice(isEnable = isListening)
            }
        })
    }

    private fun setIconVoice(isEnable: Boolean) {
        // Stored so that voiceAction can report whether the next tap starts or stops listening.
        viewModel.isUsingSTT = isEnable
        // The static mic icon and the animated one are mutually exclusive.
        binding.viewInput.handleShowHideBtnVoice(isEnable)
    }

    private fun setupAdapter() {
        adapter = SearchAiMainAdapter(object : SearchAiMainListener {
            override fun sourceAction(content: String) {
                ChatAnalytics.send("source_open")
                handleSelectedLink(link = content)
            }

            override fun imageAction(index: Int, listImage: List<String>) {
                val intent = Intent(
                    this@SearchAiMainActivity,
                    PreviewImageSearchAIActivity::class.java
                )
                // The preview screen gets the whole image list plus the tapped index, so it can
                // open on that image.
                intent.putStringArrayListExtra("list_image_preview_search_ai", ArrayList(listImage))
                intent.putExtra("index_of_preview_image_click", index)
                startActivity(intent)
                Animatoo.animateZoom(this@SearchAiMainActivity)
            }

            override fun rewardAction() {
                showReward()
            }

            override fun upgradeAction() {
                navigationManager.gotoNewIAP(SourceShowIAP.MESSAGE_UPGRADE_SEARCH) {

                }
            }

            override fun copyAction(content: String) {
                ChatAnalytics.itemMoreActionClick("copy")
                this@SearchAiMainActivity.copyAction(content)
            }

            override fun speakAction(messages: SearchAiMessageModel) {
                ChatAnalytics.itemMoreActionClick("speak")
                // A tap while speech is playing stops it instead of starting a new message.
                if (!TextToSpeechManager.isSpeaking()) {
                    val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // A music-stream volume of 3 or below refuses playback with a toast; 4 or more
                    // proceeds.
                    if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) <= 3) {
                        Toast.makeText(
                            this@SearchAiMainActivity,
                            "Your volume too low",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        viewModel.setTextToSpeak(messages)
                        // Marks the message as speaking and redraws only the row whose index the
                        // view model returns.
                        adapter.notifyItemChanged(viewModel.updateMessageCurrentSpeaking(true))
                    }
                } else {
                    TextToSpeechManager.stopTTS()
                }
            }

            override fun ratingAction(messages: SearchAiMessageModel, rating: Float) {
                ChatAnalytics.ratingSend(rating)
                // Only 4 or 5 stars turn on the rated flag and open the review flow; a rating such
                // as 3.5 only removes the message. Every rating removes the rating message.
                val isEnable = rating == 4.0f || rating == 5.0f
                if (isEnable) {
                    AppPreferences.setRate5Star(b = true)
                    ChatRating.reviewApp(context = this@SearchAiMainActivity)
                }
                viewModel.removeMessage(messages)
            }

            override fun selectTextAction(content: String) {
                ChatAnalytics.itemMoreActionClick("select_text")
                val intent = Intent(this@SearchAiMainActivity, SelectTextActivity::class.java)
                intent.putExtra("content_select", content)
                startActivity(intent)
                Animatoo.animateSlideUp(this@SearchAiMainActivity)
            }

            override fun relatedAction(content: String) {
                ChatAnalytics.send("related_click")
                // A tapped related suggestion is sent as a new prompt, as if it had been typed.
                viewModel.sendPrompt(content)
            }

            override fun shareAction(content: String) {
                ChatAnalytics.itemMoreActionClick("share")
                shareContent(content)
            }

            override fun onLoadingItemAdded(position: Int) {
                // The position argument is ignored; the scroll is worked out from the adapter's
                // whole current list.
                scrollToLastAnswer(adapter.currentList)
            }

            override fun heightOfUserInput(height: Float) {
                // Saved for the next messages update, which subtracts it from the list height.
                heightOfUserInput = height
            }

        }, setupMarkwon())
        binding.listView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listView.setHasFixedSize(true)
        binding.listView.adapter = adapter
    }

    private fun setupMarkwon(): Markwon {
        return Markwon.builder(this).usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                // Two factories are appended for the same node, so each fenced code block gets
                // both the copy-text span and the copy-icon span.
                builder.appendFactory(FencedCodeBlock::class.java) { configuration, props ->
                    CopyContentsSpan {
                        this@SearchAiMainActivity.copyAction(it)
                    }
                }
                builder.appendFactory(FencedCodeBlock::class.java) { configuration, props ->
                    val drawable = AppCompatResources.getDrawable(this@SearchAiMainActivity, R.drawable.icon_copy_code)
                    if (drawable != null) {
                        CopyIconSpan(drawable)
                    } else {
                        // Returning null adds no icon span when the drawable cannot be loaded; the
                        // copy span still applies.
                        null
                    }
                }

                // setFactory replaces Markwon's default link span, so link taps go to
                // handleSelectedLink instead of the default link resolver.
                builder.setFactory(Link::class.java) { configuration, props ->
                    ClickSelfSpan(
                        configuration.theme(),
                        CoreProps.LINK_DESTINATION.require(props),
                        configuration.linkResolver()
                    ) {
                        handleSelectedLink(link = it)
                    }
                }
            }

            override fun configureTheme(builder: MarkwonTheme.Builder) {
                super.configureTheme(builder)
                // Code block text is set at 12 sp, converted to pixels for this screen's density.
                builder.codeBlockTextSize(12F.spToPx(this@SearchAiMainActivity).toInt())
                builder.isLinkUnderlined(false)
                builder.linkColor(getColor(R.color.main_color))
            }
        }).usePlugin(ImagesPlugin.create()).usePlugin(TablePlugin.create(this)).usePlugin(
            JLatexMathPlugin.create(15F.spToPx(this))
        ).build()
    }

    private fun setPoint() {
        // This screen's input view carries the points display (the label of the older layout is
        // gone); its point action opens the paywall with POINT_LEFT_SEARCH_AI.
        binding.viewInput.setCount()
    }

    private fun showReward() {
        // A second tap while a rewarded ad is still loading is ignored.
        if (NWAdsShared.isRewardLoading) return
        showLoading(getString(R.string.loading_ads))
        adsManager?.loadReward(id = CCARemoteConfig.adsId.message_reward, object : AdsRewardInterface {
            override fun onShowFinish(status: RewardStatus) {
                when (status) {
                    RewardStatus.EARNED -> {
                        // The bonus message and confetti appear only after addPointBonus runs its
                        // callback.
                        viewModel.addPointBonus {
                            popupConfettiReward()
                            viewModel.addRewardPointBonusMessage()
                        }
                    }

                    // A dismissed ad only logs; the loading dialog is left for onPause to hide.
                    RewardStatus.DISMISS -> {
                        Log.e(tag, "reward action dismiss")
                    }

                    RewardStatus.FAILED -> {
                        hideLoading()
                    }

                    RewardStatus.NOADS -> {
                        hideLoading()
                    }
                }
            }
        })
    }

    private fun makeASearchAi() {
        val content = intent.getStringExtra("string_input_search_ai_main")
        // A missing or empty extra sends nothing, and the screen opens with no search.
        if (!content.isNullOrEmpty()) {
            viewModel.sendPrompt(content)
        }
    }

    private fun isChromeInstalled(packageManager: PackageManager): Boolean {
        return try {
            // Only NameNotFoundException is caught; it means the package is not installed and
            // gives false.
            packageManager.getPackageInfo("com.android.chrome", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

}
