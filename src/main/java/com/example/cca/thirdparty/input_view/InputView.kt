/*
 * A chat input bar built as a LinearLayout: a text field, a send/voice button, an attachment
 * button, a horizontal list of picked images and files, and a pill showing the active AI mode or
 * tool. Text, picked items, AI mode, config and streaming state are held in an InputViewModel. The
 * view pushes edits and picks into that model and redraws itself from its LiveData observers,
 * which are registered once in init. User intents go out through a single InputListener set with
 * onInputListener; until one is set, those callbacks are dropped. The view also paints a two-layer
 * shadow around its container before its children are drawn.
 */
package com.example.cca.thirdparty.input_view

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.Fade
import androidx.transition.TransitionManager

import com.example.cca.CCApplication
import com.example.cca.R
import com.example.cca.databinding.ViewInputChatBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.animateToPlus
import com.example.cca.thirdparty.animateToX
import com.example.cca.thirdparty.dpToPx
import com.example.cca.thirdparty.getColor
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.thirdparty.input_view.adapter.PickerAdapter
import com.example.cca.thirdparty.input_view.attachment.AttachmentPopupMenu
import com.example.cca.thirdparty.input_view.contract.InputListener
import com.example.cca.thirdparty.input_view.contract.InputViewContract
import com.example.cca.thirdparty.input_view.model.AiMode
import com.example.cca.thirdparty.input_view.model.InputCapability
import com.example.cca.thirdparty.input_view.model.InputViewConfig
import com.example.cca.thirdparty.input_view.model.PickerItem
import com.example.cca.thirdparty.input_view.util.InputViewUtil
import com.example.cca.thirdparty.input_view.viewmodel.InputViewModel
import com.google.android.material.button.MaterialButton

import java.io.File

/**
 * Implements InputViewContract, so host screens feed images, files, text and streaming state
 * through those overrides. Most of them pass straight through to the view model.
 */
@SuppressLint("ClickableViewAccessibility")
class InputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), InputViewContract {

    /**
     * Inflated with attachToParent = true, so the layout becomes this LinearLayout's child, and
     * every child view is reached through this binding.
     */
    private val binding = ViewInputChatBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until onInputListener is called; every call site uses ?., so events raised before
     * then are silently lost.
     */
    private var listener: InputListener? = null
    /**
     * A local copy of the last list emitted by viewModel.pickerItems. The send button's AI-battle
     * check reads it, and showLoadingImage overwrites it with a single placeholder until the next
     * emission replaces it.
     */
    private val pickerItems = mutableListOf<PickerItem>()

    // Initialize ViewModel directly (bypassing ViewModelProvider)
    private val viewModel: InputViewModel = InputViewModel()
    private var isShowingSearchAi = false
    /**
     * Mirrors the last showSendButton value and decides what btnVoiceOrSend does: true sends the
     * message, false calls speakAction. It starts false, so a first emission of false changes
     * nothing and the icon from the layout stays.
     */
    private var isShowingSendIcon = false
    private var hasImageExist = false
    private var hasAddFile = false
    private var hasStringInputExist = false
    /**
     * Set by setupActivity to the first AppCompatActivity found by unwrapping the view's context;
     * it stays null if there is none.
     */
    private var activity: AppCompatActivity? = null
    /**
     * The keyboard state from the previous global-layout pass; comparing it with the new
     * measurement is how a visible-to-hidden change is detected.
     */
    private var isKeyboardVisible = false
    private var isAiModePopupShown = false
    /**
     * When true, updateAiModeUI keeps frameAiBattle GONE even while a mode is selected;
     * enableAiTools resets it.
     */
    private var isAiToolsDisabled = false  // Control visibility of AI tools badge
    private var currentBotName: String? = null  // Store current bot name for agent type logic
    private var currentConfig: InputViewConfig? = null  // Store current config for attachment options
    /**
     * Set true when the attachment popup opens and false in its dismiss listener, so a second tap
     * on btnMore closes the open popup instead of opening another.
     */
    private var isBottomSheetShown = false  // Track if bottom sheet is shown
    /**
     * Assigned in setupRecyclerView, which init runs before setupViewModelObservers; the
     * pickerItems observer uses it, and observeForever can fire immediately if the LiveData
     * already holds a value.
     */
    private lateinit var pickerAdapter: PickerAdapter
    private var isBattleBadgeVisible = false  // Flag to control badge visibility
    /**
     * Stored by enableAiTools and not read elsewhere in this class.
     */
    private var excludedAiModes: Set<AiMode> = emptySet()
    /**
     * The hint restored whenever the AI mode is cleared; setPlaceholderByBotName replaces it based
     * on the bot or service.
     */
    private var defaultHintRes: Int = R.string.ask_me_anything

