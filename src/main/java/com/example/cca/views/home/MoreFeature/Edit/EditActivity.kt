/*
 * Runs a single-prompt generation screen whose feature is taken from viewModel.moreFeature. The
 * layout, the input fields and the style choices all change with that feature's id. onCreate
 * inflates the binding, sets up FeatureViewModel, preloads ads, then calls setupView to wire
 * widgets and listeners, then bind to observe the view model's LiveData. The text watchers and the
 * dropdown write prompt and style into moreFeature, which is shared with the view model, before
 * the generate button calls createArt. For image art, a pending status starts a countdown that
 * refetches the art when it ends. A finished status opens ResultActivity and closes this screen.
 * The isLoading flag drives the button-to-animation swap in slideView.
 */
package com.example.cca.views.Home.MoreFeature.Edit

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.AdapterView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.ads.AdsManager
import com.example.cca.ads.RewardStatus
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityEditBinding
import com.example.cca.databinding.PopupWatchAdsBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.CountDownTimerExt
import com.example.cca.thirdparty.CopyContentsSpan
import com.example.cca.thirdparty.CopyIconSpan
import com.example.cca.views.Home.MoreFeature.Photo.ResultActivity
import com.example.cca.views.Home.MoreFeature.Photo.roundDoubleToInt
import com.example.cca.views.IAP.IAPActivity
import com.example.cca.views.RootActivity

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.ext.tasklist.TaskListPlugin

import org.commonmark.node.FencedCodeBlock

class EditActivity : RootActivity() {

    lateinit var binding: ActivityEditBinding
    private val TAG = EditActivity::class.java.name
    lateinit var viewModel: FeatureViewModel
    /**
     * Countdown used while image art is pending. It is created in the status 2 branch and turned
     * off through enableTimer on success, on error or on a null result. onDestroy also pauses it
     * and clears the reference.
     */
    private var timerExt: CountDownTimerExt? = null
    /**
     * Kept so onConfigurationChanged and onDestroy can dismiss a watch-ads dialog that is still
     * showing before the window goes away.
     */
    private var dialogAds: Dialog? = null
    private lateinit var adapter: EditAdapter
    private var adsManager: AdsManager? = null
    /**
     * Dropdown choices, set only for feature ids 5 and 10. Stays null otherwise, and the dropdown
     * is then left unfilled.
     */
    private var items: Array<String>? = null

