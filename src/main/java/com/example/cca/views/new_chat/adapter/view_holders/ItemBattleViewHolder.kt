/*
 * Renders one battle block in a chat list: a loading indicator, a nested list of bot cards, a
 * winner card, a chairman reason card and tool buttons, each shown or hidden by the block's
 * currentStage. bind is the single entry point and may be called again and again for the same
 * block while it streams. Per-block guard flags keep fade-ins and the final markdown render to one
 * time each, and a key built from bot ids and winner id resets those flags when the block changes.
 * Loading animations run on the main-looper handler and a ValueAnimator, and onViewRecycled must
 * be called on recycle to stop them and clear the guards.
 */
package com.example.cca.views.new_chat.adapter.view_holders

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.cca.R
import com.example.cca.databinding.ItemBattleBlockBinding
import com.example.cca.databinding.PopupAiMessageToolsBinding
import com.example.cca.manager.GlideManager
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.ui_model.BattleBlockData
import com.example.cca.thirdparty.markwon_custom.MarkwonProvider
import com.example.cca.views.new_chat.adapter.BattleBotCardAdapter
import com.example.cca.views.new_chat.adapter.NewChatListener

import io.noties.markwon.Markwon

/**
 * The bound views, image loader, markdown renderer and action listener come in through the
 * constructor and are held for the life of the holder; click handlers forward user actions to the
 * listener.
 */
