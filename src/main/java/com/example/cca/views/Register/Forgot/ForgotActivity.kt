/*
 * Drives a three-step password recovery screen with an email panel, a one-time-code panel and a
 * new-password panel, showing one at a time. Text typed into the fields is copied into
 * ForgotViewModel as it changes. The buttons call the view model's handleSendCode,
 * handleVerifyForgot and handleResetPassword with callbacks that either move to the next panel or
 * show an error. A resend countdown kept in viewModel.timeResend is shared by the send button and
 * the code panel's timer label: 60 means idle, and anything lower means a countdown is running.
 */
package com.example.cca.views.Register.Forgot

import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityForgotBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.views.LoadingDialog
import com.example.cca.views.RootActivity
import `in`.aabhasjindal.otptextview.OTPListener

class ForgotActivity: RootActivity() {

    private lateinit var binding: ActivityForgotBinding
    lateinit var viewModel: ForgotViewModel

    /**
     * Holds at most one live timer, because countDownOTPView cancels the old one before replacing
     * it and onDestroy cancels it for good.
     */
    private var countdownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[ForgotViewModel::class.java]
        viewModel.setup()
        setContentView(binding.root)
        setup()
        bind()
        // The view model outlives recreation, so a timeResend below 60 means a countdown was
        // running; with 42 left, a 42000 ms timer resumes from there instead of starting a fresh
        // minute.
        if (viewModel.timeResend < 60) countDownOTPView()
    }

    private fun bind() {
        // One dialog instance is created per bind and reused for every isLoading change, so show
        // and dismiss act on the same fragment.
        val loadingDialog = LoadingDialog.newInstance()
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                loadingDialog.showLoading(supportFragmentManager)
            } else {
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * Pads single-digit seconds for the m:ss label, e.g. 7 gives "07" and 12 gives "12".
     */
    private fun checkDigit(number: Int): String {
        return if(number <= 9) "0$number" else number.toString()
    }

    private fun countDownOTPView() {
        countdownTimer?.cancel()
        // Runs for timeResend seconds with one tick per second. Each tick shows the current count
        // and then decrements it, so starting from 60 the labels read 0:60, 0:59 and so on.
        countdownTimer = object: CountDownTimer((viewModel.timeResend * 1000).toLong(),1 *1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.otpView.lblTimer.text = "0:${checkDigit(viewModel.timeResend)}"
                binding.viewForgot.btnSend.text = "0:${checkDigit(viewModel.timeResend)}"
                viewModel.timeResend -= 1
            }

            override fun onFinish() {
                binding.viewForgot.btnSend.text = getString(R.string.send_code)
                binding.otpView.lblTimer.text = getString(R.string.resend)
                binding.otpView.lblSendCodeAgain.text = getString(R.string.error_send_code)
                viewModel.timeResend = 60
            }
        }.start()
    }

    /**
     * State 0 shows the email panel, 1 the code panel, and any other value the reset panel. The
     * state is stored in the view model so the back handler knows which panel is showing. Entering
     * state 1 also restarts the countdown through showCountDownOTP.
     */
    fun handleDisplayView(state: Int) {
        hideKeyboard()
        val slideOutRight = AnimationUtils.loadAnimation(this,R.anim.slide_out_right)
        val slideInLeft = AnimationUtils.loadAnimation(this,R.anim.slide_in_left)
        val slideOutLeft = AnimationUtils.loadAnimation(this,R.anim.slide_out_left)
        val slideInRight = AnimationUtils.loadAnimation(this,R.anim.slide_in_right)
        viewModel.stateView = state
        when(viewModel.stateView) {
            0 -> {
                binding.viewForgot.root.visibility = View.VISIBLE
                binding.otpView.root.visibility = View.INVISIBLE
                binding.viewReset.root.visibility = View.INVISIBLE
                binding.otpView.root.startAnimation(slideOutRight)
                binding.viewForgot.root.startAnimation(slideInLeft)
            }
            1 -> {
                binding.otpView.root.visibility = View.VISIBLE
                binding.viewForgot.root.visibility = View.INVISIBLE
                binding.viewReset.root.visibility = View.INVISIBLE
                binding.viewForgot.root.startAnimation(slideOutLeft)
                binding.otpView.root.startAnimation(slideInRight)
                binding.otpView.root.requestFocus()
                showCountDownOTP()
            }
            else -> {
                binding.viewReset.root.visibility = View.VISIBLE
                binding.otpView.root.visibility = View.INVISIBLE
                binding.viewForgot.root.visibility = View.INVISIBLE
                binding.otpView.root.startAnimation(slideOutLeft)
                binding.viewReset.root.startAnimation(slideInRight)
            }
        }

    }

    private fun setup() {
        // Back from the email panel closes the screen, and back from the code or reset panel
        // returns to the email panel.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(viewModel.stateView == 0) finish()
                else handleDisplayView(0)
            }
        })

        binding.viewForgot.apply {
            btnBack.safeSetOnClickListener {
                this@ForgotActivity.finish()
            }
            btnSend.safeSetOnClickListener {
                // A code is only requested when no countdown is running. The failure keys "empty"
                // and "not_valid" map to string resources, and any other message is shown on the
                // field as is.
                if(viewModel.timeResend == 60) {
                    viewModel.handleSendCode(
                        completed = {
                            this@ForgotActivity.handleDisplayView(1)
                        },
                        failed = {
                            when (it) {
                                "empty" -> txtEmail.error = this@ForgotActivity.getString(R.string.error_empty_text)
                                "not_valid" -> txtEmail.error = this@ForgotActivity.getString(R.string.error_verify_email)
                                else -> txtEmail.error = it
                            }
                        }
                    )
                }else {
                    txtEmail.error = "Please send request after a minute."
                }
            }
            btnSignIn.safeSetOnClickListener {
                this@ForgotActivity.finish()
            }
            txtEmail.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
                override fun afterTextChanged(s: Editable?) {
                    txtEmail.error = null
                    // Clearing the error on every edit hides a stale message once the user starts
                    // correcting the address.
                    viewModel.email = s?.trim().toString()
                    // Whitespace-only input such as "   " keeps the button disabled because the
                    // trimmed text is empty.
                    btnSend.isEnabled = !s.isNullOrEmpty() && s.trim().isNotEmpty()
                }
            })
            txtEmail.editText?.setOnFocusChangeListener { v, hasFocus ->
                if(!hasFocus) {
                    this@ForgotActivity.hideKeyboard()
                }
            }
        }

        binding.otpView.apply {
            btnBack.safeSetOnClickListener {
                this@ForgotActivity.handleDisplayView(0)
            }
            // The timer label doubles as the resend action. On success the countdown restarts at a
            // full minute and the code boxes are cleared of any error state.
            lblTimer.safeSetOnClickListener {
                viewModel.handleSendCode(
                    completed = {
                        this@ForgotActivity.showCountDownOTP()
                        binding.otpView.viewOTP.resetState()
                    },
                    failed = {
                        Toast.makeText(this@ForgotActivity,"Error",Toast.LENGTH_SHORT).show()
                    }
                )
            }
            btnVerify.safeSetOnClickListener {
                // viewModel.otp is set only by onOTPComplete, so an empty value means the user has
                // not yet filled every box.
                if(viewModel.otp.isEmpty()) return@safeSetOnClickListener
                viewModel.handleVerifyForgot(
                    completed = {
                        this@ForgotActivity.handleDisplayView(2)
                    },
                    failed = {
                        binding.otpView.apply {
                            viewOTP.showError()
                            lblError.text = it
                            lblError.visibility = View.VISIBLE
                        }
                    }
                )
            }
            // Any touch on the code boxes hides the error label and clears the error styling that
            // showError set after a failed verify.
            viewOTP.setOtpListener(object :OTPListener {
                override fun onInteractionListener() {
                    binding.otpView.lblError.visibility = View.INVISIBLE
                    binding.otpView.viewOTP.resetState()
                }

                override fun onOTPComplete(otp: String) {
                    viewModel.otp = otp
                }

            })
        }

        binding.viewReset.apply {
            root.safeSetOnClickListener {
                this@ForgotActivity.hideKeyboard()
            }
            viewContainer.safeSetOnClickListener {
                this@ForgotActivity.hideKeyboard()
            }
            btnBack.safeSetOnClickListener {
                this@ForgotActivity.handleDisplayView(0)
            }
            btnSignIn.safeSetOnClickListener {
                this@ForgotActivity.finish()
            }
            // A successful reset closes the screen. Each failure key sets its error on the field
            // it concerns, and unknown messages fall back to the password field.
            btnReset.safeSetOnClickListener {
                viewModel.handleResetPassword(
                    completed = {
                        this@ForgotActivity.finish()
                    },
                    failed = {
                        Log.e("handleResetPassword","handleResetPassword $it")
                        when(it) {
                            "password_empty" -> txtPassword.error = this@ForgotActivity.getString(R.string.error_empty_text)
                            "confirm_password_empty" -> txtConfirmPassword.error = this@ForgotActivity.getString(R.string.error_empty_text)
                            "not_valid" -> txtPassword.error = this@ForgotActivity.getString(R.string.error_verify_password)
                            "not_equal" -> txtConfirmPassword.error = this@ForgotActivity.getString(R.string.error_same_password)
                            else -> txtPassword.error = it
                        }
                    }
                )
            }
            txtPassword.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    txtPassword.error = null
                    // The trimmed password is stored, so leading and trailing spaces never reach
                    // the view model.
                    viewModel.password = s?.trim().toString()
                }
            })
            txtConfirmPassword.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    txtConfirmPassword.error = null
                    // Stored trimmed like the password field, so the comparison behind "not_equal"
                    // sees both values in the same form.
                    viewModel.confirmPassword = s?.trim().toString()
                }
            })
        }
    }

    /**
     * Resets timeResend to 60 before starting, so a new code always gets a full minute whatever
     * was left from an earlier countdown. It also shows the email address the code went to.
     */
    fun showCountDownOTP() {
        viewModel.timeResend = 60
        countDownOTPView()
        binding.otpView.lblSendEmail.text = getString(R.string.send_email) + " ${viewModel.email}"
        binding.otpView.lblSendCodeAgain.text = getString(R.string.send_code_verify)
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
        Log.e("onConfigurationChanged","onConfigurationChanged called")
    }
    /**
     * Cancelling the timer stops ticks from writing to this activity's binding and changing
     * timeResend after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.cancel()
        countdownTimer = null
    }
}