    /**
     * Must run after setupView, because the contentList observer calls adapter.setContent and
     * adapter is a lateinit assigned there.
     */
    private fun bind() {
        viewModel.contentList.observe(this) { content ->
            binding.viewContainer.isVisible = content.isEmpty()
            binding.listView.isVisible = content.isNotEmpty()
            binding.lblGenerateTitle.text =
                if (content.isEmpty()) getString(R.string.btn_generate) else getString(R.string.btn_regenerate)
            adapter.setContent(content)
            ChatAnalytics.send("generate_success")
        }

        // While a request runs, the input, the style menu and the clear button are locked so the
        // prompt can't change mid-request.
        viewModel.isLoading.observe(this) { isLoading ->
            binding.txtInput.isEnabled = !isLoading
            binding.menu.isEnabled = !isLoading
            binding.btnClear.isEnabled = !isLoading

            // Loading shrinks the button from its dimension width to 0, then shows the Lottie
            // view. Finishing grows it back from 0 with show=false, which restores the button and
            // its title.
            if (isLoading) slideView(
                binding.btnGenerate, resources.getDimension(R.dimen.width_btn_generate).toInt(), 0
            ) else slideView(
                binding.btnGenerate, 0, resources.getDimension(R.dimen.width_btn_generate).toInt(), false
            )
        }

        // art is nullable, so no observer is attached when it is null. The status value picks the
        // branch: 2 with a count_down waits, 1 opens the result, and anything else is treated as
        // an error.
        viewModel.art?.observe(this) { result ->
            Log.e("TAG", "Create Status : " + result)
            if (result != null) {
                when(result.status) {
                    2 -> {
                        val countDown = result.count_down
                        if (countDown != null) {
                            ChatAnalytics.send("generate_image_count_down")
                            // count_down is in seconds and is turned into milliseconds. For
                            // example, a count_down that rounds to 5 gives 5000 ms, ticking every
                            // 1000 ms, so onTimerTick logs 4, 3, 2 and so on.
                            val countDownTime: Long = countDown.roundDoubleToInt() * 1000L
                            Log.e(TAG, "Duration Value : $countDownTime")
                            timerExt = object : CountDownTimerExt(countDownTime, 1000) {
                                override fun onTimerTick(millisUntilFinished: Long) {
                                    val seconds: Long = millisUntilFinished / 1000
                                    Log.e("TAG", "Count down : $seconds")
                                }

                                // When the wait ends, the art is fetched again by its id, and a
                                // new emission arrives back in this observer. If id is null, no
                                // refetch is made and loading stays on.
                                override fun onTimerFinish() {
                                    Log.d("TAG", "onTimerFinish")
                                    Log.e("TAG", "Call Api Update")
                                    result.id?.let { artId ->
                                        viewModel.fetchArt(artId.toInt())
                                    }
                                }
                            }

                            timerExt?.start()
                        }
                    }
                    1 -> {
                        ChatAnalytics.send("generate_image_success")
                        // Resets the free prompt counter, which the generate button checks for
                        // non-purchased users on feature 0.
                        AppPreferences.count_prompt_image = 0
                        viewModel.isLoading.value = false
                        timerExt?.enableTimer = false
                        // The prompt is copied onto the art object before it is passed as the
                        // "item_prompt_image" parcelable. finish then removes this screen, so back
                        // from the result doesn't return here.
                        viewModel.art?.value?.prompt = viewModel.moreFeature.prompt
                        val intent = Intent(this, ResultActivity::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable("item_prompt_image", viewModel.art?.value)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        finish()
                    }
                    else -> {
                        viewModel.isLoading.value = false
                        timerExt?.enableTimer = false
                        Log.e("TAG", "Status : " + result.status)
                        Toast.makeText(this, "Create image error, please try again !", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // A null result is reported as a network problem, and loading is turned off so the
                // input unlocks.
                viewModel.isLoading.value = false
                timerExt?.enableTimer = false
                timerExt?.enableTimer = false
                Toast.makeText(this, "Create image error, checking the network connection. !", Toast.LENGTH_SHORT).show()
            }


        }

    }

    /**
     * Splits on single spaces only, so "a  b" with two spaces counts as 3 and a newline doesn't
     * separate words. This differs from the whitespace-regex count shown in the counter label.
     */
    private fun countWords(sentence: Editable): Int {
        return sentence.split(" ").size
    }

    companion object {
        /**
         * Gives outside code a way to run the private handlerGenerate on a given instance.
         */
        fun sendRequest(activity: EditActivity) = activity.handlerGenerate()
    }

    private fun handlerGenerate() {
        // The lambda shows the network toast; when it is invoked is decided by generateAction.
        viewModel.generateAction {
            Toast.makeText(this, getString(R.string.content_network), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a full-screen dialog that offers an upgrade or a rewarded ad. rewardedAd runs only
     * when the ad result is EARNED, and the dialog is dismissed whatever the result.
     */
    private fun popupWatchAds(rewardedAd: () -> Unit) {
        // A dialog shown from an activity that is finishing has no usable window, so nothing is
        // built.
        if (isFinishing) return

        val dialog = Dialog(this, R.style.full_screen_popup_watch_ads)
        // Stored before show so later lifecycle callbacks can reach it.
        dialogAds = dialog
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val popupBinding = PopupWatchAdsBinding.inflate(layoutInflater)
        dialog.setContentView(popupBinding.root)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(true)
        dialog.window?.attributes?.windowAnimations = R.style.animation
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_popup)

        popupBinding.apply {
            // The message string is formatted with the number of free messages a reward video
            // gives.
            lblReward.text = getString(R.string.message).format(AppPreferences.new_reward_video_revice_free_message)

            lblDescription.text = getString(R.string.des_add_message)

            btnUpgrade.safeSetOnClickListener {
                startActivity(Intent(this@EditActivity, IAPActivity::class.java))
                dialog.dismiss()
            }

            // The reward button is hidden only when both the per-video message count and the
            // reward ad limit are 0.
            if (AppPreferences.new_reward_video_revice_free_message == 0 && AppPreferences.new_limit_reward_ads == 0) {
                btnReward.visibility = View.GONE
            } else {
                btnReward.visibility = View.VISIBLE
                btnReward.safeSetOnClickListener {
                    adsManager?.showReward(
                        this@EditActivity, "") { result ->
                        dialog.dismiss()
                        if (result == RewardStatus.EARNED) rewardedAd.invoke()
                    }
                }
            }

            btnDismiss.safeSetOnClickListener {
                dialog.dismiss()
            }

        }

        dialog.show()
    }


    /**
     * Reads viewModel.moreFeature throughout, so it must run after viewModel.setup in onCreate.
     */
    private fun setupView() {

        // Copy handler for whole result items, handed to EditAdapter. A SecurityException from the
        // clipboard is logged, and no toast is shown.
        val copyAction = object : EditListener {
            override fun copyAction(content: String) {
                try {
                    val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("text", content)
                    manager.setPrimaryClip(clip)
                    Toast.makeText(this@EditActivity, this@EditActivity.getString(R.string.copied), Toast.LENGTH_SHORT).show()
                } catch (e: SecurityException) {
                    Log.e("SecurityException", " SecurityException called ")
                }
            }


        }
        // Two factories are appended for FencedCodeBlock, so each fenced code block gets both a
        // copy-contents span and a copy-icon span.
        val markwon = Markwon.builder(this)
            .usePlugin(TaskListPlugin.create(this))
            // code blocks get a copy action and a copy icon
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    builder.appendFactory(FencedCodeBlock::class.java) { _, _ ->
                        CopyContentsSpan { str ->
                            try {
                                val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                val clip = ClipData.newPlainText("text", str)
                                manager.setPrimaryClip(clip)
                                Toast.makeText(this@EditActivity, this@EditActivity.getString(R.string.code_copied), Toast.LENGTH_SHORT).show()
                            } catch (e: SecurityException) {
                                Log.e("SecurityException", " SecurityException called ")
                            }
                        }

                    }
                    // If the drawable can't be loaded, let yields null and the block gets only the
                    // copy span.
                    builder.appendFactory(FencedCodeBlock::class.java) { configuration, props ->
                        AppCompatResources.getDrawable(this@EditActivity,
                            R.drawable.icon_copy_code)?.let { CopyIconSpan(it) }
                    }
                }
            }).build()

        adapter = EditAdapter(copyAction, this, markwon)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listView.layoutManager = linearLayoutManager
        binding.listView.adapter = adapter
        // Feature 0 shows the tutorial instead of the seconds view. The menu shows only for 5 and
        // 10. The free-text style field shows for other ids whose style_suggest is non-zero.
        binding.viewSeconds.isVisible = viewModel.moreFeature.id != 0
        binding.lblTutorial.isVisible = viewModel.moreFeature.id == 0
        binding.menu.isVisible = (viewModel.moreFeature.id == 5 || viewModel.moreFeature.id == 10)
        binding.txtStyle.isVisible = (viewModel.moreFeature.style_suggest != 0 && viewModel.moreFeature.id != 10 &&  viewModel.moreFeature.id != 5)
        // For example, id 2 gets the style label and id 10 the language label. Any other id
        // outside 1, 2, 3, 5 and 10 gets an empty label.
        binding.lblStyle.text = when (viewModel.moreFeature.id) {
            5 -> getString(R.string.language_programming)
            10 -> getString(R.string.language)
            1, 2, 3 -> getString(R.string.style)
            else -> ""
        }
        binding.lblTitle.text = getString(viewModel.moreFeature.label)
        binding.lblQues.text = getString(viewModel.moreFeature.question_suggest)

        binding.txtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                Log.e("text_input", "addTextChangedListener called ")
                run {
                    s ?: return
                    // The tool row shows only while the trimmed text is non-empty.
                    binding.viewToolInput.isVisible = s.trim().isNotEmpty()
                    if (s.trim().isNotEmpty()) {
                        // Words here are counted by splitting the trimmed text on runs of
                        // whitespace. Above 2000 words the counter label keeps its last value,
                        // while the prompt still tracks the text.
                        val limited = s.trim().split("\\s+".toRegex()).size
                        if (limited <= 2000) {
                            Log.e("text_input", "number length of text input: ${s.length}")
                            binding.txtInput.isCursorVisible = binding.txtInput.text.isNullOrEmpty().not()
                            binding.lblLimitInput.text = "${limited}/2000"
                        }
                        // Feature 0 sends the raw trimmed text. The others wrap it in the
                        // question_request template. Clearing the field doesn't reset the prompt;
                        // it keeps its last non-empty value.
                        if (viewModel.moreFeature.id == 0) viewModel.moreFeature.prompt = s.trim().toString()
                        else viewModel.moreFeature.prompt = getString(viewModel.moreFeature.question_request).format(
                                s.trim().toString())
                    }
                }
            }
        })

        binding.txtStyle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                Log.e("text_input", "addTextChangedListener called ")
                run {
                    s ?: return
                    // The typed style goes through the style_suggest template. An empty field
                    // leaves the previous style in place.
                    if (s.trim().isNotEmpty()) {
                        Log.e("text_input", "number length of text input: ${s.length}")
                        binding.txtStyle.isCursorVisible = binding.txtStyle.text.isNullOrEmpty().not()
                            viewModel.moreFeature.style = getString(viewModel.moreFeature.style_suggest).format(s.trim().toString())
                            Log.e("text_input", "number length of text input: ${viewModel.moreFeature.style}")
                    }
                }
            }
        })



        when (viewModel.moreFeature.id) {
            5 -> items = Config.LANGUAGE_PROGRAMMER
            10 -> items = Config.TRANSLATE
        }

        // The first item is preselected and written to style right away, so generating without
        // opening the dropdown still sends a style. This relies on the array having at least one
        // entry.
        items?.let {
            binding.lblAutoCompleteStyle.setText(it[0])
            viewModel.moreFeature.style = getString(viewModel.moreFeature.style_suggest).format(it[0])

            binding.lblAutoCompleteStyle.setSimpleItems(it)
            binding.lblAutoCompleteStyle.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    Log.e(TAG, "auto complete : " + it[position])
                    // The pick is looked up by position in the same array passed to
                    // setSimpleItems.
                    viewModel.moreFeature.style = getString(viewModel.moreFeature.style_suggest).format(it[position])
                    Log.e(TAG, "auto complete moreFeature style: " + viewModel.moreFeature.style)
                }
        }


        binding.btnClear.safeSetOnClickListener {
            ChatAnalytics.send("clear_text")
            // Setting the text to null triggers the input watcher with empty text. That hides the
            // tool row but leaves the stored prompt unchanged.
            binding.txtInput.text = null
        }

        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.send("back_EditActivity")
            finish()
            // The slide-right transition is applied after finish, so it covers this screen
            // closing.
            Animatoo.animateSlideRight(this@EditActivity)
        }

        binding.btnGenerate.safeSetOnClickListener {
            ChatAnalytics.send("generate")
            val text = binding.txtInput.text.trim()
            hideKeyboard()
            if (text.isEmpty()) {
                Toast.makeText(this, getString(R.string.error_empty_text), Toast.LENGTH_SHORT).show()
                return@safeSetOnClickListener
            }

            // The limit is 2100 words for purchased users and 500 otherwise, counted on the
            // untrimmed text with countWords. For example, 501 words from a free user shows the
            // upgrade toast.
            if (countWords(binding.txtInput.text) >
                if (Config.isPurchased) 2100 else 500) {
                hideKeyboard()
                Toast.makeText(this, getString(if (Config.isPurchased) R.string.over_characters else R.string.upgrade_characters), Toast.LENGTH_SHORT).show()
                return@safeSetOnClickListener
            }

            // Purchased users always start createArt. Free users start it only on feature 0 while
            // count_prompt_image is above 0. Anyone else is sent to the purchase screen.
            if (Config.isPurchased) {
                viewModel.isLoading.value = true
                viewModel.createArt()
            } else {
                if (viewModel.moreFeature.id == 0 && AppPreferences.count_prompt_image > 0) {
                    viewModel.isLoading.value = true
                    viewModel.createArt()
                } else {
                    gotoIap(false)
                }
            }

        }

        // System back finishes without the slide animation used by btnBack.
        onBackPressedDispatcher.addCallback(this@EditActivity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ChatAnalytics.send("back_navigation_EditActivity")
                finish()
            }
        })

    }

    /**
     * Animates the button width from currentWidth to newWidth over 350 ms after a 100 ms delay. It
     * sets both the passed view's minimum width and btnGenerate's layout width on every frame. The
     * title stays hidden during the animation. The show flag decides whether the end swaps to the
     * Lottie view or back to the button.
     */
    private fun slideView(view: View, currentWidth: Int, newWidth: Int, show: Boolean = true) {
        binding.lblGenerateTitle.visibility = View.INVISIBLE
        ValueAnimator().apply {
            setIntValues(currentWidth, newWidth)
            duration = 350
            startDelay = 100
            addUpdateListener {
                val value = it.animatedValue as Int
                view.minimumWidth = value
                binding.btnGenerate.layoutParams.width = value
                binding.btnGenerate.requestLayout()
            }


            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    if (show) {
                        binding.btnGenerate.visibility = View.INVISIBLE
                        Log.e("end", "end called show")
                        binding.viewLottie.visibility = View.VISIBLE
                        binding.aniLottie.playAnimation()
                    } else {
                        binding.viewLottie.visibility = View.INVISIBLE
                        binding.aniLottie.cancelAnimation()
                        Log.e("end", "end called shwo")
                        binding.btnGenerate.visibility = View.VISIBLE
                        binding.lblGenerateTitle.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })

            // The AnimatorSet wraps this single animator and applies the accelerate-decelerate
            // curve to it.
            AnimatorSet().also {
                it.interpolator = AccelerateDecelerateInterpolator()
                it.play(this@apply)
                it.start()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The dialog is dismissed first because recreate tears down this window.
        dialogAds?.let {
            if (dialogAds!!.isShowing) {
                dialogAds?.dismiss()
            }
        }

        // The stored night mode is applied again, and recreate then builds a new instance that
        // runs onCreate, setupView and bind again.
        AppCompatDelegate.setDefaultNightMode(
            AppPreferences.darkthemes)
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditBinding.inflate(layoutInflater)
        // viewModel.setup must come before setupView, which reads moreFeature. setContentView and
        // setupView must come before bind, which uses the adapter.
        viewModel = ViewModelProvider(this)[FeatureViewModel::class.java]
        viewModel.setup(this)
        Log.e(TAG, viewModel.moreFeature.style_suggest.toString())
        adsManager = AdsManager()
        adsManager?.preload(this)
        setContentView(binding.root)
        setupView()
        bind()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The timer is disabled and paused so its finish callback doesn't call fetchArt for a
        // destroyed screen.
        timerExt?.enableTimer = false
        timerExt?.pause()
        timerExt = null
        // Dismissing a still-showing dialog here keeps it from outliving the activity's window.
        if (dialogAds != null) {
            if (dialogAds!!.isShowing)
                dialogAds?.dismiss()
        }
    }

}