class ItemBattleViewHolder(
    val binding: ItemBattleBlockBinding,
    private val glideManager: GlideManager,
    private val markwon: Markwon,
    private val listener: NewChatListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The nested adapter is created once per holder and reused for every block this holder shows;
     * only its list is swapped in bind.
     */
    private val botCardAdapter = BattleBotCardAdapter(glideManager, markwon)
    /**
     * Set once the final reason has gone through markwon, so later binds of the same finished
     * block skip re-parsing; cleared whenever plain streaming text is shown instead.
     */
    private var reasonMarkdownRendered = false

    // Guard flags for one-time binding
    private var lastBoundBlockHash: String? = null
    /**
     * The last winner values applied to the winner card; bindWinnerIfChanged compares against them
     * to skip redundant text sets and image loads.
     */
    private var lastWinnerBotId: String? = null
    private var lastWinnerName: String = ""
    private var lastWinnerAvatar: String = ""
    /**
     * Each card fades in at most once per block; resetGuards clears these flags so a new block
     * animates again.
     */
    private var winnerFadedIn = false
    private var reasonFadedIn = false

    init {
        binding.rvBotCards.layoutManager = LinearLayoutManager(binding.rvBotCards.context)
        binding.rvBotCards.adapter = botCardAdapter
        // Turned off so the inner card list does not scroll on its own inside the outer chat list.
        binding.rvBotCards.isNestedScrollingEnabled = false
    }

    fun bind(battleState: BattleBlockData?, messageModel: MessagesModel? = null) {
        // A null state leaves every view as the previous bind left it.
        if (battleState == null) return

        // Reset guards when binding a different block
        val blockHash = computeBlockHash(battleState)
        // Example: bots "a","b" with no winner give "a,b|"; once a winner "b" arrives the key
        // becomes "a,b|b", so the guards are reset and the winner and reason cards can fade in
        // fresh.
        if (blockHash != lastBoundBlockHash) {
            resetGuards()
            lastBoundBlockHash = blockHash
        }

        val isThinkingStage = battleState.currentStage == 0
        val isRankingStage = battleState.currentStage == 1
        val isEvaluatingStage = battleState.currentStage == 3
        // Stages 0, 1 and 3 show the loading group; any other stage, such as 2 or 4, hides it and
        // stops its animations.
        val isLoadingStage = isThinkingStage || isRankingStage || isEvaluatingStage

        // Loading group
        binding.pdLoading.root.visibility = if (isLoadingStage) View.VISIBLE else View.GONE
        // Both start paths return early if already running, so calling this on every streaming
        // rebind does not stack handler posts or animators.
        if (isLoadingStage) startLoadingAnimations() else stopLoadingAnimations()

        // Bot cards
        if (battleState.bots.isNotEmpty()) {
            // Cards count as streaming for every stage below 4; an empty bot list skips the submit
            // and leaves the adapter's previous list in place.
            botCardAdapter.submitList(
                battleState.bots,
                streaming = battleState.currentStage < 4,
                changedBotId = battleState.lastChangedBotId,
                hasRankReveal = battleState.hasRankReveal
            )
        }

        // Winner card
        bindWinnerIfChanged(battleState)

        // Reason card
        bindReason(battleState)

        // Tool buttons — only on final stage
        bindToolButtons(battleState, messageModel)
    }

    /**
     * The key depends only on bot ids in order and the winner id, so changes to names, content or
     * stage alone never reset the guards.
     */
    private fun computeBlockHash(state: BattleBlockData): String {
        val botIds = state.bots.joinToString(",") { it.botId }
        return "${botIds}|${state.winnerBotId ?: ""}"
    }

    private fun resetGuards() {
        lastWinnerBotId = null
        lastWinnerName = ""
        lastWinnerAvatar = ""
        reasonMarkdownRendered = false
        winnerFadedIn = false
        reasonFadedIn = false
    }

    private fun bindWinnerIfChanged(state: BattleBlockData) {
        val winnerBotId = state.winnerBotId
        if (winnerBotId == null) {
            binding.includeWinner.root.visibility = View.GONE
            return
        }

        // Explicit winnerName and winnerAvatar on the state take priority; an empty value falls
        // back to the matching bot, and to "" when no bot has the winner id.
        val winnerState = state.bots.firstOrNull { it.botId == winnerBotId }
        val winnerName = state.winnerName.ifEmpty { winnerState?.name ?: "" }
        val winnerAvatar = state.winnerAvatar.ifEmpty { winnerState?.avatar ?: "" }

        // Only re-render if any value changed
        if (winnerBotId != lastWinnerBotId || winnerName != lastWinnerName || winnerAvatar != lastWinnerAvatar) {
            // Values are recorded before applying, so the next bind with the same trio skips
            // applyWinnerCard.
            lastWinnerBotId = winnerBotId
            lastWinnerName = winnerName
            lastWinnerAvatar = winnerAvatar
            applyWinnerCard(state, winnerName, winnerAvatar)
        }

        // Fade-in animation — only once
        if (!winnerFadedIn) {
            winnerFadedIn = true
            // A block that is already final and not streaming appears without animation, so
            // restored or scrolled-back items do not flash.
            if (state.currentStage == 4 && !state.isChairmanStreaming) {
                binding.includeWinner.root.visibility = View.VISIBLE
            } else {
                fadeIn(binding.includeWinner.root)
            }
        }
    }

    private fun applyWinnerCard(state: BattleBlockData, winnerName: String, winnerAvatar: String) {
        binding.includeWinner.tvWinnerName.text = winnerName

        // An empty avatar starts no load, so the image view keeps whatever it last showed.
        if (winnerAvatar.isNotEmpty()) {
            glideManager.loadImage(
                binding.root.context,
                binding.includeWinner.ivWinnerAvatar,
                winnerAvatar,
                ContextCompat.getDrawable(binding.root.context, R.drawable.img_placeholder_bot_circle),
                ContextCompat.getDrawable(binding.root.context, R.drawable.img_placeholder_bot_circle),
                true
            )
        }

        val names = state.bots.map { it.name }
        // Example: ["A"] gives "A", ["A","B"] gives "A and B", ["A","B","C"] gives "A, B and C";
        // an empty list gives "".
        val namesSummary = when {
            names.size <= 1 -> names.firstOrNull() ?: ""
            names.size == 2 -> "${names[0]} and ${names[1]}"
            else -> names.dropLast(1).joinToString(", ") + " and " + names.last()
        }
        binding.includeWinner.tvWinnerSummary.text =
            binding.root.context.getString(R.string.battle_winner_summary, namesSummary)
    }

    private fun bindReason(state: BattleBlockData) {
        // The card stays hidden until the chairman reason has some text.
        if (state.chairmanReason.isEmpty()) {
            binding.includeReason.root.visibility = View.GONE
            return
        }

        if (!reasonFadedIn) {
            reasonFadedIn = true
            if (state.currentStage == 4 && !state.isChairmanStreaming) {
                binding.includeReason.root.visibility = View.VISIBLE
            } else {
                fadeIn(binding.includeReason.root)
            }
        }

        // Markdown is parsed only after stage 4 with streaming finished; while text is still
        // arriving it is shown raw and the flag is cleared, so the first finished bind renders it
        // once.
        if (state.currentStage >= 4 && !state.isChairmanStreaming) {
            if (!reasonMarkdownRendered) {
                reasonMarkdownRendered = true
                val processed = MarkwonProvider.preprocessMarkdown(state.chairmanReason)
                val parsed = markwon.parse(processed)
                val spanned = markwon.render(parsed)
                markwon.setParsedMarkdown(binding.includeReason.tvReasonContent, spanned)
            }
        } else {
            binding.includeReason.tvReasonContent.text = state.chairmanReason
            reasonMarkdownRendered = false
        }
    }

    /**
     * Makes the view visible and runs a 250 ms alpha animation from 0 to 1 over it.
     */
    private fun fadeIn(view: View) {
        view.visibility = View.VISIBLE
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = 250
        view.startAnimation(anim)
    }

    private fun bindToolButtons(state: BattleBlockData, messageModel: MessagesModel?) {
        // The tool row exists only at stage 4; earlier stages hide it and install no listeners.
        val isFinalStage = state.currentStage == 4
        binding.viewTools.root.visibility = if (isFinalStage) View.VISIBLE else View.GONE
        if (!isFinalStage) return

        // Listeners close over this bind's state and are replaced on every final-stage bind, so
        // they always read the latest bot list.
        binding.viewTools.btnMore.setOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            // The content comes from the bot flagged isWinner, not from winnerBotId; with no
            // flagged bot or empty content the tap only gives haptic feedback.
            val winnerContent = state.bots.firstOrNull { bot -> bot.isWinner }?.content ?: ""
            if (winnerContent.isNotEmpty()) {
                showMorePopup(it, winnerContent)
            }
        }

        binding.viewTools.btnCopy.setOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            val winnerContent = state.bots.firstOrNull { bot -> bot.isWinner }?.content ?: ""
            if (winnerContent.isNotEmpty()) {
                listener.clickCopyAction(winnerContent)
            }
        }

        binding.viewTools.btnShare.setOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            val winnerContent = state.bots.firstOrNull { bot -> bot.isWinner }?.content ?: ""
            if (winnerContent.isNotEmpty()) {
                listener.clickShareAction(winnerContent)
            }
        }

        if (messageModel != null) {
            binding.viewTools.btnLike.setOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                listener.clickLikeAction(messageModel)
            }
            binding.viewTools.btnDislike.setOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                listener.clickDislikeAction(messageModel)
            }
            updateLikeStatusUI(messageModel.likeStatus)
        } else {
            // Clearing keeps taps from reaching a messageModel captured by an earlier bind of this
            // recycled holder.
            binding.viewTools.btnLike.setOnClickListener(null)
            binding.viewTools.btnDislike.setOnClickListener(null)
            updateLikeStatusUI(0)
        }

        // Model info from the winner bot
        val winnerBotId = state.winnerBotId
        // The same winner lookup and fallback rules as bindWinnerIfChanged, here for the
        // model-info row under the tools.
        val winnerState = state.bots.firstOrNull { it.botId == winnerBotId }
        val modelName = state.winnerName.ifEmpty { winnerState?.name ?: "" }
        val modelAvatar = state.winnerAvatar.ifEmpty { winnerState?.avatar ?: "" }

        // The row is shown only when a name resolves; the logo is hidden rather than left stale
        // when no avatar resolves.
        if (modelName.isNotEmpty()) {
            binding.viewTools.viewModelInfo.root.visibility = View.VISIBLE
            binding.viewTools.viewModelInfo.lblModelName.text = modelName
            binding.viewTools.viewModelInfo.lblPoweredBy.visibility = View.GONE

            if (modelAvatar.isNotEmpty()) {
                binding.viewTools.viewModelInfo.imgModelLogo.visibility = View.VISIBLE
                glideManager.loadImage(
                    binding.root.context,
                    binding.viewTools.viewModelInfo.imgModelLogo,
                    modelAvatar,
                    ContextCompat.getDrawable(binding.root.context, R.drawable.img_placeholder_bot_circle),
                    ContextCompat.getDrawable(binding.root.context, R.drawable.img_placeholder_bot_circle),
                    true
                )
            } else {
                binding.viewTools.viewModelInfo.imgModelLogo.visibility = View.GONE
            }
        } else {
            binding.viewTools.viewModelInfo.root.visibility = View.GONE
        }
    }

    /**
     * Status 1 highlights like, 2 highlights dislike, and any other value, including 0, dims both
     * to 0.5 alpha in the inactive color.
     */
    fun updateLikeStatusUI(likeStatus: Int) {
        val activeColor = ContextCompat.getColor(binding.root.context, R.color.app_color)
        val inactiveColor = ContextCompat.getColor(binding.root.context, R.color.title_color)
        when (likeStatus) {
            1 -> {
                binding.viewTools.btnLike.iconTint = ColorStateList.valueOf(activeColor)
                binding.viewTools.btnLike.alpha = 1.0f
                binding.viewTools.btnDislike.iconTint = ColorStateList.valueOf(inactiveColor)
                binding.viewTools.btnDislike.alpha = 0.5f
            }
            2 -> {
                binding.viewTools.btnLike.iconTint = ColorStateList.valueOf(inactiveColor)
                binding.viewTools.btnLike.alpha = 0.5f
                binding.viewTools.btnDislike.iconTint = ColorStateList.valueOf(activeColor)
                binding.viewTools.btnDislike.alpha = 1.0f
            }
            else -> {
                binding.viewTools.btnLike.iconTint = ColorStateList.valueOf(inactiveColor)
                binding.viewTools.btnLike.alpha = 0.5f
                binding.viewTools.btnDislike.iconTint = ColorStateList.valueOf(inactiveColor)
                binding.viewTools.btnDislike.alpha = 0.5f
            }
        }
    }

    /**
     * A new popup and binding are inflated on every tap; the select action passes the winner
     * content to the listener and then dismisses.
     */
    private fun showMorePopup(anchorView: View, winnerContent: String) {
        val popupBinding = PopupAiMessageToolsBinding.inflate(
            LayoutInflater.from(anchorView.context)
        )
        // The final true makes the popup focusable.
        val popupWindow = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            elevation = 8f
            animationStyle = android.R.style.Animation_Dialog
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        }

        popupBinding.btnSelect.setOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            listener.clickSelectAction(winnerContent)
            popupWindow.dismiss()
        }

        // Speak is always hidden for battle blocks, so select is the only action wired here.
        popupBinding.btnSpeak.visibility = View.GONE

        // The popup is measured with unspecified specs before showing, to get its natural height
        // for the placement choice below.
        popupBinding.root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupHeight = popupBinding.root.measuredHeight
        // A 6 dp gap converted to pixels; at density 3.0 this is 18 px.
        val gap = (6 * anchorView.context.resources.displayMetrics.density).toInt()

        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val anchorY = location[1]

        val screenRect = Rect()
        anchorView.getWindowVisibleDisplayFrame(screenRect)
        // Space from the anchor's bottom edge to the bottom of the visible window frame, in screen
        // coordinates.
        val spaceBelow = screenRect.bottom - anchorY - anchorView.height

        if (spaceBelow < popupHeight + gap) {
            // showAsDropDown offsets from the anchor's bottom, so with anchor 100 px, popup 300 px
            // and gap 18 px the offset is -418, putting the popup's bottom 18 px above the
            // anchor's top.
            val yOffset = -(anchorView.height + popupHeight + gap)
            popupWindow.showAsDropDown(anchorView, 0, yOffset, Gravity.START)
        } else {
            popupWindow.showAsDropDown(anchorView, 0, gap, Gravity.START)
        }
    }

    // ===================== Loading Animations =====================

    private val handler = Handler(Looper.getMainLooper())
    /**
     * The dot loop runs while this flag is true; clearing it stops a runnable that is already
     * queued.
     */
    private var isDotAnimating = false
    private var dotCount = 0
    private val maxDots = 3
    /**
     * Together these track the sweep either as a queued start or as a running animator, so stop
     * can cancel whichever exists.
     */
    private var sweepAnimator: ValueAnimator? = null
    private var sweepStartRunnable: Runnable? = null

    /**
     * Each tick rewrites the loading text and re-posts itself after 400 ms, giving "…." cycles of
     * one to three dots.
     */
    private val dotAnimationRunnable = object : Runnable {
        override fun run() {
            if (!isDotAnimating) return
            // The count goes 1, 2, 3, 1, …; from the reset value 0 the first tick shows one dot.
            dotCount = (dotCount % maxDots) + 1
            val dots = ".".repeat(dotCount)
            val baseText = binding.root.context.getString(R.string.loading_thinking)
            binding.pdLoading.tvLoadingState.text = "$baseText$dots"
            handler.postDelayed(this, 400)
        }
    }

    private fun startLoadingAnimations() {
        startDotAnimation()
        startSweepFadeAnimation()
    }

    private fun stopLoadingAnimations() {
        stopDotAnimation()
        stopSweepFadeAnimation()
    }

    private fun startDotAnimation() {
        // Returning early keeps repeated binds from posting a second copy of the runnable.
        if (isDotAnimating) return
        isDotAnimating = true
        dotCount = 0
        handler.post(dotAnimationRunnable)
    }

    private fun stopDotAnimation() {
        isDotAnimating = false
        // Removing callbacks drops the pending tick; the flag covers a tick that is already
        // running.
        handler.removeCallbacks(dotAnimationRunnable)
    }

    private fun startSweepFadeAnimation() {
        // Skips when a sweep is running or its start is still queued, so rebinds do not restart
        // the animation mid-cycle.
        if (sweepAnimator?.isRunning == true || sweepStartRunnable != null) return
        // Clears any stale shader and animator before a fresh start.
        stopSweepFadeAnimation()

        val tv = binding.pdLoading.tvLoadingState
        val baseColor = ContextCompat.getColor(tv.context, R.color.title_color)
        // Alpha 77 of 255, roughly 30% opacity, is the dim color on both sides of the bright band.
        val fadedColor = ColorUtils.setAlphaComponent(baseColor, 77)

        // Posted to the TextView so the text is measured after the pending layout pass; it returns
        // without animating if the text width is still zero.
        val startSweep = Runnable {
            sweepStartRunnable = null
            val textWidth = tv.paint.measureText(tv.text.toString())
            if (textWidth <= 0f) return@Runnable

            val gradientWidth = textWidth * 0.3f

            // The band is 30% of the text width and travels from two band-widths left of the text
            // to one past its end. Example: width 200 gives band 60 and a sweep from -120 to 260.
            val animator = ValueAnimator.ofFloat(-gradientWidth * 2, textWidth + gradientWidth).apply {
                duration = 1800
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    val pos = animation.animatedValue as Float
                    // Each frame builds a gradient spanning pos ± gradientWidth, faded at both
                    // ends and full color at pos; CLAMP keeps the faded color outside the band.
                    val shader = LinearGradient(
                        pos - gradientWidth, 0f,
                        pos + gradientWidth, 0f,
                        intArrayOf(fadedColor, baseColor, fadedColor),
                        floatArrayOf(0f, 0.5f, 1f),
                        Shader.TileMode.CLAMP
                    )
                    // The shader is set on the TextView's own paint, so it stays on the text until
                    // stopSweepFadeAnimation clears it.
                    tv.paint.shader = shader
                    tv.invalidate()
                }
            }
            animator.start()
            sweepAnimator = animator
        }
        sweepStartRunnable = startSweep
        tv.post(startSweep)
    }

    private fun stopSweepFadeAnimation() {
        // Cancels a start that has not run yet, so a sweep cannot begin after the loading stage
        // has ended.
        sweepStartRunnable?.let { binding.pdLoading.tvLoadingState.removeCallbacks(it) }
        sweepStartRunnable = null
        sweepAnimator?.cancel()
        sweepAnimator = null
        // Clearing the shader puts the text back to its plain color; invalidate redraws it.
        binding.pdLoading.tvLoadingState.paint.shader = null
        binding.pdLoading.tvLoadingState.invalidate()
    }

    /**
     * Stops both animations and forgets the block key, so the next bind starts with fresh guards
     * whatever block it receives.
     */
    fun onViewRecycled() {
        stopLoadingAnimations()
        lastBoundBlockHash = null
        resetGuards()
    }
}
