/*
 * Lets the user enter a prompt and choose two to five bots from a list that the view model loads,
 * then opens NewChatActivity in battle mode with the chosen bots and closes itself. onCreate sets
 * up insets, reads any incoming prompt, wires the views and registers observers before it asks the
 * view model to load bots. The mutable models list is the shared selection state: the adapter's
 * click callback toggles items in it, the bots observer replaces its contents, and every count and
 * button check reads from it. updateStartButtonState enables the start button only when the
 * trimmed prompt is non-empty and at least two bots are selected, and it starts or stops a
 * repeating pulse when the button changes between disabled and enabled.
 */
package com.example.cca.views.ai_battle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityAiBattleBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.SourceShowIAP
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.new_chat.NewChatActivity

class AiBattleActivity : RootActivity() {

    private lateinit var binding: ActivityAiBattleBinding

    private lateinit var adapter: AiBattleAdapter
    private val viewModel: AiBattleViewModel by viewModels()

    /**
     * Selection lives on these items; the click callback indexes this list by adapter position, so
     * its order must match the rows the adapter shows.
     */
    private val models = mutableListOf<AiBattleModel>()
    private val tag = "AiBattleActivity"
    /**
     * With a maximum of 5 and a minimum of 2, only selections of 2 through 5 bots can start a
     * battle, and the count label reads like "(3/5)".
     */
    private val maxSelectionLimit = 5
    private val minSelectionLimit = 2

