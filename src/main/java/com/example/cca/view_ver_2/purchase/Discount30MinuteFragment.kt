/*
 * Shows a full-screen-styled dialog offering a discounted yearly subscription with a countdown.
 * onCreate refreshes the stored start time and builds the IapNewViewModel before onCreateView runs
 * setUpView and bind. That order lets startTimer read the refreshed start, and lets the click
 * handlers and observers find the view model ready. Tapping continue selects a sale product and
 * starts a purchase. When the view model reports isDone, a local broadcast goes out, the activity
 * result is set and the dialog closes, while the other-plan button defers to the
 * DiscountYearListener.
 */
package com.example.cca.view_ver_2.purchase

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.cca.R
import com.example.cca.thirdparty.getDp
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentDiscount30MinuteBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.common.screenSize
import com.example.cca.views.purchase.view_model.IapNewViewModel

class Discount30MinuteFragment : DialogFragment() {
    companion object {
        /**
         * The listener is set only through this factory; otherwise it stays null and the
         * openOtherPlan call is skipped.
         */
        fun newInstance(listener: DiscountYearListener): Discount30MinuteFragment {
            val fragment = Discount30MinuteFragment()
            fragment.listener = listener
            return fragment
        }
    }

    var loadingDialog: LoadingDialog? = null
    private var listener: DiscountYearListener? = null
    private var binding: FragmentDiscount30MinuteBinding? = null
    private lateinit var viewModel: IapNewViewModel

    // Countdown Timer
    private lateinit var countdownTimer: CountDownTimer
    private var isRunning = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Hides the spinner that the continue button shows once the dialog goes away.
        loadingDialog?.let {
            if (it != null)
                it.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        // Also hidden on each resume, so a spinner shown before leaving the screen is gone on
        // return.
        loadingDialog?.let {
            if (it != null)
                it.hide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
        viewModel = ViewModelProvider(this)[IapNewViewModel::class.java]

        // A stored nonzero start is moved to now, so startTimer later takes the stored deadline
        // minus now; a zero start is left for startTimer to fill on first showing.
        if (AppPreferences.timerStartDiscountYear != 0L) {
            AppPreferences.timerStartDiscountYear = System.currentTimeMillis()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDiscount30MinuteBinding.inflate(inflater, container, false)
        setUpView()
        bind()

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutParams = binding?.root?.layoutParams
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The dialog wraps its content in height and is narrower than the screen by getDp(32).
        layoutParams?.width = requireActivity().screenSize().widthPixels - getDp(32)
        binding?.root?.layoutParams = layoutParams
        binding?.root?.requestLayout()
    }

    private fun setUpView() {
        loadingDialog = LoadingDialog.newInstance()
        startTimer()
        viewModel.setupViewModel(requireContext(), true)
        binding?.btnDismiss?.let {
            it.safeSetOnClickListener {
                ChatAnalytics.iapClose()
                dismiss()
            }
        }

        binding?.btnContinue?.let {
            it.safeSetOnClickListener {
                ChatAnalytics.send("yearly_discount_sub_dialog_click")

                loadingDialog?.let {
                    it.showLoading(requireActivity().supportFragmentManager)
                }
                // Index 1 of Config.saleProducts is the product bought here; the spinner stays up
                // until onResume or onDismiss hides it.
                viewModel.setSelectedItem(Config.saleProducts[1])
                viewModel.buy(requireActivity())
            }
        }

        binding?.btnOtherPlan?.let {
            it.safeSetOnClickListener {
                ChatAnalytics.send("other_plan_click")

                listener?.openOtherPlan()
                dismiss()
            }
        }
    }

    private fun bind() {
        // Builds the "only" string, a space, the price in bold, then a slash and the year string.
        viewModel.priceDiscountYearly.observe(this) {
            val text = SpannableStringBuilder().append(getString(R.string.only)).append(" ")
            val spSubText = SpannableString(it).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            text.append(spSubText).append("/" + getString(R.string.year))
            binding?.lblPriceSale?.text = text
        }

        viewModel.priceYearly.observe(this) {
            val text = SpannableStringBuilder()
            // A null price item gives an empty bold span, leaving just the year suffix.
            val spSubText = SpannableString(it?.price.orEmpty()).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            text.append(spSubText).append("/" + getString(R.string.year))
            binding?.lblPriceOriginal?.text = text
        }

        viewModel.isDone.observe(this) { done ->
            if (done) {
                val intent = Intent("fromHome")
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)


                val intent_ = Intent().putExtra("purchase_success", true)
                // The activity gets result code 908900 with purchase_success set to true before
                // the dialog closes.
                requireActivity().setResult(
                    908900,
                    intent_
                )
                dismiss()
            }
        }
    }

    private fun pauseTimer() {
        countdownTimer.cancel()
        isRunning = false
    }

    /**
     * The duration is in milliseconds. On first showing both prefs are zero, so it is 86,400,000.
     * On a later showing onCreate has set start to now, so a deadline one hour away gives
     * 3,600,000.
     */
    private fun startTimer() {


        // Full promo period is 24 hours, in milliseconds
        val totalSeconds = if (AppPreferences.totalTimerDiscountYear == 0L) 86400000L else AppPreferences.totalTimerDiscountYear -  AppPreferences.timerStartDiscountYear

        // These run after the duration is taken, so a first showing records start as now and the
        // deadline as now plus 24 hours.
        if( AppPreferences.timerStartDiscountYear == 0L){
            AppPreferences.timerStartDiscountYear = System.currentTimeMillis()
        }

        if( AppPreferences.totalTimerDiscountYear == 0L){
            AppPreferences.totalTimerDiscountYear = System.currentTimeMillis() + 86400000L
        }

        Log.e(tag, "start timer :: ${AppPreferences.timerStartDiscountYear} == ${AppPreferences.timerStartDiscountYear}")

        // Redraws the label once a second; CountDownTimer delivers the first tick right after
        // start.
        countdownTimer = object : CountDownTimer(totalSeconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateTextUI(millisUntilFinished)
            }

            override fun onFinish() {
                // Clearing the deadline and setting start to 1 makes the next showing restart a
                // full period: onCreate moves start to now and this method sees a zero deadline.
                AppPreferences.totalTimerDiscountYear = 0L
                AppPreferences.timerStartDiscountYear = 1L
            }
        }

        countdownTimer.start()
        isRunning = true
    }

    private fun updateTextUI(time: Long) {
        binding?.lblTimer?.let {
            // For example, 3,723,000 ms reads 01 : 02 : 03; hours wrap at 24, so exactly
            // 86,400,000 ms would read 00 hours.
            val hours = (time / (1000 * 60 * 60) % 24).toString().padStart(2, '0')
            val minutes = (time / (1000 * 60) % 60).toString().padStart(2, '0')
            val seconds = (time / 1000 % 60).toString().padStart(2, '0')

            it.text = "$hours : $minutes : $seconds"
        }
    }
}