    // Paint objects for double shadow effect
    private val shadowPaint1: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // A transparent fill means only the shadow layer shows. The blur radius is given in dp and
        // scaled by density, so at density 3 the 8 dp becomes 24 px.
        color = Color.TRANSPARENT
        setShadowLayer(8f * resources.displayMetrics.density, 0f, 0f, Color.parseColor("#40000000"))
    }

    /**
     * A second, wider shadow (12 dp blur, zero offset) with its own tint, drawn on top of the
     * first to give the two-layer glow.
     */
    private val shadowPaint2: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.TRANSPARENT
        setShadowLayer(12f * resources.displayMetrics.density, 0f, 0f, Color.parseColor("#404ADE9E"))
    }

    /**
     * Both shadows are drawn before super.dispatchDraw, so they sit behind every child. The
     * rectangle is built from the container's left/top/right/bottom, which are its position inside
     * its parent.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val bgView = binding.viewContainerRoot
        // Use the view bounds
        val rect = RectF(
            bgView.left.toFloat(),
            bgView.top.toFloat(),
            bgView.right.toFloat(),
            bgView.bottom.toFloat()
        )

        // Reuses the container's own corner radius so the shadow follows its rounded outline.
        val cornerRadius = bgView.radius
        // Draw double shadow effect
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint1)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint2)

        // Children are drawn last, on top of the shadows; calling this first would paint the
        // shadows over the content.
        super.dispatchDraw(canvas)
    }

    /**
     * Clipping is turned off so shadow blur that spreads past the container's bounds and into the
     * padding is not cut off. setWillNotDraw(false) keeps drawing enabled for this layout, and the
     * software layer lets setShadowLayer render on the rounded rectangles regardless of hardware
     * acceleration.
     */
    init {
        // Enable clipping for shadow effect
        clipChildren = false
        clipToPadding = false
        setWillNotDraw(false)
        // Enable software layer for shadow rendering
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // The order matters: setupRecyclerView must run before setupViewModelObservers because the
        // pickerItems observer uses the lateinit pickerAdapter.
        setupInputType()
        setupRecyclerView()
        setupButtonActions()
        setupTextWatcher()
        setupViewModelObservers()
        setupActivity()
        setupKeyboardListener()
    }

    /**
     * Setup keyboard visibility listener to clear focus when keyboard is hidden
     */
    private fun setupKeyboardListener() {
        // On each layout pass this compares the visible window frame with the root view's height
        // to guess whether the soft keyboard is open. When it sees the keyboard close, it clears
        // focus from the text field.
        val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            binding.root.getWindowVisibleDisplayFrame(rect)
            val rootHeight = binding.root.rootView.height
            // The keyboard counts as visible when more than 15% of the root height is covered from
            // below. For example, a root of 2000 px with a visible bottom of 1200 px leaves 800 px
            // covered, which is more than 300, so it is visible; with a bottom of 1950 px only 50
            // px is covered, so it is hidden.
            val isKeyboardNowVisible = rootHeight - rect.bottom > rootHeight * 0.15

            // Acts only on the visible-to-hidden change, so focus is not cleared on every layout
            // pass while the keyboard simply stays closed.
            if (isKeyboardVisible && !isKeyboardNowVisible) {
                // Keyboard just hid
                if (binding.txtInput.hasFocus()) {
                    binding.txtInput.clearFocus()
                }
            }

            isKeyboardVisible = isKeyboardNowVisible
        }

        // The listener is added now and again on each attach, removing it first so it is never
        // registered twice. It is removed on detach, because the detached view's tree observer
        // differs from the window's one.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
                v.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupInputType() {
        // setRawInputType changes only the IME flags, asking for a multi-line keyboard that
        // capitalises sentences, without changing how the field itself treats its text.
        binding.txtInput.setRawInputType(
            InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        )
    }

    private fun setupRecyclerView() {
        // A horizontal strip of attachment thumbnails.
        binding.listInputFile.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Item type 0 is a file and type 1 an image. Only files react to a tap. Removal always
        // updates the view model first, then tells the listener for types 1 and 0; other types are
        // removed silently.
        pickerAdapter = PickerAdapter(
            onItemClick = { item ->
                // Type 0 is a file
                if (item.type == 0) {
                    Log.e("InputView", "File clicked: ${item.name}, path: ${item.path}")
                    listener?.clickFileAction(item.path)
                }
            },
            onItemRemoved = { item ->
                // Use ViewModel to remove item
                viewModel.removeItem(item)
                when (item.type) {
                    1 -> listener?.removeImageAction(item)
                    0 -> listener?.removeFileAction(item)
                }
            }
        )
        binding.listInputFile.adapter = pickerAdapter
    }

    private fun setupButtonActions() {
        // Acts only while an AI mode is set: it clears the mode and collapses the title with an
        // animated transition. With no mode, the tap does nothing.
        binding.btnAiBattle.safeSetOnClickListener {
            // Clear the AI mode if one is selected
            if (viewModel.currentAiMode.value != null) {
                clearAiMode()
                // Animate the transition to ensure smooth UI update
                TransitionManager.beginDelayedTransition(binding.viewContainerButton, AutoTransition())
                binding.tvAiBattleTitle.visibility = View.GONE
            }
        }

        binding.ivCloseSelectedMode.safeSetOnClickListener {
            clearAiMode()
        }

        // Create PopupMenu for attachment options
        var popupMenu: AttachmentPopupMenu? = null
        
        // The popupMenu variable above is captured by this click handler and by the menu's dismiss
        // listener, so it persists across taps. PDF bots ("PDFAI" / "PDF AI") skip the menu and go
        // straight to document picking; other bots toggle an attachment popup.
        binding.btnMore.safeSetOnClickListener {
            // Check if it's PDFAI - if so, directly trigger file attachment
            if (currentBotName == "PDFAI" || currentBotName == "PDF AI") {
                listener?.openDocumentAction()
            } else {
                // Show/dismiss bottom sheet for all other bot types
                if (isBottomSheetShown) {
                    popupMenu?.dismiss()
                } else {
                    // Options come from the last config seen by the config observer; with no
                    // config yet, the menu is built with an empty list.
                    val attachmentOptions = currentConfig?.attachmentOptions ?: emptyList()
                    // A new popup is built on every open, so changes to the config's attachment
                    // options take effect on the next tap.
                    val menu = AttachmentPopupMenu(
                        context = context,
                        anchorView = binding.btnMore,
                        options = attachmentOptions
                    )
                    
                    // Passes the view model's maxFile limit so the gallery picker can cap how many
                    // images are chosen.
                    menu.setOnAttachPhotoClickListener {
                        listener?.galleryAction(viewModel.maxFile)
                    }
                    
                    menu.setOnTakePhotoClickListener {
                        listener?.cameraAction()
                    }
                    
                    menu.setOnAttachFilesClickListener {
                        listener?.openDocumentAction()
                    }
                    
                    // Every way of closing the popup, whether a second tap or dismissal from
                    // outside, goes through here. It turns the X icon back into a plus and resets
                    // the flag and reference so the next tap opens a fresh menu.
                    menu.setOnDismissListener {
                        Log.e("InputView", "Popup dismissed")
                        binding.btnMore.animateToPlus()
                        isBottomSheetShown = false
                        popupMenu = null
                    }
                    
                    // The popup is stored before show() so a later tap can dismiss it; the icon
                    // animates to X at the same moment the menu appears.
                    popupMenu = menu
                    popupMenu?.show()
                    binding.btnMore.animateToX()
                    isBottomSheetShown = true
                }
                Log.e("InputView", "btnMore clicked, isBottomSheetShown: $isBottomSheetShown")
            }
        }

        binding.aniVoice.safeSetOnClickListener {
            Log.e("aniLottieVoice", "aniLottieVoice called")
            listener?.voiceAction()
        }

        binding.btnVoice.safeSetOnClickListener {
            listener?.voiceAction()
        }

        // A tap on the container focuses the field and raises the keyboard, unless the tap is on
        // one of the buttons or the attachment list, which are checked through their pressed
        // state.
        binding.viewContainerButton.safeSetOnClickListener {
            if (!binding.btnMore.isPressed && !binding.btnVoice.isPressed && !binding.btnVoiceOrSend.isPressed && !binding.aniVoice.isPressed && !binding.listInputFile.isPressed) {
                focusAndShowKeyboard()
            }
        }

        binding.btnStopStreaming.safeSetOnClickListener {
            listener?.stopStreaming()
        }

        // In send mode the checks run in order: AI battle rejects any attachments, then a required
        // image must be present, then haptic feedback, hiding the keyboard and a delayed send. In
        // voice mode the tap calls speakAction instead.
        binding.btnVoiceOrSend.safeSetOnClickListener {
            Log.e("btnVoiceOrSend", "btnVoiceOrSend called ${isShowingSendIcon}")
            if (isShowingSendIcon) {
                // check ai-battle
                if (viewModel.currentAiMode.value == AiMode.AI_BATTLE) {
                    // Reads the local pickerItems copy, so a loading placeholder added by
                    // showLoadingImage also blocks sending in AI battle.
                    if (pickerItems.isNotEmpty()) {
                        Toast.makeText(context, context.getString(R.string.ai_battle_image_not_supported), Toast.LENGTH_SHORT).show()
                        return@safeSetOnClickListener
                    }
                }
                // ========================================================
                // 1. Check required images
                // ========================================================
                if (viewModel.isRequiresImageForSend) {
                    // isNullOrEmpty also covers a LiveData that has never emitted, which counts as
                    // having no image.
                    if (viewModel.pickerItems.value.isNullOrEmpty()) {
                        InputViewUtil.showToast(context, context.getString(R.string.please_attach_image_to_send))
                        return@safeSetOnClickListener
                    }
                }

                // ========================================================
                // 2. Haptic Feedback - Physical response
                // ========================================================
                InputViewUtil.performHapticFeedback(it)

                // ========================================================
                // 3. Hide keyboard immediately
                // ========================================================
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden and focus cleared before sending, so the field is no
                // longer focused when the listener reacts.
                imm.hideSoftInputFromWindow(binding.txtInput.windowToken, 0)
                binding.txtInput.clearFocus()

                // ========================================================
                // 4. Send after a short delay
                // ========================================================
                Handler(Looper.getMainLooper()).postDelayed({
                    // sendAction is posted to the main looper 50 ms later, so it runs as a
                    // separate message after the keyboard hide and focus change above have been
                    // processed.
                    listener?.sendAction()
                }, 50)

            } else {
                // Outside send mode the button shows the speak icon and starts voice input.
                listener?.speakAction()
            }
        }
    }

    private fun setupTextWatcher() {
        // The view model gets trimmed text and the listener gets the raw text. For "  hi ", the
        // view model stores "hi" while setTextInput receives "  hi "; text of only spaces reaches
        // the view model as an empty string.
        binding.txtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Update ViewModel with text when it changes
                val text = s.toString().trim()
                viewModel.setText(text)
            }

            override fun afterTextChanged(s: Editable) {
                listener?.setTextInput(s.toString())
            }
        })
        
        // The listener is notified when the field gains focus. The click handler below notifies it
        // again because tapping a field that is already focused causes no focus change.
        binding.txtInput.setOnFocusChangeListener { _, hasFocus ->
            Log.e("tag", "view input setOnFocusChangeListener called  ${hasFocus}")
            if (hasFocus) {
                listener?.focusTextInputAction()
            }
        }

        binding.txtInput.setOnClickListener {
            listener?.focusTextInputAction()
        }
    }

    /**
     * Every observer uses observeForever, so none is tied to a lifecycle; they stay registered for
     * as long as the view model is referenced. Each one translates one LiveData into view state.
     */
    private fun setupViewModelObservers() {
        // Observe config changes
        viewModel.config.observeForever { config ->
            currentConfig = config  // Store config for later use
            // The config is cached before the UI is rebuilt, because the btnMore popup,
            // clearViewInput, toggleSearchMode and handleShowHideBtnVoice read currentConfig
            // later.
            setupViewFromConfig(config)
        }

        // Observe AI mode changes
        viewModel.currentAiMode.observeForever { mode ->
            updateAiModeUI(mode)
        }

        // Observe image and file states
        viewModel.hasImageExist.observeForever { hasImage ->
            this@InputView.hasImageExist = hasImage
        }

        viewModel.hasAddFile.observeForever { hasFile ->
            this@InputView.hasAddFile = hasFile
        }

        viewModel.hasStringInputExist.observeForever { hasString ->
            this@InputView.hasStringInputExist = hasString
        }

        // Observe send button visibility
        viewModel.showSendButton.observeForever { shouldShow ->
            if (isShowingSendIcon != shouldShow) {
                // The icon is swapped only when the state actually changes, which avoids reloading
                // the same drawable on every keystroke.
                isShowingSendIcon = shouldShow
                // Update the button icon based on state
                val iconRes = if (shouldShow) {
                    R.drawable.ic_send
                } else {
                    R.drawable.ic_speak_chat_ai
                }
                (binding.btnVoiceOrSend as MaterialButton).setIconResource(iconRes)
            }
        }

        // Observe picker items
        viewModel.pickerItems.observeForever { items ->
            Log.d("InputView", "Observed pickerItems: ${items.size}")
            // The local copy is replaced, the same list is handed to the adapter, and the listener
            // is told whether any attachment exists, so an empty list reports false.
            pickerItems.clear()
            pickerItems.addAll(items)
            pickerAdapter.submitList(items)
            listener?.onPickerItemsChanged(items.isNotEmpty())
        }

        // Observe input text changes from ViewModel
        viewModel.inputText.observeForever { _ ->
        }

        // Streaming swaps the send button for the stop button and back.
        viewModel.isStreaming.observeForever { isStreaming ->
            checkStreamingResponse(isStreaming)
        }
    }

    /**
     * Hides the AI pill and the selected-mode view, and sets the flag that stops updateAiModeUI
     * from showing the pill again until enableAiTools is called.
     */
    fun disableAiTools() {
        isAiToolsDisabled = true
        binding.frameAiBattle.visibility = GONE
        binding.viewSelectedMode.visibility = GONE
    }

    /**
     * Clears the disabled flag, stores the excluded modes and re-applies the current mode, so a
     * mode chosen while tools were disabled becomes visible again.
     */
    fun enableAiTools(excludedModes: Set<AiMode> = emptySet()) {
        isAiToolsDisabled = false
        excludedAiModes = excludedModes
        
        // Update UI based on current ViewModel state
        val currentAiMode = viewModel.currentAiMode.value
        
        updateAiModeUI(currentAiMode)
    }

    /**
     * This runs on every AI mode change and on enableAiTools. AI battle hides btnMore outright.
     * Otherwise btnMore is shown only if the config allows taking a photo, picking an image or
     * attaching a file; a null config allows none of them.
     */
    private fun updateAiModeUI(mode: AiMode?) {
        Log.e("InputView", "updateAiModeUI called, mode=${mode}, btnMore.visibility=${binding.btnMore.visibility}")
        
        val config = viewModel.config.value
        val shouldEnableAiTools = !isAiToolsDisabled &&
                config?.has(InputCapability.AI_TOOLS_MENU) == true
        
        binding.viewSelectedMode.visibility = GONE

        when {
            mode == AiMode.AI_BATTLE -> {
                // Hide btnMore
                binding.btnMore.clearAnimation() // Stop any pending animation
                binding.btnMore.visibility = GONE // Hide immediately
                Log.e("InputView", "updateAiModeUI: btnMore set to GONE")
            }
            else -> {
                // Determine if we have any media capabilities
                val showMorePhoto = (config?.has(InputCapability.TAKE_PHOTO) == true)
                        || (config?.has(InputCapability.PICK_IMAGE) == true)
                        || (config?.has(InputCapability.ATTACH_FILE) == true)
                binding.btnMore.visibility = if (showMorePhoto) VISIBLE else GONE
            }
        }

        // Adjust marginStart of frameAiBattle and viewSelectedMode based on btnMore visibility
        val marginStartDp = if (binding.btnMore.visibility == GONE) 0 else 10
        // The start margin follows btnMore: 0 dp when it is gone, so the pill sits flush at the
        // start, and 10 dp otherwise.
        val marginStartPx = marginStartDp.dpToPx()
        
        val frameAiBattleLayoutParams = binding.frameAiBattle.layoutParams as ConstraintLayout.LayoutParams
        frameAiBattleLayoutParams.marginStart = marginStartPx
        // Reassigning layoutParams, rather than only changing the field, makes the view request a
        // new layout with the new margin.
        binding.frameAiBattle.layoutParams = frameAiBattleLayoutParams
        
        val viewSelectedModeLayoutParams = binding.viewSelectedMode.layoutParams as ConstraintLayout.LayoutParams
        viewSelectedModeLayoutParams.marginStart = marginStartPx
        binding.viewSelectedMode.layoutParams = viewSelectedModeLayoutParams

        // With a mode set, the pill shows the mode's icon and title in the app colour and the hint
        // becomes a mode-specific prompt. The when below has no else, so adding an AiMode value
        // needs a branch here. With no mode, the pill hides and the hint falls back to
        // defaultHintRes.
        if (mode != null) {
            // Show frame_ai_battle when a mode is selected
            binding.frameAiBattle.visibility = if (!isAiToolsDisabled) VISIBLE else GONE
            
            // Update hint with mode-specific prompt
            val hintText = when (mode) {
                AiMode.AI_BATTLE -> context.getString(R.string.hint_ai_battle_prompt)
                AiMode.SEARCH -> context.getString(R.string.hint_search_web_prompt)
                AiMode.IMAGE_GENERATOR -> context.getString(R.string.hint_gen_image_prompt)
                AiMode.WRITE_CODE -> context.getString(R.string.hint_write_code_prompt)
            }
            binding.txtInput.hint = hintText
            
            // Apply selected mode styles
            binding.btnAiBattle.setBackgroundResource(R.drawable.bg_selected_ai_mode)
            binding.ivAiBattleIcon.setImageResource(mode.iconRes)
            binding.tvAiBattleTitle.text = context.getString(mode.title)
            // Use fixed color from resources for icon/text
            binding.ivAiBattleIcon.setColorFilter(getColor(R.color.app_color))
            binding.tvAiBattleTitle.setTextColor(getColor(R.color.app_color))
            
            // Show close button
            binding.ivCloseSelectedMode.visibility = VISIBLE
            binding.ivCloseSelectedMode.setColorFilter(getColor(R.color.app_color))
        } else {
            // Hide frame_ai_battle when no mode is selected
            binding.frameAiBattle.visibility = GONE
            // Restore default hint based on bot configuration
            binding.txtInput.hint = context.getString(defaultHintRes)
            
            binding.ivCloseSelectedMode.visibility = GONE
        }
    }

    /**
     * Rebuilds the buttons from a new config. The voice button follows SEND_VOICE, the animated
     * voice view starts hidden, and btnMore uses the same AI-battle and media-capability rule as
     * updateAiModeUI, including the margin adjustment.
     */
    private fun setupViewFromConfig(config: InputViewConfig) {
        val currentAiMode = viewModel.currentAiMode.value
        
        Log.e("InputView", "setupViewFromConfig called, currentAiMode=${currentAiMode}, btnMore.visibility=${binding.btnMore.visibility}")

        // Set voice button visibility
        binding.btnVoice.visibility = if (config.has(InputCapability.SEND_VOICE)) {
            VISIBLE
        } else {
            GONE
        }
        
        // Always hide aniVoice
        binding.aniVoice.visibility = GONE
        
        // Determine if we have any media capabilities
        val showMorePhoto = (config.has(InputCapability.TAKE_PHOTO) || config.has(InputCapability.PICK_IMAGE) || config.has(InputCapability.ATTACH_FILE))

        when {
            viewModel.currentAiMode.value == AiMode.AI_BATTLE -> {
                // Hide btnMore
                binding.btnMore.clearAnimation() // Stop any pending animation
                binding.btnMore.visibility = GONE // Hide immediately
                Log.e("InputView", "setupViewFromConfig: btnMore set to GONE (AI_BATTLE)")
            }
            else -> {
                binding.btnMore.visibility = if (showMorePhoto) VISIBLE else GONE
            }
        }

        // Adjust marginStart of frameAiBattle and viewSelectedMode based on btnMore visibility
        val marginStartDp = if (binding.btnMore.visibility == GONE) 0 else 10
        val marginStartPx = marginStartDp.dpToPx()
        
        val frameAiBattleLayoutParams = binding.frameAiBattle.layoutParams as ConstraintLayout.LayoutParams
        frameAiBattleLayoutParams.marginStart = marginStartPx
        binding.frameAiBattle.layoutParams = frameAiBattleLayoutParams
        
        val viewSelectedModeLayoutParams = binding.viewSelectedMode.layoutParams as ConstraintLayout.LayoutParams
        viewSelectedModeLayoutParams.marginStart = marginStartPx
        binding.viewSelectedMode.layoutParams = viewSelectedModeLayoutParams

        val hasToolsCard = config.has(InputCapability.AI_TOOLS_MENU)

        // Without voice support, the current text, or "" when there is none, is pushed back
        // through viewModel.setText so the view model re-derives its state under the new config.
        if(!config.has(InputCapability.SEND_VOICE)) {
            viewModel.setText(viewModel.inputText.value?: "")
        }
    }

    /**
     * Also enables or disables the stop button, so it can only be tapped while streaming.
     */
    private fun checkStreamingResponse(value: Boolean) {
        binding.btnStopStreaming.isEnabled = value
        if (value) {
            binding.btnStopStreaming.visibility = View.VISIBLE
            binding.btnVoiceOrSend.visibility = View.GONE
        } else {
            binding.btnStopStreaming.visibility = View.GONE
            binding.btnVoiceOrSend.visibility = View.VISIBLE
        }
    }

    /**
     * Image handling happens in the view model; the results reach the screen through the
     * pickerItems observer and the callback.
     */
    override fun processGalleryImages(
        files: List<File>,
        context: Context,
        onImageProcessed: (List<PickerItem>) -> Unit
    ) {
        viewModel.processGalleryImages(files, context, onImageProcessed)
    }

    override fun setImagePicker(
        file: File,
        context: Context,
        onImageProcessed: (PickerItem?) -> Unit
    ) {
        viewModel.setImagePicker(file, context, onImageProcessed)
    }

    override fun setFilePicker(path: String) {
        viewModel.setFilePicker(path, context)
    }

    override fun setImageEdit(item: PickerItem) {
        viewModel.setImageEditPicker(item, context)
    }

    /**
     * Setting the text fires the TextWatcher, which updates the view model and the listener just
     * as typing does.
     */
    override fun setText(text: String) {
        binding.txtInput.setText(text)
    }

    /**
     * Two setText calls mean the watcher runs twice, first with empty text and then with the
     * speech text.
     */
    override fun setTextFromSpeech(text: String) {
        // Clear first, then set the new text
        binding.txtInput.setText("")
        binding.txtInput.setText(text)
    }

    override fun setIsStreaming(value: Boolean) {
        viewModel.setIsStreaming(value)
    }

    /**
     * Returns the trimmed text stored by the watcher, or "" if none has been recorded.
     */
    override fun getText(): String {
        return viewModel.inputText.value ?: ""
    }

    /**
     * Restores the voice button, empties the field (which pushes "" to the view model through the
     * watcher), clears the AI mode only for chat-agent configs, and finally resets the view model
     * with clearAll.
     */
    override fun clearViewInput() {
        handleShowHideBtnVoice(false)
        binding.txtInput.setText("")
        
        // Clear AI mode for Chat Agent
        val isChatAgent = currentConfig?.chatType == ChatType.CHAT_AGENT.value
        if (isChatAgent) {
            clearAiMode()
        }
        
        Log.e("view input", "clearViewInput ${viewModel.currentAiMode.value}")
        viewModel.clearAll()
    }

    /**
     * Disables the attachment and send buttons and shows a single image-type placeholder in place
     * of any current items. The id includes the current time, so each call produces a distinct
     * item. toList hands the adapter a new list instance. The buttons stay disabled until
     * something such as handleEnabledViewInput(true) re-enables them.
     */
    override fun showLoadingImage() {
        binding.btnMore.isEnabled = false
        binding.btnVoiceOrSend.isEnabled = false
        pickerItems.clear()
        pickerItems.add(
            PickerItem(
                id = "loading_${System.currentTimeMillis()}",
                name = "Loading...",
                extension = "",
                path = "",
                type = 1
            )
        )

        pickerAdapter.submitList(pickerItems.toList())
    }

    // Public API methods
    fun setRequiresImageForSend(requiresImage: Boolean) {
        // When true, the send handler refuses to send until at least one picker item exists.
        viewModel.isRequiresImageForSend = requiresImage
    }

    /**
     * Set initial picker items
     */
    fun setInitialPickerItems(items: List<PickerItem>) {
        // The items reach the adapter through the pickerItems observer, not directly.
        viewModel.setInitialItems(items)
    }

    /**
     * Passes the type, file limit and MIME flag to the view model, records the search flag, and
     * hides the selected-mode view.
     */
    override fun setupView(
        maxFiles: Int,
        type: String,
        isSearchAiVisible: Boolean,
        isMimeType: Boolean
    ) {
        viewModel.setup(type, maxFiles, isMimeType)
        isShowingSearchAi = isSearchAiVisible
        Log.e("setupView", "setupView type=${type}, isSearchAiVisible=${isSearchAiVisible}")

        // Initialize the view - ensure selected mode is hidden by default
        binding.viewSelectedMode.visibility = GONE
    }

    /**
     * Shows the fixed search mode by clearing the current AI mode
     */
    private fun showFixedSearchMode() {
        viewModel.setAiMode(null)
    }

    /**
     * Toggles search mode (for Chat AI screen)
     */
    private fun toggleSearchMode() {
        // A missing config gives an empty chat type, which is treated as not a chat agent. Chat
        // agents always clear the mode; other chats toggle SEARCH on or off.
        val chatType = currentConfig?.chatType ?: ""
        val isChatAgent = chatType == ChatType.CHAT_AGENT.value

        if (isChatAgent) {
            clearAiMode()
            return
        }

        // For chat_ai, use mode state instead of menu selection
        if (viewModel.currentAiMode.value == AiMode.SEARCH) {
            deactivateSearchMode()
        } else {
            activateSearchMode()
        }
    }

    /**
     * Updates the view model first, so the pill and hint refresh through the observer, then logs
     * the analytics event, then notifies the listener of the mode and the search flag.
     */
    private fun activateSearchMode() {
        viewModel.setAiMode(AiMode.SEARCH)
        ChatAnalytics.searchClick()
        listener?.aiModeAction(AiMode.SEARCH)
        listener?.searchAiAction(true)
    }

    private fun deactivateSearchMode() {
        viewModel.setAiMode(null)
        listener?.aiModeAction(null)
        listener?.searchAiAction(false)
    }

    private fun setSearchModeUnselected() {
        binding.viewSelectedMode.setBackgroundResource(R.drawable.bg_unselected_ai_mode)

        binding.ivSelectedModeIcon.setColorFilter(getColor(R.color.title_color))
        binding.tvSelectedModeText.setTextColor(getColor(R.color.title_color))
    }

    /**
     * Focusability is switched along with enabled, so a disabled field cannot regain focus by
     * touch. Disabling also clears focus and hides the keyboard; enabling does not show it.
     */
    override fun handleEnabledViewInput(isEnabled: Boolean) {
        binding.btnVoiceOrSend.isEnabled = isEnabled
        binding.txtInput.isEnabled = isEnabled
        binding.txtInput.isFocusable = isEnabled
        binding.txtInput.isFocusableInTouchMode = isEnabled

        if (!isEnabled) {
            binding.txtInput.clearFocus()
            hideKeyboard()
        }

        binding.viewTextInput.isEnabled = isEnabled
        binding.btnMore.isEnabled = isEnabled
        binding.aniVoice.isEnabled = isEnabled
        binding.btnVoice.isEnabled = isEnabled
    }

    /**
     * Does nothing without a config or without SEND_VOICE. Passing true fades the static voice
     * button out and the animated one in, and false reverses it.
     */
    override fun handleShowHideBtnVoice(isEnabled: Boolean) {
        currentConfig?.let { config ->
            if(config.has(InputCapability.SEND_VOICE)) {
                TransitionManager.beginDelayedTransition(binding.viewTextInput, Fade())
                binding.btnVoice.visibility = if (isEnabled) GONE else VISIBLE
                binding.aniVoice.visibility = if (isEnabled) VISIBLE else GONE
            }
        }
    }

    /**
     * Chat counts as unlimited if the quota's unlimited flag is set or its remaining or max count
     * is -1; a null quota gives false. In both branches the container's top margin is set to 0.
     */
    override fun setCount() {
        val q = User.quota
        val chatUnlimited = q?.chat?.unlimited == true || q?.chat?.remaining == -1 || q?.chat?.max == -1

        if (AppPreferences.isPurchased || chatUnlimited) {
            // Reset top margin
            (binding.viewContainerRoot.layoutParams as LayoutParams).let { params ->
                params.topMargin = 0
                binding.viewContainerRoot.layoutParams = params
            }
        } else {
            // Reset top margin
            (binding.viewContainerRoot.layoutParams as LayoutParams).let { params ->
                params.topMargin = 0
                binding.viewContainerRoot.layoutParams = params
            }
        }
    }

    private fun changeButtonSend() {
    }

    /**
     * Walks the baseContext chain of ContextWrappers until an AppCompatActivity turns up. The loop
     * ends without setting activity if the chain reaches a context that is not a wrapper.
     */
    private fun setupActivity() {
        var activity: Context? = context
        while (activity is ContextWrapper) {
            if (activity is AppCompatActivity) {
                this.activity = activity
                break
            }
            activity = activity.baseContext
        }
    }

    /**
     * Posting defers the focus request until the field has been processed in the current layout
     * pass. The input method manager is taken from the application context, and SHOW_IMPLICIT asks
     * for the keyboard without forcing it.
     */
    fun focusAndShowKeyboard() {
        binding.txtInput.post {
            binding.txtInput.isFocusableInTouchMode = true
            binding.txtInput.requestFocus()
            val imm = CCApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.txtInput, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Any exception from clearing focus or hiding the keyboard is logged and swallowed, so callers
     * never see a failure.
     */
    fun hideKeyboard() {
        try {
            binding.txtInput.clearFocus()
            val imm = CCApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.txtInput.windowToken, 0)
        } catch (e: Exception) {
            Log.e("InputView", "Error hiding keyboard: ${e.message}")
        }
    }

    fun showAiModePopup() {}

    // AI mode methods
    fun handleSelectSearchAI() {
        activateSearchMode()
    }

    /**
     * The search flag sent to the listener is true only for SEARCH, so picking any other mode
     * switches search off.
     */
    private fun selectAiMode(mode: AiMode) {
        viewModel.setAiMode(mode)
        listener?.aiModeAction(mode)
        listener?.searchAiAction(mode == AiMode.SEARCH)
    }

    fun setActiveAiMode(mode: AiMode) {
        selectAiMode(mode)
    }

    /**
     * The hint is restored here directly, and the mode observer sets the same hint again when it
     * sees null; both then notify the listener that no mode and no search are active.
     */
    fun clearAiMode() {
        viewModel.setAiMode(null)
        // Restore default hint based on bot name
        binding.txtInput.hint = context.getString(defaultHintRes)
        listener?.aiModeAction(null)
        listener?.searchAiAction(false)
    }

    fun setHint(hint: String) {
        binding.txtInput.hint = hint
    }

    /**
     * Set the current bot name for agent type logic
     */
    fun setCurrentBotName(name: String?) {
        this.currentBotName = name
    }

    /**
     * True only while the view model's current mode is AI_BATTLE, including before any mode has
     * been set, when it is false.
     */
    fun isAiBattleMode(): Boolean = viewModel.currentAiMode.value == AiMode.AI_BATTLE

    /**
     * Hide AI tools menu dynamically
     */
    fun hideAiToolsMenu() {
        binding.viewSelectedMode.visibility = GONE
    }

    // Badge visibility control
    fun showAiBattleBadge(show: Boolean) {
        // Only stores the flag; this class shows or hides no badge view based on it.
        isBattleBadgeVisible = show
    }

    fun hideAiBattleBadgeForever() {
        // Also records in preferences that the AI battle feature has been seen.
        isBattleBadgeVisible = false
        AppPreferences.setHasSeenAiBattle(true)
    }

    // Listener management
    fun onInputListener(listener: InputListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.hasImageExist.removeObserver { }
        viewModel.hasAddFile.removeObserver { }
        viewModel.hasStringInputExist.removeObserver { }
        viewModel.isShowingSendIcon.removeObserver { }
        viewModel.pickerItems.removeObserver { }
        viewModel.inputText.removeObserver { }
        viewModel.isStreaming.removeObserver { }
    }

    /**
     * The callback runs only when the view model accepts the item. On rejection nothing is
     * reported back to the caller.
     */
    fun setFilePickerItem(item: PickerItem, callback: (PickerItem) -> Unit) {
        val success = viewModel.setFilePickerItem(item, context)
        if (success) {
            Log.d("InputView", "File selected: ${item.name}, path: ${item.path}")
            Log.d("InputView", "File mimeType: ${item.mimeType}, size: ${item.size}")
            callback(item)
        }
    }

    /**
     * Update input hint based on bot/tool name and service type
     */
    fun setPlaceholderByBotName(botName: String?, service: String? = null, type: String? = null) {
        // Stores the bot name used by btnMore's PDF check. The person-search service case is
        // checked first, so it wins over any bot name, and unknown names fall back to
        // ask_me_anything.
        currentBotName = botName
        val hintRes = when {
            service == "person-search" && type == "search_ai" -> R.string.hint_person_search
            botName == "Image Gen" || botName == "Image Generator" -> R.string.hint_gen_image_prompt
            botName == "AI Lens" -> R.string.hint_ai_lens_prompt
            botName == "Voice Chat" -> R.string.hint_voice_chat_prompt
            botName == "Chat PDF" || botName == "Chat with PDF" -> R.string.hint_chat_pdf_prompt
            botName == "PDFAI" || botName == "PDF AI" -> R.string.hint_pdf_ai
            botName == "DocGenius" || botName == "Doc Genius" -> R.string.hint_doc_genius
            botName == "YouTube Summary" || botName == "YouTube Summarize" -> R.string.hint_youtube_summary_prompt
            botName == "Web Search" -> R.string.hint_search_web_prompt
            botName == "Grammar Check" || botName == "Grammar Checker" -> R.string.hint_grammar_checker_prompt
            botName == "Email Writer" -> R.string.hint_email_writer_prompt
            botName == "Translator" -> R.string.hint_translator_prompt
            botName == "Story Writer" -> R.string.hint_story_writer_prompt
            botName == "Logo Maker" -> R.string.hint_logo_maker_prompt
            botName == "Tattoo Maker" -> R.string.hint_tattoo_maker_prompt
            botName == "Code Writer" -> R.string.hint_write_code_prompt
            else -> R.string.ask_me_anything
        }
        // Saved as the default so clearing an AI mode later restores this hint. It is applied now
        // only when no mode is active; otherwise the mode's own prompt stays until the mode is
        // cleared.
        defaultHintRes = hintRes
        
        // Apply the hint
        if (viewModel.currentAiMode.value == null) {
            binding.txtInput.hint = context.getString(hintRes)
        }
    }

    /**
     * Show the selected tool pill with its icon, title and hint.
     * The title auto-hides after 1.5 seconds.
     */
    fun setSelectedTool(toolTitle: String?) {
        // A null title hides the pill. A known tool name picks an icon, a hint and a tint, and
        // unknown names get the search icon, the generic hint and the default tint. The tint
        // colours the pill background at alpha 26 of 255 and its border at alpha 51, as well as
        // the icon, title and close button. The title collapses after 1.5 s unless it has changed
        // since.
        if (toolTitle != null) {
            // Set placeholder based on tool name
            val iconRes: Int
            val hintRes: Int
            val glowColorHex: String
            
            when (toolTitle) {
                "Image Gen", "Image Generator" -> {
                    iconRes = R.drawable.ic_tool_photo
                    hintRes = R.string.hint_gen_image_prompt
                    glowColorHex = "#A78BFA"  // Purple
                }
                "AI Lens" -> {
                    iconRes = R.drawable.ic_tool_scan
                    hintRes = R.string.hint_ai_lens_prompt
                    glowColorHex = "#22D3EE"  // Cyan
                }
                "Voice Chat" -> {
                    iconRes = R.drawable.ic_tool_microphone
                    hintRes = R.string.hint_voice_chat_prompt
                    glowColorHex = "#38BDF8"  // Sky blue
                }
                "Web Search" -> {
                    iconRes = R.drawable.ic_tool_search
                    hintRes = R.string.hint_search_web_prompt
                    glowColorHex = "#818CF8"  // Indigo
                }
                "Story Writer" -> {
                    iconRes = R.drawable.ic_tool_book
                    hintRes = R.string.hint_story_writer_prompt
                    glowColorHex = "#FB7185"  // Rose
                }
                "Chat PDF", "Chat with PDF" -> {
                    iconRes = R.drawable.ic_tool_file_text
                    hintRes = R.string.hint_chat_pdf_prompt
                    glowColorHex = "#FB923C"  // Orange
                }
                "PDFAI", "PDF AI" -> {
                    iconRes = R.drawable.ic_tool_file_text
                    hintRes = R.string.hint_pdf_ai
                    glowColorHex = "#FB923C"  // Orange
                }
                "DocGenius", "Doc Genius" -> {
                    iconRes = R.drawable.ic_tool_file_text
                    hintRes = R.string.hint_doc_genius
                    glowColorHex = "#FB923C"  // Orange
                }
                "YouTube Summary", "YouTube Summarize" -> {
                    iconRes = R.drawable.ic_tool_brand_youtube
                    hintRes = R.string.hint_youtube_summary_prompt
                    glowColorHex = "#F87171"  // Red
                }
                "Grammar Check", "Grammar Checker" -> {
                    iconRes = R.drawable.ic_tool_text_spellcheck
                    hintRes = R.string.hint_grammar_checker_prompt
                    glowColorHex = "#2DD4BF"  // Teal
                }
                "Email Writer" -> {
                    iconRes = R.drawable.ic_tool_mail
                    hintRes = R.string.hint_email_writer_prompt
                    glowColorHex = "#FBBF24"  // Amber
                }
                "Translator" -> {
                    iconRes = R.drawable.ic_tool_language
                    hintRes = R.string.hint_translator_prompt
                    glowColorHex = "#E879F9"  // Fuchsia
                }
                "Logo Maker" -> {
                    iconRes = R.drawable.ic_tool_badge
                    hintRes = R.string.hint_logo_maker_prompt
                    glowColorHex = "#FACC15"  // Yellow
                }
                "Tattoo Maker" -> {
                    iconRes = R.drawable.ic_tool_brush
                    hintRes = R.string.hint_tattoo_maker_prompt
                    glowColorHex = "#A3E635"  // Lime
                }
                else -> {
                    iconRes = R.drawable.ic_ai_mode_search
                    hintRes = R.string.ask_me_anything
                    glowColorHex = "#818CF8"  // Default indigo
                }
            }
            
            // Update input hint
            binding.txtInput.hint = context.getString(hintRes)
            
            // Apply background and border using the tool color
            val toolColor = Color.parseColor(glowColorHex)
            val backgroundDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 20.dpToPx().toFloat()
                // Use ~0.1 alpha for background
                setColor(ColorUtils.setAlphaComponent(toolColor, 26))
                // Use 0.2 alpha for border
                setStroke(1.dpToPx(), ColorUtils.setAlphaComponent(toolColor, 51))
            }
            binding.btnAiBattle.background = backgroundDrawable
            
            // Apply icon and title with the same color as border
            binding.ivAiBattleIcon.setImageResource(iconRes)
            binding.ivAiBattleIcon.setColorFilter(toolColor)

            // Show with animation - title is VISIBLE (auto-hide after 1.5s)
            binding.frameAiBattle.visibility = View.VISIBLE
            binding.tvAiBattleTitle.text = toolTitle
            binding.tvAiBattleTitle.setTextColor(toolColor)
            TransitionManager.beginDelayedTransition(binding.viewContainerButton, AutoTransition())
            binding.tvAiBattleTitle.visibility = View.VISIBLE
            binding.ivCloseSelectedMode.visibility = View.VISIBLE

            // Apply same color to icon
            binding.ivCloseSelectedMode.setColorFilter(toolColor)

            // Adjust layout based on btnMore visibility
            val marginStartDp = if (binding.btnMore.visibility == GONE) 0 else 10
            // Only frameAiBattle's margin is adjusted here, using the same 0 or 10 dp rule as
            // updateAiModeUI.
            val marginStartPx = marginStartDp.dpToPx()
            (binding.frameAiBattle.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                params.marginStart = marginStartPx
                binding.frameAiBattle.layoutParams = params
            }

            // Auto-hide pill after 1.5 seconds
            binding.btnAiBattle.postDelayed({
                // Only hide if still showing same title
                if (binding.tvAiBattleTitle.visibility == View.VISIBLE &&
                        binding.tvAiBattleTitle.text == toolTitle) {
                    // Calling setSelectedTool("Translator") and then "Email Writer" within 1.5 s
                    // leaves the first delayed check seeing a different title, so it does nothing
                    // and only the second call's check collapses the title.
                    TransitionManager.beginDelayedTransition(binding.viewContainerButton, AutoTransition())
                    binding.tvAiBattleTitle.visibility = View.GONE
                }
            }, 1500)
        } else {
            // Clear tool name - hide pill completely
            binding.frameAiBattle.visibility = View.GONE
        }
    }
}
