/*
 * Shows a full-screen dialog that offers a discounted first year of a yearly subscription, with a
 * live countdown until the offer ends. onCreate sets the style and view model. onCreateView builds
 * the headline, starts the timer and wires the buttons, then bind() observes prices and purchase
 * completion. The countdown is stored in AppPreferences as a start time and an absolute end time,
 * so it carries on across openings. The listener set through newInstance is called for "other
 * plan", and a finished purchase sends a local broadcast and an activity result.
 */
package com.example.cca.view_ver_2.purchase

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.cca.R
import com.example.cca.thirdparty.getDp
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentOfferYearBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.thirdparty.getColor
import com.example.cca.common.screenSize
import com.example.cca.views.purchase.view_model.IapNewViewModel

class OfferYearFragment : DialogFragment() {
    private var listener: DiscountYearListener? = null

    companion object {

        fun newInstance(listener: DiscountYearListener): OfferYearFragment {
            val dialogFragment = OfferYearFragment()
            dialogFragment.listener = listener
            return dialogFragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    private var binding: FragmentOfferYearBinding? = null

    private lateinit var viewModel: IapNewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
        viewModel = ViewModelProvider(this).get(IapNewViewModel::class.java)
        // A zero start means the offer has never run. On any later opening the start is reset to
        // now, so startTimer computes the remaining time as the stored end minus this moment.
        if (AppPreferences.timerStartOfferYear != 0L) {
            AppPreferences.timerStartOfferYear = System.currentTimeMillis()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOfferYearBinding.inflate(inflater, container, false)
        setUpView()
        bind()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Height wraps its content, and width is the screen width minus 32 dp.
        val layoutParams = binding?.root?.layoutParams
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.width = requireActivity().screenSize().widthPixels - 32.getDp()
        binding?.root?.layoutParams = layoutParams
        binding?.root?.requestLayout()
    }

    override fun onDestroyView() {
        // countdownTimer is lateinit and only exists once startTimer has run, so this check avoids
        // an UninitializedPropertyAccessException.
        if (::countdownTimer.isInitialized) {
            pauseTimer()
        }
        super.onDestroyView()
    }

    private fun setUpView() {
        val spannable = SpannableStringBuilder(getString(R.string.upgrade_with))
            .append(" ")
            .run {
                // The colour span covers only the discount phrase: it runs from the length before
                // the append to the length after it.
                val discountColor = ForegroundColorSpan(R.color.main_color.getColor())
                val start = this.length
                this.append(getString(R.string.the_discount))
                this.setSpan(discountColor, start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                this
            }
            .append(" ")
            .append(getString(R.string.your_first_year))
        binding?.textView2?.setText(spannable)
        startTimer()
        viewModel.setupViewModel(requireContext(), isListenResult = true, isNewInterface = true)
        binding?.btnDismiss?.safeSetOnClickListener {
            ChatAnalytics.iapClose()
            this@OfferYearFragment.dismiss()
        }
        binding?.btnContinue?.safeSetOnClickListener {
            ChatAnalytics.send("yearly_offer_sub_dialog_click")
            // The product at index 2 of Config.saleProducts must be selected before buy() is
            // called.
            viewModel.setSelectedItem(Config.saleProducts[2])
            this@OfferYearFragment.viewModel.buy(this@OfferYearFragment.requireActivity())
        }
        binding?.btnOtherPlan?.safeSetOnClickListener {
            ChatAnalytics.send("other_plan_click")
            listener?.openOtherPlan()
            this@OfferYearFragment.dismiss()
        }
    }

    private fun bind() {
        // Observers use the fragment as lifecycle owner, and they are registered from
        // onCreateView.
        viewModel.priceOfferYearly.observe(this) {
            binding?.lblPriceOffer?.text = it + " " + getString(R.string.for_first_year)
        }
        viewModel.priceYearly.observe(this) {
            val str = SpannableStringBuilder()
                .append(this.getString(R.string.then))
                .append(" ${it?.price.orEmpty()} ")
                .append(this.getString(R.string.for_per_year))
            binding?.lblPriceOriginal?.text = str
        }
        // On completion, the "fromHome" broadcast is sent, then result code 908900 with
        // purchase_success, and then the dialog closes.
        viewModel.isDone().observe(this) {
            if (it) {
                Intent("fromHome").run {
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(this)
                }
                Intent().putExtra("purchase_success", true).also {
                    requireActivity().setResult(908900, it)
                }
                dismiss()
            }
        }
    }

    private lateinit var countdownTimer: CountDownTimer
    private var isRunning: Boolean = false
    private fun pauseTimer() {
        countdownTimer.cancel()
        isRunning = false
    }

    private fun startTimer() {
        // With no stored end, the offer runs for 24 hours. Otherwise the remaining time is end
        // minus start. For example, reopening one hour after the first showing gives 86400000 -
        // 3600000 = 82800000 ms (23 h).
        val endTime = if (AppPreferences.totalTimerOfferYear == 0L) {
            86400000L
        } else {
            AppPreferences.totalTimerOfferYear - AppPreferences.timerStartOfferYear
        }
        if (AppPreferences.timerStartOfferYear == 0L) {
            AppPreferences.timerStartOfferYear = System.currentTimeMillis()
        }
        // The end is fixed only on the first run, so later openings count down to the same moment.
        if (AppPreferences.totalTimerOfferYear == 0L) {
            AppPreferences.totalTimerOfferYear = System.currentTimeMillis() + 86400000
        }
        // Ticks every 1000 ms, and each tick refreshes the label with the time left.
        countdownTimer = object : CountDownTimer(endTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateTextUI(millisUntilFinished)
            }

            override fun onFinish() {
                // Clearing the end and setting the start to a non-zero value makes the next
                // opening start a fresh 24-hour offer.
                AppPreferences.totalTimerOfferYear = 0L
                AppPreferences.timerStartOfferYear = 1
            }
        }.start()
        isRunning = true
    }

    internal fun updateTextUI(time: Long) {
        // Hours are taken modulo 24, so 3723000 ms shows "01 : 02 : 03". Any span of 24 hours or
        // more would wrap around.
        val hours = (time / (1000 * 60 * 60) % 24).toString().padStart(2, '0')
        val minutes = (time / (1000 * 60) % 60).toString().padStart(2, '0')
        val seconds = (time / 1000 % 60).toString().padStart(2, '0')
        val hms = "$hours : $minutes : $seconds"
        binding?.lblTimer?.text = hms
    }


}
