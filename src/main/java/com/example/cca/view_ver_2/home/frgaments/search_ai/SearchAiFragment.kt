/*
 * Lets the user type or dictate a prompt and forwards it to the search screen through the host
 * activity, which must be a HomeNewActivity. setUpView wires the input: typing swaps the voice
 * button for the send button, and sending waits 200 ms before it navigates with the text and
 * clears it. The voice path checks audio permission, sets up the activity's recognizer with a
 * listener, and writes partial and final results into the input. Listening updates toggle the
 * Lottie animation and viewModel.isUsingSTT. bind renders the remaining points label, and the view
 * model must exist before onCreateView runs.
 */
package com.example.cca.view_ver_2.home.frgaments.search_ai

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.SpeechRecognizer
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.example.cca.R
import com.example.cca.common.BaseFragment
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentSearchAiBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.SourceShowIAP
import com.example.cca.manager.speech_manager.onResultsReady
import com.example.cca.views.home.HomeNewActivity

class SearchAiFragment : BaseFragment() {

    private lateinit var binding: FragmentSearchAiBinding
    private lateinit var viewModel: SearchAiViewModel

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchAiBinding.inflate(layoutInflater, container, false)
        // The view model is assigned in onCreate, which runs before onCreateView, so the lateinit
        // is already set here.
        viewModel.setupViewModel()
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[SearchAiViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        showOrHideViewAd()
        Log.e(TAG, "onResume called")
        // Purchased users never see the label, and bind only fills its text for users who have not
        // purchased.
        binding.lblPointLeftSearch.visibility = if (AppPreferences.isPurchased()) View.GONE else View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        Log.e(TAG, "onPause called")
        hideKeyboard()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setUpView() {
        super.setUpView()
        loadNativeAds()

        // Sets the input type without changing the field's transformation, so the text can span
        // several lines and sentences start capitalized.
        binding.txtInput.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        binding.txtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = s.trim().toString()

                // While speech recognition is active, onUpdatedListening controls the buttons
                // instead, because recognition results also fire this watcher through setText. A
                // text of only spaces trims to blank, so the voice button shows.
                if (!viewModel.isUsingSTT) showHideMediaTools(text.isNotBlank())
            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding.txtInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Returning true consumes the Send action so the IME does not also handle it.
                handleButtonSend()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        binding.txtInput.setOnClickListener {
            Log.e(tag, "setOnClickListener edit text called")
            // Tapping the field stops an active recognition session so dictated text does not
            // overwrite typing.
            handleFocusTextInput()
        }

        binding.txtInput.setOnFocusChangeListener { view, hasFocus ->
            Log.e("tag", "view input setOnFocusChangeListener called  $hasFocus")
            // Runs on both gaining and losing focus, and either way only stops listening if the
            // recognizer is active.
            handleFocusTextInput()
        }

        binding.btnSend.safeSetOnClickListener {
            handleButtonSend()
        }

        binding.btnVoice.safeSetOnClickListener {
            ChatAnalytics.speechToTextAction(SourceShowIAP.SEARCH_AI, true)
            handleSpeechToText()
        }

        binding.aniLottieVoice.safeSetOnClickListener {
            ChatAnalytics.speechToTextAction(SourceShowIAP.SEARCH_AI, false)
            handleSpeechToText()
        }

        binding.viewInput.safeSetOnClickListener {
            // Taps on the surrounding container move focus into the field and open the keyboard.
            binding.txtInput.requestFocus()
            showSoftKeyboard(requireContext(), binding.txtInput)
        }
    }

    // show or hide view ad
    private fun showOrHideViewAd() {
        // check to show ads
        binding.viewAds.isVisible = CCARemoteConfig.adsId.search_bottom_native?.allowShow() == true

    }

    // load native ads
    private fun loadNativeAds() {
        // Only loads the native ad; onResume decides whether viewAds is visible, using the same
        // remote-config unit.
        binding.viewAds.getAds(
            TAG,
            CCARemoteConfig.adsId.search_bottom_native
        )
    }

    private fun handleButtonSend() {
        // The analytics event is sent on every press, even if nothing is sent afterwards.
        ChatAnalytics.sendSearch(SourceShowIAP.SEARCH_TAB)
        hideKeyboard()

        // The text is read again when the delayed task runs after the keyboard hides. If the
        // trimmed text is empty, the press does nothing beyond hiding the keyboard.
        Handler(Looper.getMainLooper()).postDelayed({
            if (binding.txtInput.text?.trim().toString().isNotEmpty()) {
                sendPromptToNewChat()
                return@postDelayed
            }
        }, 200)
    }

    private fun handleFocusTextInput() {
        // The cast throws ClassCastException if the host is any other activity.
        val activity = requireActivity() as HomeNewActivity

        // Without audio permission there is no recognizer to stop, so nothing happens.
        if (activity.checkPermissionAudio()) {
            if (activity.speechRecognizerManager?.ismIsListening() == true) {
                activity.speechRecognizerManager?.stopListening(false)
            }
        }
    }

    private fun handleSpeechToText() {
        hideKeyboard()
        val activity = requireActivity() as HomeNewActivity

        if (activity.checkPermissionAudio()) {
            // The recognizer is created lazily the first time voice input is used.
            if (activity.speechRecognizerManager == null) setupSpeechRecognition()

            activity.speechRecognizerManager?.clickSpeechRecognition(false)
        } else {
            // The callback receives whether permission was granted. On grant the recognizer is set
            // up again before listening starts.
            activity.permissionManager.requestAudioPermission {
                if (it) {
                    setupSpeechRecognition()
                    activity.speechRecognizerManager?.clickSpeechRecognition(false)
                } else {
                    activity.popupDeniedPermission(
                        title = activity.getString(R.string.record_audio),
                        content = activity.getString(R.string.permission_audio_denied)
                    )
                }
            }
        }
    }

    private fun setupSpeechRecognition() {
        // init again
        val activity = requireActivity() as HomeNewActivity

        // The listener passed here is how recognition events reach this fragment's views.
        activity.initSpeechRecognition(object : onResultsReady {
            @SuppressLint("SetTextI18n")
            override fun onResults(results: ArrayList<String>?) {
                Log.e("onResults", "onResults called $results")

                results?.let {
                    // Only the first hypothesis is used, trimmed, and a null list leaves the input
                    // unchanged.
                    val spokenText = results.first().toString().trim()
                    binding.txtInput.setText(spokenText)
                    // Moves the caret to the end so the user can keep typing after the dictated
                    // text.
                    binding.txtInput.setSelection(binding.txtInput.length())
                }
            }

            override fun onError(codeError: Int) {
                // Only a no-match error stops listening here; other error codes are left to the
                // manager.
                if (codeError == SpeechRecognizer.ERROR_NO_MATCH) {
                    activity.speechRecognizerManager?.stopListening(false)
                }
            }

            override fun onStreamingResult(partialResults: String) {
                // Empty partial results are skipped so the input is not wiped between recognized
                // words.
                if (partialResults.isNotEmpty()) {
                    binding.txtInput.setText(partialResults)
                    binding.txtInput.setSelection(binding.txtInput.length())
                }
            }

            override fun onUpdatedListening(isListening: Boolean, isResult: Boolean) {
                Log.e(tag, "onUpdatedListening called $isListening --- $isResult")

                setIconVoice(isListening)
                // isResult decides whether the send button or the voice button is shown once
                // listening changes.
                showHideMediaTools(isResult)
            }

        })
    }

    // Toggle the voice animation while recognition is listening
    private fun setIconVoice(isEnabled: Boolean) {
        // The text watcher reads this flag to stop toggling buttons during dictation.
        viewModel.isUsingSTT = isEnabled
        binding.btnVoice.isVisible = !isEnabled
        binding.aniLottieVoice.isVisible = isEnabled

        if (isEnabled) binding.aniLottieVoice.playAnimation() else binding.aniLottieVoice.pauseAnimation()
    }

    private fun sendPromptToNewChat() {
        ChatAnalytics.sendPrompt(SourceShowIAP.SEARCH_AI)

        Log.e(tag, "go to search ai main activity ....")
        val prompt = binding.txtInput.text.toString()
        val homeActivity = requireActivity() as HomeNewActivity
        homeActivity.navigationManager.gotoSearchAiMain(prompt, "")
        // Clearing the text fires the watcher, which switches back to the voice button unless
        // dictation is active.
        binding.txtInput.setText("")
        binding.txtInput.clearFocus()
    }

    // Toggle between the voice and send buttons
    private fun showHideMediaTools(isShow: Boolean) {
        // The Fade animates the swap of the two buttons inside viewSend.
        TransitionManager.beginDelayedTransition(binding.viewSend, Fade())
        binding.btnVoice.isVisible = !isShow
        binding.btnSend.isVisible = isShow
    }

    override fun bind() {
        super.bind()

        // Observed with the fragment as lifecycle owner, so updates arrive only while the fragment
        // is started.
        viewModel.pointLeftOfBot.observe(this) {
            if (!AppPreferences.isPurchased()) {
                // For 5 points the prefix is "* 5   " (length 6). The span covers index 3, so the
                // star icon replaces the first space after the number, and two spaces remain
                // before the message.
                val prefix = "* $it   "
                val text = SpannableStringBuilder(prefix)
                val message = SpannableStringBuilder(getString(R.string.per_search))
                val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.icon_point_star)
                // The icon is tinted with title_color and given its intrinsic size, which
                // ImageSpan needs to draw it.
                drawable?.setTint(resources.getColor(R.color.title_color, null))
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

                // The non-null assertion throws if the drawable cannot be loaded.
                text.setSpan(
                    ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE),
                    text.length - 3,
                    text.length - 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                text.append(message)

                binding.lblPointLeftSearch.text = text
            }
        }
    }

}
