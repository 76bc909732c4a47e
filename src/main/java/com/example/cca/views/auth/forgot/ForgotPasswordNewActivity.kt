/*
 * Runs the three-step password reset screen: email entry, code verification and new password
 * entry. Each step is a panel in one layout, and handleDisplayView shows one panel at a time while
 * recording the step in viewModel.stateView. The view model also holds the typed values and a
 * resend countdown in timeResend, which the send button, the resend label and the CountDownTimer
 * all read and write. The text watchers copy input into the view model, and the button handlers
 * call its handle methods with a success and an error callback.
 */
package com.example.cca.views.auth.forgot

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityForgotPasswordNewBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.views.auth.AuthError
import `in`.aabhasjindal.otptextview.OTPListener

/**
 * Step and countdown state live in ForgotNewViewModel rather than here, because the activity is
 * rebuilt on configuration changes but the view model obtained in onCreate is kept.
 */
class ForgotPasswordNewActivity : RootActivity() {
    private lateinit var binding: ActivityForgotPasswordNewBinding
    private val tag = "forgot_password_new_activity"
    private var countdownTimer: CountDownTimer? = null
    lateinit var viewModel: ForgotNewViewModel

    /**
     * Creates one LoadingDialog and reuses it for every isLoading change, so the same instance is
     * both shown and hidden.
     */
    private fun bind() {
        val dialog = LoadingDialog.newInstance()
        viewModel.isLoading.observe(this) {
            if (it) {
                dialog.showLoading(supportFragmentManager)
            } else {
                dialog.hide()
            }
        }
    }

    /**
     * Pads one-digit values with a leading zero, so 5 gives "05" and 12 gives "12", and the timer
     * reads like "0:05".
     */
    private fun checkDigit(number: Int): String {
        return if (number <= 9) "0$number" else number.toString()
    }

