/*
 * Runs the home chat screen: a horizontal list of feature tools, a collapsible list of recent
 * conversations, an ad banner and an input view that takes typed text, speech dictation and camera
 * or gallery images. All navigation goes through the hosting activity, which every handler casts
 * to HomeNewActivity, so the fragment assumes that host. State is shared through the
 * activity-scoped HomeNewViewModel: onCreateView obtains it and starts the feature-tool and
 * AI-service loads, bind observes its LiveData, and onResume reloads recent chats. Dictated text
 * builds up in viewModel.textSend, which typing also updates except while the recognizer is
 * listening.
 */
package com.example.cca.view_ver_2.home.frgaments.chat

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cca.R
import com.example.cca.common.BaseFragment
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.common.shareActionImagePath
import com.example.cca.common.shareActionString
import com.example.cca.databinding.FragmentChatBinding
import com.example.cca.databinding.ItemAiRecentNewBinding
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.SourceShowIAP
import com.example.cca.manager.onResultsReady
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.formatDate
import com.example.cca.thirdparty.input_view.contract.InputListener
import com.example.cca.thirdparty.loadImage
import com.example.cca.thirdparty.removeMarkdown
import com.example.cca.view_ver_2.home.HomeNewActivity
import com.example.cca.view_ver_2.home.HomeNewViewModel
import com.google.gson.Gson
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatFragment : BaseFragment() {


    /**
     * Lateinit, assigned only in setupFeatureTools; the feature-tools observer in bind calls
     * getData on it, so that setup must run before the observer first delivers data.
     */
    private lateinit var adapter: FeatureToolsAdapter

    /**
     * Inflated in onCreateView; every handler and observer here reads it, so none may run before
     * then.
     */
    lateinit var binding: FragmentChatBinding
    /**
     * Taken from the activity's ViewModelProvider, so it is the same instance that anything else
     * requesting HomeNewViewModel from this activity receives.
     */
    private lateinit var viewModel: HomeNewViewModel

    /**
     * Rebuilds the recent section from nothing: it clears all children and then inflates one row
     * per model, so repeated calls with the same list never duplicate rows, and an empty list
     * leaves the container empty.
     */
    private fun addItemRecentView(recentChats: ArrayList<ConversationBotModel>) {
        binding.viewContainerRecent.removeAllViews()
        for (model in recentChats) {
            // Inflated with attachToRoot false and added explicitly below, after every field of
            // the row has been filled.
            val viewRoot = ItemAiRecentNewBinding.inflate(requireActivity().layoutInflater, binding.viewContainerRecent, false)
            viewRoot.imgAIAvatar.loadImage(model.avatar.toString(), 200)
            viewRoot.lblNameAi.text = model.name
            viewRoot.lblTitle.text = model.title
            viewRoot.lblSubTitle.text = model.subTitle.removeMarkdown()
            // Date(Long) reads updatedDay as milliseconds since the epoch.
            viewRoot.lblDate.text = Date(model.updatedDay).formatDate()

            binding.viewContainerRecent.addView(viewRoot.root)
            // Dictation is stopped before the conversation is opened by its hex id, so the
            // recognizer is not left listening behind the chat screen.
            viewRoot.root.safeSetOnClickListener {
                ChatAnalytics.conversationClick(sourceShowIAP = SourceShowIAP.RECENT, data = model.name.toString())
                checkRunningSpeech()
                (requireActivity() as HomeNewActivity).gotoNewChatFromHome(
                    conversationId = model.id.toHexString()
                )
            }
        }
    }

    /**
     * requireActivity throws when the fragment is not attached, hence the isAdded guard;
     * stopListening only runs when a recognizer manager already exists.
     */
    private fun checkRunningSpeech() {
        if(!isAdded) return
        val activity = (requireActivity() as HomeNewActivity)
        activity.speechRecognizerManager?.stopListening(true)
    }

    private fun loadAdsBanner() {
        val data = CCARemoteConfig.adsId.home_recent_banner
        // The banner loads only when the remote-config entry exists and its allowShow() returns
        // true; showOrHideViewAd applies the same test to visibility.
        if (data != null && data.allowShow()) {
            binding.viewAds.loadBanner(TAG, CCARemoteConfig.adsId.home_recent_banner)
        }
    }

    /**
     * The image path and the text are both read before clearViewInput, because clearing first
     * would lose the text; the two are then handed to the activity together.
     */
    private fun sendPromptToNewChat() {
        ChatAnalytics.sendPrompt(sourceShowIAP = SourceShowIAP.HOME)
        Log.e(tag, "go to new chat activity ....")
        val pathImageToNewChat = viewModel.moveToFileImage()
        val textSend = binding.viewInput.getText()
        binding.viewInput.clearViewInput()
        Log.e(tag, "go to new chat activity image path .... $pathImageToNewChat")
        (requireActivity() as HomeNewActivity).gotoNewChatFromHome(
            pathImage = pathImageToNewChat,
            textSend = textSend
        )
    }

    private fun setupFeatureTools() {
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Each click writes the BotModel to JSON, logs analytics and then routes through the
        // full-screen ad flow. Navigation happens only inside the callback given to
        // loadAndShowFullInFragment, so when adsManager is null the click does nothing beyond
        // analytics.
        adapter = FeatureToolsAdapter(object : FeatureToolsListener {
            override fun clickItemAction(item: BotModel) {
                // Built before the ad flow so the callback captures the JSON already made. The
                // branches that use it are VOICE_MODE (gotoSpeak, whose callback text is opened as
                // a conversation id), VOICE_REALTIME (gotoVoiceRealTime) and any other type
                // (gotoNewChat).
                val jsonBox = Gson().toJson(item)
                ChatAnalytics.clickFeature(analyticsKey = item.name)
                (activity as HomeNewActivity).adsManager?.loadAndShowFullInFragment(this@ChatFragment, CCARemoteConfig.adsId.home_featuretools_full) { hasShowFull ->
                    if (item.type == ChatType.VOICE_MODE.value) {
                        (requireActivity() as HomeNewActivity).gotoSpeak(SourceShowIAP.HOME, jsonBox) { newText ->
                            (requireActivity() as HomeNewActivity).gotoNewChatFromHome(conversationId = newText)
                        }
                    } else {
                        if (item.type == ChatType.SEARCH_AI.value) {
                            ChatAnalytics.clickBot(analyticsKey = item.name, sourceShowIAP = SourceShowIAP.HOME)
                            // This branch opens nothing itself; it only sets currentTab to 1 on
                            // the shared view model.
                            viewModel.currentTab = 1
                        } else if (item.type == ChatType.VOICE_REALTIME.value) {
                            ChatAnalytics.clickBot(analyticsKey = item.name, sourceShowIAP = SourceShowIAP.HOME)
                            (requireActivity() as HomeNewActivity).gotoVoiceRealTime(jsonBox)
                        } else {
                            ChatAnalytics.clickBot(analyticsKey = item.name, sourceShowIAP = SourceShowIAP.HOME)
                            (requireActivity() as HomeNewActivity).gotoNewChat(jsonBox)
                        }
                    }
                }
            }
        })
        // Horizontal, not reversed, so tools scroll sideways in adapter order.
        binding.listView.layoutManager = layoutManager
        binding.listView.adapter = adapter
    }

    /**
     * The callback runs only when audio permission is already held or is granted now. With
     * permission already held, a recognizer is created only if none exists. After a fresh grant,
     * setupSpeechRecognition runs unconditionally. On denial a popup is shown and the callback
     * never runs.
     */
    private fun setupSpeech(callback: () -> Unit) {
        val isAudioGranted = (requireActivity() as HomeNewActivity).checkPermissionAudio()
        if (isAudioGranted) {

            // Initialize SpeechRecognizer and handle speech recognition
            if ((requireActivity() as HomeNewActivity).speechRecognizerManager == null) {
                setupSpeechRecognition()
            }


            callback()
        } else {
            (requireActivity() as HomeNewActivity).requestAudioPermission { granted ->
                if (granted) {// Initialize SpeechRecognizer and handle speech recognition
                    setupSpeechRecognition()
                    callback()
                } else {
                    (requireActivity() as HomeNewActivity).popupDeniedPermission(getString(R.string.record_audio), getString(R.string.permission_audio_denied))
                }
            }

        }
    }

    /**
     * Registers the listener that turns recognizer events into input text, using
     * viewModel.textSend as the committed text that each final result is appended to.
     */
    private fun setupSpeechRecognition() {
        // Initialize the SpeechRecognizerManager
        (requireActivity() as HomeNewActivity).initSpeechRecognition(object : onResultsReady {
            override fun onError(codeError: Int) {
                val start = viewModel.textSend.length
                // Only error code 7 stops the recognizer, but every error resyncs textSend from
                // whatever the input shows, so the last streamed text becomes the new committed
                // text.
                if (codeError == 7) {
                    (requireActivity() as HomeNewActivity).speechRecognizerManager?.stopListening(true)
                }
                viewModel.textSend = binding.viewInput.getText()
            }

            override fun onResults(results: ArrayList<String>?) {
                Log.e("onResults", "onResults called $results")
                // Handle final results here
                if (results != null) {
                    // Only the last alternative is used, trimmed. Example: textSend "hello" and
                    // results ["hi", "world "] give "hello world"; with an empty textSend the
                    // result is just "world". Both the view and textSend get the new value.
                    val newText = if (viewModel.textSend.isEmpty()) results.last().trim() else viewModel.textSend + " " + results.last().trim()
                    binding.viewInput.setText(newText)
                    viewModel.textSend = newText
                }
            }

            // Partials are shown as textSend + " " + partial but never stored, so each one
            // replaces the previous; with textSend "hi" and partial "there" the input shows "hi
            // there" until onResults commits.
            override fun onStreamingResult(partialResults: String) {
                if (partialResults.isNotEmpty()) {
                    Log.e("onStreamingResult", "onStreamingResult called ${viewModel.textSend}")
                    val tex = ""
                    binding.viewInput.setText(tex)
                    val newText = viewModel.textSend + " " + partialResults
                    binding.viewInput.setText(newText)
                }
            }

            // The voice icon follows isListening alone; isResult is not used.
            override fun onUpdatedListening(isListening: Boolean, isResult: Boolean) {
                Log.e("onUpdatedListening", "onUpdatedListening called $isListening")
                binding.viewInput.setIconVoice(isListening)
            }
        })
    }

    private fun showOrHideViewAd() {
        // When the banner is allowed, the recent section becomes INVISIBLE and keeps its space
        // while the ad shows; otherwise the recent section is visible and the ad is GONE.
        binding.viewParentRecent.visibility = if (CCARemoteConfig.adsId.home_recent_banner?.allowShow() == true) View.INVISIBLE else View.VISIBLE
        binding.viewAds.visibility = if (CCARemoteConfig.adsId.home_recent_banner?.allowShow() != true) View.GONE else View.VISIBLE
    }


    override fun bind() {
        super.bind()
        viewModel.currentAIService.observe(viewLifecycleOwner) { botModel ->
            if (botModel != null) {
                Log.e(tag, "bind currentAIService called ${Gson().toJson(botModel)}")
                // Tool flags passed, in order: the bot has a non-empty mimeType, the bot is
                // BOT_FILE, and the bot is GEN_IMAGE or SKETCH.
                binding.viewInput.showViewTools(botModel.mimeType.isNotEmpty(), botModel.type == ChatType.BOT_FILE.value, botModel.type == ChatType.GEN_IMAGE.value || botModel.type == ChatType.SKETCH.value)
            }
        }
        viewModel.getFeatureToolsData().observe(viewLifecycleOwner) {
            // The delivered list is asserted non-null with !! before it reaches the adapter.
            adapter.getData(it!!)
        }
        // An empty list hides both the header and the container and points the arrow at -90; a
        // non-empty list shows them at 90. Alpha is reset to 1 because the collapse animation in
        // setUpView can leave it at 0.
        viewModel.getRecentChat().observe(viewLifecycleOwner) {
            binding.viewRecent.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            binding.viewContainerRecent.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            binding.viewContainerRecent.alpha = 1f
            binding.btnShowRecent.rotation = if (it.isNotEmpty()) 90f else -90f
            addItemRecentView(it)
        }
        // These observers follow viewLifecycleOwner like the others, so they are removed when the
        // view is destroyed.
        viewModel.getHasPurchased()
            .observe(viewLifecycleOwner) {
                // The input's count is refreshed whenever the purchase state changes, as well as
                // on every resume.
                binding.viewInput.setCount()
            }

        viewModel.getImagePicker().observe(viewLifecycleOwner) {
            Log.e(tag, "image picker observe result: $it")
            // Only non-empty paths reach the input view; a null or empty value from the view model
            // leaves the shown image as it is.
            if (!it.isNullOrEmpty()) {
                binding.viewInput.setImagePicker(it)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is assigned here, before any other method in this class reads it, and the
        // two loads are started before the view is returned.
        viewModel = ViewModelProvider(requireActivity())[HomeNewViewModel::class.java]
        binding = FragmentChatBinding.inflate(inflater, container, false)
        viewModel.getFeatureToolsData_2()
        viewModel.setCurrentAiService()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
        Log.e("ChatFragment", "onPause called !!!!!")

    }

    override fun onResume() {
        super.onResume()
        // onResume refreshes ad visibility and reloads recent chats; the new list arrives through
        // the getRecentChat observer, which rebuilds the rows.
        showOrHideViewAd()
        viewModel.getRecentChat_2()
        binding.viewInput.setCount()
        // This one-shot flag resets the voice icon once and is then cleared so later resumes skip
        // it.
        if (viewModel.hasSpeechClosed) {
            binding.viewInput.setIconVoice(false)
            viewModel.hasSpeechClosed = false
        }
    }


    override fun setUpView() {
        super.setUpView()
        loadAdsBanner()
        setupFeatureTools()
        // Visibility changes at once while the 500 ms alpha animation runs, so on collapse the
        // view is already GONE as it fades; on expand it fades in from its current alpha.
        binding.btnShowRecent.safeSetOnClickListener {
            if (binding.viewContainerRecent.visibility == View.VISIBLE) {
                binding.btnShowRecent.rotation = -90f
                binding.viewContainerRecent.animate().alpha(0f).setDuration(500).start()
                binding.viewContainerRecent.visibility = View.GONE
            } else {
                binding.btnShowRecent.rotation = 90f
                binding.viewContainerRecent.animate().alpha(1f).setDuration(500).start()
                binding.viewContainerRecent.visibility = View.VISIBLE
            }
        }
        binding.viewInput.onInputListener(object : InputListener {
            override fun cameraAction() {
                checkRunningSpeech()
                ChatAnalytics.captureButton(sourceShowIAP = SourceShowIAP.HOME)
                (requireActivity() as HomeNewActivity).requestCameraPermissionsApp() { hasCamera ->
                    if (hasCamera) {
                        (requireActivity() as HomeNewActivity).openCameraSystem { uri ->
                            if (uri == null) return@openCameraSystem
                            // The loading indicator is launched on a new main-dispatcher scope,
                            // and the image is handed to the view model straight after on the
                            // calling thread.
                            val myScope = CoroutineScope(Dispatchers.Main)

                            myScope.launch {
                                binding.viewInput.showLoadingImage()
                            }

                            viewModel.handleGetImageInput(uri, requireContext())

                        }
                    } else {
                        // Camera and gallery denials share one message text and differ only in the
                        // title.
                        val title = getString(R.string.camera)
                        val content = getString(R.string.permission_denied_camera_photos)
                        (requireActivity() as HomeNewActivity).popupDeniedPermission(title, content)
                    }
                }

            }

            override fun focusTextInputAction() {
                checkRunningSpeech()
            }

            override fun galleryAction() {
                checkRunningSpeech()
                ChatAnalytics.pickImageButton(sourceShowIAP = SourceShowIAP.HOME)
                (requireActivity() as HomeNewActivity).requestGalleryPermissionsApp() { hasGallery ->
                    if (hasGallery) {
                        (requireActivity() as HomeNewActivity).openGallerySystem { uri ->
                            if (uri == null) return@openGallerySystem
                            val myScope = CoroutineScope(Dispatchers.Main)

                            myScope.launch {
                                binding.viewInput.showLoadingImage()
                            }

                            viewModel.handleGetImageInput(uri, requireContext())
                        }
                    } else {
                        val title = getString(R.string.photos)
                        val content = getString(R.string.permission_denied_camera_photos)
                        (requireActivity() as HomeNewActivity).popupDeniedPermission(title, content)
                    }
                }
            }

            // Opens the purchase screen with an empty completion callback.
            override fun pointAction() {
                (requireActivity() as HomeNewActivity).gotoNewIAP(SourceShowIAP.POINT_LEFT_HOME) {

                }
            }

            override fun removeImageAction() {
                super.removeImageAction()
                // Clears the image in the view model as well as in the input's default handling.
                viewModel.removeImagePicker()
            }

            override fun sendAction() {
                hideKeyboard()
                checkRunningSpeech()
                // Sending needs non-empty text, so an image with no text is not sent; the keyboard
                // and dictation are stopped either way.
                if (binding.viewInput.getText().isNotEmpty()) {
                    sendPromptToNewChat()
                }
            }

            override fun setTextInput(text: String) {
                // Ignored while the recognizer is listening, so text the input reports during
                // dictation cannot replace the committed text that onResults appends to; otherwise
                // textSend tracks typing.
                if ((requireActivity() as HomeNewActivity).speechRecognizerManager != null && (requireActivity() as HomeNewActivity).speechRecognizerManager!!.ismIsListening()) return
                viewModel.textSend = text
            }

            // Opens speech mode through the voice-mode ad flow without a bot JSON; the text
            // returned to the callback is opened as a conversation id.
            override fun speakAction() {
                (activity as HomeNewActivity).adsManager?.loadAndShowFullInFragment(this@ChatFragment, CCARemoteConfig.adsId.voicemode_open_full) { has ->
                    (requireActivity() as HomeNewActivity).gotoSpeak(SourceShowIAP.HOME) { newText ->
                        (requireActivity() as HomeNewActivity).gotoNewChatFromHome(
                            conversationId = newText
                        )
                    }
                }
            }


            override fun voiceAction() {
                setupSpeech {
                    Log.e(tag, "set up speech voiceAction")
                    val currentBot = (requireActivity() as HomeNewActivity)
                    // The analytics flag is true only when a recognizer exists and is not
                    // listening at the moment of the click.
                    ChatAnalytics.speechToTextAction(SourceShowIAP.HOME, currentBot.speechRecognizerManager != null && !currentBot.speechRecognizerManager!!.ismIsListening())
                    currentBot.speechRecognizerManager?.clickSpeechRecognition(true)
                }
            }
        })

        //action from share action
        if (shareActionString.isNotEmpty()){
            // The shared text and image path are used once and reset to empty, so a later
            // setUpView does not apply them again.
            binding.viewInput.setText(shareActionString)
            shareActionString = ""
        }

        if (shareActionImagePath.isNotEmpty()){
            viewModel.setImagePicker(shareActionImagePath)
            shareActionImagePath = ""
        }


    }


}