    /**
     * Seeded from the intent extra, then overwritten with the trimmed field text when Start is
     * tapped, so the outgoing extra never has surrounding whitespace.
     */
    private var battlePrompt: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = ActivityAiBattleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read once, before the listener exists, so every inset pass compares against the layout's
        // own padding; reading it inside the listener would keep the largest value ever applied.
        val initialBottomPadding = binding.clBottomBar.paddingBottom
        // The root takes the top and side insets but zero bottom padding, and the bottom bar takes
        // the bottom inset instead. For example, a 48px navigation bar with 16px layout padding
        // gives 48, and a 0px inset keeps 16.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Apply padding to root view
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)

            // Apply padding to button container
            val childBottomPadding = maxOf(
                systemBars.bottom,
                initialBottomPadding
            )

            binding.clBottomBar.setPadding(
                binding.clBottomBar.paddingLeft,
                binding.clBottomBar.paddingTop,
                binding.clBottomBar.paddingRight, childBottomPadding
            )

            // Insets are returned unconsumed, so child views still receive them.
            windowInsets
        }

        // A missing extra becomes an empty string, which leaves the field empty and shows its
        // hint.
        battlePrompt = intent.getStringExtra(EXTRA_BATTLE_PROMPT) ?: ""

        setupViews()
        observeViewModel()
        viewModel.loadCouncilBots()

        // Entrance animations
        playEntranceAnimations()
    }

    // ── Setup ──────────────────────────────────────────────────────────

    private fun setupViews() {
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.aiBattleCancel()
            finish()
        }

        if (battlePrompt.isNotEmpty()) {
            binding.edtBattlePrompt.setText(battlePrompt)
        }

        binding.edtBattlePrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Rechecks the button on every edit, so clearing the prompt disables Start even while
            // two or more bots stay selected.
            override fun afterTextChanged(s: Editable?) {
                val selected = models.count { it.isSelected }
                updateStartButtonState(selected)
            }
        })

        // Deselecting is always allowed; selecting is refused once the limit is reached.
        adapter = AiBattleAdapter { modelItem, selectedIndex ->
            val wasSelected = modelItem.isSelected

            if (!wasSelected) {
                val selectedCount = models.count { it.isSelected }
                // When 5 bots are already selected, tapping a sixth shakes the button, shows a
                // toast and returns before any state changes.
                if (selectedCount >= maxSelectionLimit) {
                    shakeView(binding.btnStartBattle)
                    Toast.makeText(
                        this,
                        getString(R.string.limit_reached, maxSelectionLimit.toString()),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@AiBattleAdapter
                }
            }

            // The toggle goes through the list by position, then notifyItemChanged redraws only
            // that row.
            models[selectedIndex].isSelected = !wasSelected
            adapter.notifyItemChanged(selectedIndex)
            ChatAnalytics.aiBattleChooseModel()

            // The holder is null when the row is not laid out, for example when it is scrolled off
            // screen; in that case the bounce is skipped.
            val holder = binding.rvAiModels.findViewHolderForAdapterPosition(selectedIndex)
            holder?.itemView?.let { bounceView(it) }
            updateModelCount()
        }
        binding.rvAiModels.apply {
            layoutManager = LinearLayoutManager(this@AiBattleActivity)
            adapter = this@AiBattleActivity.adapter
        }

        binding.btnStartBattle.safeSetOnClickListener {

            // Users who have not purchased are sent to the purchase screen and go no further; the
            // prompt and selection are not checked.
            if (!AppPreferences.isPurchased) {
                navigationManager.gotoNewIAP(SourceShowIAP.HOME) {
                }
                return@safeSetOnClickListener
            }

            battlePrompt = binding.edtBattlePrompt.text.toString().trim()

            if (battlePrompt.isEmpty()) {
                shakeView(binding.edtBattlePrompt)
                Toast.makeText(this, getString(R.string.hint_ai_battle_prompt), Toast.LENGTH_SHORT)
                    .show()
                return@safeSetOnClickListener
            }

            val selectedModels = models.filter { it.isSelected }
            // Usually unreachable because the button is disabled below two selections, but the
            // check still guards the navigation.
            if (selectedModels.size < minSelectionLimit) {
                Toast.makeText(
                    this,
                    getString(R.string.battle_select_min_bots),
                    Toast.LENGTH_SHORT
                ).show()
                return@safeSetOnClickListener
            }

            // Names are joined with ", " only for analytics; the intent carries ids.
            val botNames = selectedModels.joinToString(", ") { it.name }
            ChatAnalytics.aiBattleStart(botNames)
            // putStringArrayListExtra needs an ArrayList, and wrapping in HashMap lets the maps go
            // through the Serializable putExtra overload. Every map is keyed by bot id, so
            // duplicate ids would collapse to one entry.
            val botIds = ArrayList(selectedModels.map { it.id })
            val botAvatars = HashMap(selectedModels.associate { it.id to it.icon })
            val botServices = HashMap(selectedModels.associate { it.id to it.service })
            val botModels = HashMap(selectedModels.associate { it.id to it.model })

            val intent = Intent(this, NewChatActivity::class.java).apply {
                putExtra("extra_is_battle_mode", true)
                putStringArrayListExtra("extra_battle_bot_ids", botIds)
                putExtra("extra_battle_bot_avatars", botAvatars)
                putExtra("extra_battle_bot_services", botServices)
                putExtra("extra_battle_bot_models", botModels)
                putExtra(EXTRA_BATTLE_PROMPT, battlePrompt)
            }
            startActivity(intent)
            // Finishing here means pressing back from the battle chat does not return to this
            // picker.
            finish()
        }

        updateModelCount()
    }

    // ── ViewModel Observers ────────────────────────────────────────────

    private fun observeViewModel() {
        viewModel.isLoading().observe(this) { loading ->
            showShimmer(loading)
        }

        // Each emission rebuilds the whole list from the bots, so any earlier selection is
        // replaced by whatever fromBotModel sets, and the count and button are then recomputed.
        viewModel.councilBots.observe(this) { bots ->
            models.clear()
            models.addAll(bots.map { AiBattleModel.fromBotModel(it) })
            adapter.setData(models)
            updateModelCount()
        }

        // Any non-empty session-expired message closes this screen.
        showUserSessionExpired.observe(this) { msg ->
            if (msg.isNotEmpty()) finish()
        }
    }

    // ── Shimmer ────────────────────────────────────────────────────────

    private fun showShimmer(show: Boolean) {
        if (show) {
            binding.shimmerAiBattle.visibility = View.VISIBLE
            binding.shimmerAiBattle.startShimmer()
            // The list is hidden while loading so that only the shimmer placeholder shows.
            binding.rvAiModels.visibility = View.GONE
        } else {
            crossfadeShimmerToList()
        }
    }

    private fun crossfadeShimmerToList() {
        val shimmer = binding.shimmerAiBattle
        val recyclerView = binding.rvAiModels

        shimmer.animate()
            .alpha(0f)
            .setDuration(CROSSFADE_DURATION)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                shimmer.stopShimmer()
                shimmer.visibility = View.GONE
                // Alpha is reset after hiding, so a later showShimmer(true) is visible again
                // instead of staying transparent.
                shimmer.alpha = 1f
            }
            .start()

        // Alpha is set to zero before the list becomes visible, so it does not flash at full
        // opacity before the fade starts.
        recyclerView.alpha = 0f
        recyclerView.visibility = View.VISIBLE
        val animation = AnimationUtils.loadLayoutAnimation(
            this,
            R.anim.layout_animation_fall_down
        )
        recyclerView.layoutAnimation = animation
        // The fall-down layout animation runs on the list's next layout pass.
        recyclerView.scheduleLayoutAnimation()

        // With a 150 ms delay and a 350 ms duration, the shimmer fades over 0–350 ms while the
        // list fades in over 150–500 ms, so the two overlap.
        recyclerView.animate()
            .alpha(1f)
            .setDuration(CROSSFADE_DURATION)
            .setStartDelay(150)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    // ── Entrance Animations ────────────────────────────────────────────

    private fun playEntranceAnimations() {
        // Each view starts 40px lower and transparent. Their start delays are 100, 200, 300, 400
        // and 500 ms in list order; the bottom bar starts 60px lower, waits 600 ms and animates
        // for 500 ms.
        val headerViews = listOf(
            binding.clHeader,
            binding.edtBattlePrompt,
            binding.tvChooseModelTitle,
            binding.tvModelCount,
            binding.tvModelDesc
        )

        // Set initial state
        headerViews.forEach { view ->
            view.alpha = 0f
            view.translationY = ENTRANCE_TRANSLATE_Y
        }
        binding.clBottomBar.alpha = 0f
        binding.clBottomBar.translationY = ENTRANCE_TRANSLATE_Y * 1.5f

        // Animate header views with stagger
        headerViews.forEachIndexed { index, view ->
            view.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(ENTRANCE_DURATION)
                .setStartDelay(ENTRANCE_BASE_DELAY * (index + 1))
                .setInterpolator(DecelerateInterpolator(1.5f))
                .start()
        }

        // Bottom bar slides up last
        binding.clBottomBar.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(ENTRANCE_DURATION + 100)
            .setStartDelay(ENTRANCE_BASE_DELAY * (headerViews.size + 1))
            .setInterpolator(DecelerateInterpolator(2f))
            .start()
    }

    // ── Bounce Animation ───────────────────────────────────────────────

    private fun bounceView(view: View) {
        // Dips the scale from 1 to 0.95 and back over 200 ms, giving a press-like pulse.
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, SELECTION_BOUNCE_SCALE, 1f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, SELECTION_BOUNCE_SCALE, 1f)
        ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).apply {
            duration = SELECTION_BOUNCE_DURATION
            interpolator = OvershootInterpolator(2f)
            start()
        }
    }

    // ── Shake Animation ────────────────────────────────────────────────

    private fun shakeView(view: View) {
        // The offsets shrink from 12 to 8 to 4 px and end at 0, so the view settles where it
        // started after 400 ms.
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, -12f, 12f, -8f, 8f, -4f, 4f, 0f)
            .apply {
                duration = 400
                start()
            }
    }

    // ── Start Button Pulse ─────────────────────────────────────────────

    private var buttonPulseAnimator: AnimatorSet? = null

    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel the exact posted
     * callback.
     */
    private val startPulseRunnable = Runnable { startButtonPulse() }

    private fun startButtonPulse() {
        // Removing the old listener and cancelling first keeps a single pulse loop running when
        // this is called again.
        buttonPulseAnimator?.removeAllListeners()
        buttonPulseAnimator?.cancel()
        val scaleX = ObjectAnimator.ofFloat(
            binding.btnStartBattle, View.SCALE_X,
            1f, BUTTON_PULSE_SCALE, 1f
        )
        val scaleY = ObjectAnimator.ofFloat(
            binding.btnStartBattle, View.SCALE_Y,
            1f, BUTTON_PULSE_SCALE, 1f
        )
        // The duration set on the AnimatorSet overrides both child animators, so X and Y scale
        // stay in step.
        buttonPulseAnimator = AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = BUTTON_PULSE_DURATION
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // cancel() also triggers onAnimationEnd, so callers either remove listeners first
                // or disable the button first to stop a restart. Each cycle runs 800 ms of scaling
                // followed by a 600 ms pause.
                override fun onAnimationEnd(animation: Animator) {
                    if (binding.btnStartBattle.isEnabled) {
                        // Delay before next pulse
                        startDelay = 600
                        start()
                    }
                }
            })
            start()
        }
    }

    /**
     * Removing the pending runnable stops a pulse queued during the 200 ms bounce from starting
     * after the button has been disabled.
     */
    private fun stopButtonPulse() {
        binding.btnStartBattle.removeCallbacks(startPulseRunnable)
        buttonPulseAnimator?.cancel()
        buttonPulseAnimator = null
        // Scale is reset because a cancelled pulse can stop partway through, for example at 1.02.
        binding.btnStartBattle.scaleX = 1f
        binding.btnStartBattle.scaleY = 1f
    }

    // ── Count & Button State ───────────────────────────────────────────

    private fun updateModelCount() {
        val selected = models.count { it.isSelected }
        animateCountChange(selected)
        updateTotalPointDisplay()
        // The count is computed once and shared, so the label and the button state agree.
        updateStartButtonState(selected)
    }

    private fun updateTotalPointDisplay() {
        // Always hides the label, whatever the selection.
        binding.tvTotalPoint.visibility = View.GONE
    }

    private fun animateCountChange(selected: Int) {
        val newText = "($selected/$maxSelectionLimit)"
        val tvCount = binding.tvModelCount

        // Pop-scale animation on the count label
        tvCount.animate()
            .scaleX(1.3f)
            .scaleY(1.3f)
            .setDuration(120)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                // The text changes at the peak of the 1.3x pop, so the new number appears as the
                // label shrinks back with an overshoot.
                tvCount.text = newText
                tvCount.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(180)
                    .setInterpolator(OvershootInterpolator(3f))
                    .start()
            }
            .start()
    }

    private fun updateStartButtonState(selected: Int) {
        val promptText = binding.edtBattlePrompt.text.toString().trim()
        val hasPrompt = promptText.isNotEmpty()
        val enabled = selected >= minSelectionLimit && hasPrompt

        // Read before assigning the new state, so only transitions are detected.
        val wasDisabled = !binding.btnStartBattle.isEnabled

        binding.btnStartBattle.isEnabled = enabled

        // Start pulsing animation when becoming enabled
        if (enabled && wasDisabled) {
            bounceView(binding.btnStartBattle)
            binding.btnStartBattle.postDelayed(startPulseRunnable, SELECTION_BOUNCE_DURATION)
        } else if (!enabled && wasDisabled.not()) {
            // The button is already disabled at this point, so the cancel inside stopButtonPulse
            // cannot restart the loop.
            stopButtonPulse()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.btnStartBattle.removeCallbacks(startPulseRunnable)
        // Listeners are removed before cancelling, so the end callback cannot start the pulse
        // again on a destroyed activity.
        buttonPulseAnimator?.removeAllListeners()
        buttonPulseAnimator?.cancel()
        buttonPulseAnimator = null
    }

    companion object {
        /**
         * The same key is used to read an incoming prompt and to pass the final prompt to
         * NewChatActivity.
         */
        const val EXTRA_BATTLE_PROMPT = "extra_battle_prompt"

        private const val SELECTION_BOUNCE_DURATION = 200L
        private const val SELECTION_BOUNCE_SCALE = 0.95f
        private const val BUTTON_PULSE_SCALE = 1.04f
        private const val BUTTON_PULSE_DURATION = 800L
        private const val CROSSFADE_DURATION = 350L
        private const val ENTRANCE_DURATION = 400L
        private const val ENTRANCE_BASE_DELAY = 100L
        private const val ENTRANCE_TRANSLATE_Y = 40f
    }

}