    /**
     * Starts a timer for the remaining timeResend seconds; with timeResend at 60 it runs for 60000
     * ms, ticking about once a second.
     */
    private fun countDownOTPView() {
        // Cancels any running timer first, because two timers would both decrement the shared
        // timeResend.
        countdownTimer?.cancel()
        countdownTimer = object : CountDownTimer(viewModel.timeResend * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.otpView.lblTimer.text = "0:${checkDigit(viewModel.timeResend)}"
                binding.viewForgot.btnSend.text = "0:${checkDigit(viewModel.timeResend)}"
                // Each tick shows the current value, then decrements it, so the label counts down
                // from the starting value.
                viewModel.timeResend--
            }

            override fun onFinish() {
                binding.viewForgot.btnSend.text = getString(R.string.send_code)
                binding.otpView.lblTimer.text = getString(R.string.resend)
                binding.otpView.lblSendCodeAgain.text = getString(R.string.error_send_code)
                // Setting timeResend back to 60 marks the countdown as idle, which is the value
                // the send button checks before sending another code.
                viewModel.timeResend = 60
            }
        }.start()

    }

    /**
     * Switches panels: 0 is the email panel, 1 is the code panel and any other value is the new
     * password panel. It stores the step first, so the back callback can read it.
     */
    private fun handleDisplayView(state: Int) {
        hideKeyboard()
        val slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right)
        val slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left)
        val slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left)
        val slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right)
        viewModel.stateView = state
        when (viewModel.stateView) {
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
                // Entering the code panel always starts a fresh 60 second countdown.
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
        // While not on the email panel, back returns to it instead of closing the screen; on the
        // email panel it finishes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.stateView == 0) {
                    finish()
                } else {
                    handleDisplayView(0)
                }
            }
        })
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)
            // Routes through the dispatcher so the toolbar button follows the same step-aware back
            // logic as the system back gesture.
            onBackPressedDispatcher.onBackPressed()
        }

        binding.viewForgot.btnSend.safeSetOnClickListener {
            val checkEmpty = binding.viewForgot.txtEmail.editText?.text
            if (checkEmpty.isNullOrEmpty()) {
                binding.viewForgot.txtEmail.error = getString(R.string.error_empty_text)
                return@safeSetOnClickListener
            }
            // A new code is sent only when no countdown is running, meaning timeResend is 60;
            // otherwise the user is told to wait.
            if (viewModel.timeResend == 60) {
                viewModel.handleSendCode({
                    handleDisplayView(1)
                }, {
                    val message = when (it) {
                        AuthError.EmailEmpty -> getString(R.string.error_empty_text)
                        AuthError.EmailInvalid -> getString(R.string.error_verify_email)
                        else -> (it as? AuthError.Server)?.message
                    }
                    binding.viewForgot.txtEmail.error = message
                })
            } else {
                binding.viewForgot.txtEmail.error = "Please send request after a minute."
            }
        }

        binding.viewForgot.btnSignIn.safeSetOnClickListener {
            finish()
        }

        binding.viewForgot.txtEmail.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Clears any shown error as soon as the text changes and keeps a trimmed copy in the
            // view model, which is what handleSendCode works from.
            override fun afterTextChanged(s: Editable?) {
                binding.viewForgot.txtEmail.error = null
                viewModel.email = s?.trim().toString()
            }
        })

        binding.viewForgot.txtEmail.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, focus ->
            if (!focus) {
                hideKeyboard()
            }
        }

        // The timer label acts as a resend button. On success it restarts the countdown and clears
        // the entered code and its error styling.
        binding.otpView.lblTimer.safeSetOnClickListener {
            viewModel.handleSendCode({
                showCountDownOTP()
                binding.otpView.viewOTP.resetState()
            }, {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()
            })
        }
        binding.otpView.btnVerify.safeSetOnClickListener {
            // viewModel.otp is only set by onOTPComplete below, so verification stays blocked
            // until a full code has been entered.
            if (viewModel.otp.isEmpty()) return@safeSetOnClickListener
            viewModel.handleVerifyForgot({
                handleDisplayView(2)
            }, {
                binding.otpView.viewOTP.showError()
                // Shows the server message when the error carries one, and the generic send-code
                // error text otherwise.
                binding.otpView.lblError.text = (it as? AuthError.Server)?.message ?: getString(R.string.error_send_code)
                binding.otpView.lblError.visibility = View.VISIBLE
            })
        }
        binding.otpView.viewOTP.setOtpListener(object : OTPListener {
            // Any new input hides the previous verification error and restores the normal styling
            // of the code boxes.
            override fun onInteractionListener() {
                binding.otpView.lblError.visibility = View.INVISIBLE
                binding.otpView.viewOTP.resetState()
            }

            override fun onOTPComplete(otp: String) {
                viewModel.otp = otp
            }

        })
        // Tapping outside the inputs on the reset panel dismisses the keyboard.
        binding.viewReset.root.safeSetOnClickListener {
            hideKeyboard()
        }
        binding.viewReset.viewContainer.safeSetOnClickListener {
            hideKeyboard()
        }
        binding.viewReset.btnSignIn.safeSetOnClickListener {
            finish()
        }
        binding.viewReset.btnReset.safeSetOnClickListener {
            viewModel.handleResetPassword({
                finish()
            }, {
                Log.e("handleResetPassword", "handleResetPassword $it")
                // Routes each validation error to the field it concerns; server and other errors
                // are shown on the password field.
                when (it) {
                    AuthError.ConfirmPasswordEmpty -> binding.viewReset.txtConfirmPassword.error =
                        getString(R.string.error_empty_text)

                    AuthError.PasswordEmpty -> binding.viewReset.txtPassword.error = getString(R.string.error_empty_text)
                    AuthError.PasswordsNotEqual -> binding.viewReset.txtConfirmPassword.error = getString(R.string.error_same_password)
                    AuthError.PasswordInvalid -> binding.viewReset.txtPassword.error = getString(R.string.error_verify_password)
                    else -> binding.viewReset.txtPassword.error = (it as? AuthError.Server)?.message
                }
            })
        }
        binding.viewReset.txtPassword.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Like the email watcher, this keeps a trimmed copy of the text for
            // handleResetPassword and clears the stale error. The confirm-password watcher below
            // does the same for its own field.
            override fun afterTextChanged(s: Editable?) {
                binding.viewReset.txtPassword.error = null
                viewModel.password = s?.trim().toString()
            }
        })
        binding.viewReset.txtConfirmPassword.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.viewReset.txtConfirmPassword.error = null
                viewModel.confirmPassword = s?.trim().toString()
            }
        })
    }

    private fun showCountDownOTP() {
        // Resets the counter before starting the timer, so a resend always restarts a full
        // countdown instead of continuing the old one.
        viewModel.timeResend = 60
        countDownOTPView()
        binding.otpView.lblSendEmail.text = getString(R.string.send_email) + " " + viewModel.email
        binding.otpView.lblSendCodeAgain.text = getString(R.string.send_code_verify)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordNewBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this@ForgotPasswordNewActivity)[ForgotNewViewModel::class.java]
        setContentView(binding.root)
        setup()
        bind()
        // After the activity is recreated during a countdown, resumes the timer from the seconds
        // still left in the view model instead of resetting it.
        if (viewModel.timeResend < 60) countDownOTPView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its callbacks no longer update this destroyed activity's views. The
        // remaining seconds stay in the view model for onCreate to resume.
        countdownTimer?.cancel()
        countdownTimer = null
    }
}
