/*
 * Runs a three-panel authentication flow: sign in, sign up and email code verification, all held
 * in one layout with only one panel visible at a time. viewModel.screenState records which panel
 * shows; handleDisplayView sets it and swaps visibility and animations, and the back handler reads
 * it to step back one panel. Text watchers copy trimmed input into the view model, buttons call
 * view model handlers with success and failure callbacks, and the view model's loading LiveData
 * drives one shared LoadingDialog. Entering the code panel starts a 60-second resend countdown
 * whose counter is kept in the view model. Successful sign in, verification and Google sign-in all
 * leave through finishAction.
 */
package com.example.cca.views.auth.regiester

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityRegisterNewBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.GoogleSignInManager
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.view_ver_2.auth.regiester.KeyboardVisibilityUtil
import com.example.cca.views.auth.forgot.ForgotPasswordNewActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import `in`.aabhasjindal.otptextview.OTPListener

class RegisterNewActivity : RootActivity() {

    /**
     * Sent with the back analytics event in finishAction.
     */
    private val tag = "register_new_activity"
    private lateinit var binding: ActivityRegisterNewBinding
    /**
     * Created once in onCreate before bind() subscribes, so the loading observer always has a
     * dialog to show or hide.
     */
    var dialog: LoadingDialog? = null
    lateinit var viewModel: RegisterNewViewModel
    /**
     * Lazy, so the manager is first built in onCreate when registerLegacyLauncher is called, using
     * this activity's lifecycle scope.
     */
    private val googleSignInManager by lazy { GoogleSignInManager(this, lifecycleScope) }

    /**
     * At most one countdown runs, because countDownOTPView cancels the previous timer before
     * creating a new one.
     */
    private var otpTimer: CountDownTimer? = null

    private var mLastContentHeight = 0
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val currentContentHeight = findViewById<View>(android.R.id.content).height
        Log.e("Register_Activity", "current Content Height $currentContentHeight")

        if (mLastContentHeight > currentContentHeight + 100) {
            onShowKeyboard()
        } else if (mLastContentHeight + 100 < currentContentHeight) {
            onHideKeyboard()
        }

        mLastContentHeight = currentContentHeight
    }
    /**
     * Hands show and hide events to KeyboardVisibilityUtil, which calls back into onShowKeyboard
     * and onHideKeyboard.
     */
    private fun attachKeyboardListeners() {
        val rootView = binding.root
        KeyboardVisibilityUtil(
            rootView,
            onShowKeyboard = { onShowKeyboard() },
            onHideKeyboard = { onHideKeyboard() },
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is fetched before setup(), because the watchers and handlers registered
        // there read and write its fields.
        viewModel = ViewModelProvider(this)[RegisterNewViewModel::class.java]
        binding = ActivityRegisterNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        googleSignInManager.registerLegacyLauncher(this)

        attachKeyboardListeners()

        dialog = LoadingDialog.newInstance()

        // setup() registers listeners before bind() starts observing loading, and both run before
        // the optional jump to the sign-up panel.
        setup()
        bind()
        // Opened straight on the sign-up form when the caller asks for it
        if (intent.getBooleanExtra("is_sign_up", false)) handleDisplayView(1, false)
    }

    private fun bind() {
        viewModel.isLoading().observe(this) { isLoading ->
            if (isLoading) {
                dialog?.showLoading(supportFragmentManager)
            } else {
                dialog?.hide()
            }
        }
    }

    private fun setup() {
        // Screen states: 0 = sign in, 1 = sign up, 2 = OTP verification
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back from sign up returns to sign in, and back from the code panel returns to
                // sign up; both pass isBack so the timer stops and input is cleared.
                when (viewModel.screenState) {
                    0 -> {
                        finishAction()
                    }
                    1 -> {
                        handleDisplayView(0, true)
                    }
                    else -> {
                        handleDisplayView(1, true)
                    }
                }
            }
        })

        binding.viewSignIn.apply {
            root.visibility = View.VISIBLE
            viewContainer.safeSetOnClickListener {
                hideKeyboard()
            }
            // The activity-level back button goes through the dispatcher, so it follows the same
            // state rules as the system back gesture.
            binding.btnBack.safeSetOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            btnSignIn.safeSetOnClickListener {
                ChatAnalytics.authEvent("login_click", "normal")
                hideKeyboard()
                // Reads the email and password already copied into the view model by the watchers
                // below rather than reading the fields here.
                viewModel.handleSignIn({
                    finishAction()
                }, { _, _ ->
                    Toast.makeText(
                        this@RegisterNewActivity,
                        getString(R.string.error_sign_in),
                        Toast.LENGTH_SHORT
                    ).show()
                })
            }
            btnGoogle.safeSetOnClickListener {
                ChatAnalytics.authEvent("login_click", "google")
                signInGoogle()
            }
            btnForgot.safeSetOnClickListener {
                ChatAnalytics.send("forgot_password")
                startActivity(
                    Intent(
                        this@RegisterNewActivity,
                        ForgotPasswordNewActivity::class.java
                    )
                )
            }
            lblSignUp.safeSetOnClickListener {
                handleDisplayView(1, false)
            }

            // Sign-in and sign-up watchers write the same viewModel.email and password fields, so
            // the form edited last supplies the values.
            txtEmail.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    txtEmail.error = null
                    viewModel.email = s?.trim().toString()
                }
            })
            txtPassword.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    txtPassword.error = null
                    viewModel.password = s?.trim().toString()
                }
            })
        }

        binding.viewSignUp.apply {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.viewSignUp.txtConfirmPassword, InputMethodManager.SHOW_IMPLICIT)
            imm.showSoftInput(binding.viewSignUp.txtFullName, InputMethodManager.SHOW_IMPLICIT)
            imm.showSoftInput(binding.viewSignUp.txtEmail, InputMethodManager.SHOW_IMPLICIT)
            imm.showSoftInput(binding.viewSignUp.txtPassword, InputMethodManager.SHOW_IMPLICIT)


            viewContainerSignUp.safeSetOnClickListener {
                hideKeyboard()
            }
            btnSignIn.safeSetOnClickListener {
                handleDisplayView(0, true)
            }
            btnGoogle.safeSetOnClickListener {
                ChatAnalytics.authEvent("sign_up_click", "google")
                signInGoogle()
            }
            btnSignUp.safeSetOnClickListener {
                ChatAnalytics.authEvent("sign_up_click", "normal")
                hideKeyboard()
                // On success the code panel opens without clearing input, so the email typed here
                // is shown there. On failure a non-empty message opens an alert; otherwise each
                // field's error is set or cleared by code membership, e.g. types [4, 5] marks
                // confirm password and email and clears full name and password.
                viewModel.handleRegister({
                    handleDisplayView(2, false)
                }, { types, error ->
                    if (error.isNotEmpty()) {
                        showAlertFailed(error)
                    } else {
                        // Error codes: 0 = empty input, 4 = passwords differ, 5 = bad email, 6 = bad password
                        txtFullName.error =
                            if (types.contains(0)) getString(R.string.error_empty_text) else null
                        txtConfirmPassword.error =
                            if (types.contains(4)) getString(R.string.error_same_password) else null
                        txtEmail.error =
                            if (types.contains(5)) getString(R.string.error_verify_email) else null
                        txtPassword.error =
                            if (types.contains(6)) getString(R.string.error_verify_password) else null
                    }
                })
            }

            txtFullName.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    txtFullName.error = null
                    viewModel.fullName = s?.trim().toString()
                }
            })
            txtEmail.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    txtEmail.error = null
                    viewModel.email = s?.trim().toString()
                }
            })
            txtPassword.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    txtPassword.error = null
                    viewModel.password = s?.trim().toString()
                }
            })
            txtConfirmPassword.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    txtConfirmPassword.error = null
                    viewModel.confirmPassword = s?.trim().toString()
                }
            })
        }

        binding.viewOTP.apply {
            // Tapping the timer label asks the view model to resend the code and restarts the
            // countdown only when the resend succeeds.
            lblTimer.safeSetOnClickListener {
                viewModel.handleResendOTP({
                    showCountDownOTP()
                }, {
                    Toast.makeText(this@RegisterNewActivity, "Error", Toast.LENGTH_SHORT).show()
                })
            }

            btnVerify.safeSetOnClickListener {
                val otp = viewOTP.otp
                // The entered code must be non-empty and equal viewModel.otp, which onOTPComplete
                // sets, so the button does nothing until the view has reported a complete code
                // matching its current content.
                if (otp.isNullOrEmpty() || otp != viewModel.otp) return@safeSetOnClickListener

                viewModel.handleVerifyEmail({
                    finishAction()
                }, {
                    // On failure the code view shows its error state and the message appears below
                    // it until the user types again.
                    viewOTP.showError()
                    lblError.text = it
                    lblError.visibility = View.VISIBLE
                })
            }

            viewOTP.otpListener = object : OTPListener {
                override fun onInteractionListener() {
                    // Any typing in the code view hides the error label and resets the error state
                    // set by the verify failure callback.
                    lblError.visibility = View.INVISIBLE
                    viewOTP.resetState()
                }

                override fun onOTPComplete(otp: String) {
                    viewModel.otp = otp
                }
            }
        }
    }

    /**
     * Common exit for sign in, verification, Google sign-in and back from the sign-in panel: logs
     * the event, finishes, and plays a slide-up transition.
     */
    private fun finishAction() {
        ChatAnalytics.clickBack(tag)
        // After a session expiry the task may hold only this screen: the app starts again from splash
        if (intent.getBooleanExtra("is_expired", false) && isTaskRoot) navigationManager.gotoSplash()
        finish()
        Animatoo.animateSlideUp(this)
    }

    /**
     * Pads single digits to two characters for the timer label, e.g. 7 becomes "07" and 42 stays
     * "42".
     */
    private fun checkDigit(number: Int): String {
        return if (number <= 9) {
            "0$number"
        } else {
            number.toString()
        }
    }

    private fun countDownOTPView() {
        otpTimer?.cancel()
        viewModel.timeResend = 60
        // The timer asks for 60 seconds with one-second ticks; each tick shows timeResend and then
        // lowers it by one, so the label counts down from "0:60".
        otpTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.viewOTP.lblTimer.text = "0:${checkDigit(viewModel.timeResend)}"
                viewModel.timeResend = viewModel.timeResend.minus(1)
            }

            // When time runs out the label becomes the resend prompt and the counter is reset to
            // 60 for the next round.
            override fun onFinish() {
                binding.viewOTP.lblTimer.text = getString(R.string.resend)
                binding.viewOTP.lblSendCodeAgain.text = getString(R.string.error_send_code)
                viewModel.timeResend = 60
            }
        }.start()
    }

    /**
     * Switches the visible panel and animates the change; type follows the same 0, 1, 2 states as
     * the back handler.
     */
    private fun handleDisplayView(type: Int, isBack: Boolean) {
        val slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left)
        val slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right)
        val slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right)
        val slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left)

        hideKeyboard()
        // Only backward moves stop the countdown and clear view model input; forward moves keep
        // input so the next panel can use it.
        if (isBack) {
            otpTimer?.cancel()
            viewModel.clearInput()
        }
        viewModel.screenState = type
        when (viewModel.screenState) {
            1 -> {
                binding.viewSignUp.root.visibility = View.VISIBLE
                binding.viewSignIn.root.visibility = View.INVISIBLE
                binding.viewOTP.root.visibility = View.INVISIBLE
                binding.viewSignUp.apply {
                    // Clearing the fields fires their watchers, which also clear field errors and
                    // write empty strings into the matching view model fields.
                    txtEmail.editText?.setText("")
                    txtPassword.editText?.setText("")
                    txtConfirmPassword.editText?.setText("")
                    txtFullName.editText?.setText("")
                }
                if (isBack) {
                    binding.viewSignUp.root.startAnimation(slideInLeft)
                    binding.viewOTP.root.startAnimation(slideOutRight)
                } else {
                    // Forward entry slides sign in out to the left and sign up in from the right;
                    // the back path above mirrors this against the code panel.
                    binding.viewSignIn.root.startAnimation(slideOutLeft)
                    binding.viewSignUp.root.startAnimation(slideInRight)
                }
            }
            0 -> {
                binding.viewSignIn.root.visibility = View.VISIBLE
                binding.viewSignUp.root.visibility = View.INVISIBLE
                binding.viewOTP.root.visibility = View.INVISIBLE
                // The sign-in fields are emptied on return, which through the watchers also
                // empties the shared email and password in the view model.
                binding.viewSignIn.txtEmail.editText?.setText("")
                binding.viewSignIn.txtPassword.editText?.setText("")
                binding.viewSignUp.root.startAnimation(slideOutRight)
                binding.viewSignIn.root.startAnimation(slideInLeft)
            }
            2 -> {
                binding.viewOTP.root.visibility = View.VISIBLE
                binding.viewSignIn.root.visibility = View.INVISIBLE
                binding.viewSignUp.root.visibility = View.INVISIBLE
                binding.viewSignUp.root.startAnimation(slideOutLeft)
                binding.viewOTP.root.startAnimation(slideInRight)
                // Each entry into the code panel starts a fresh countdown and refreshes the
                // labels.
                showCountDownOTP()
            }
        }
    }

    private fun showAlertFailed(mes: String) {
        // Skipped once the activity is finishing, when a dialog could no longer be attached to its
        // window.
        if (!isFinishing) {
            MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.notify))
                .setMessage(mes)
                .setNegativeButton(getString(R.string.cancel)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .show()

        }
    }

    private fun showCountDownOTP() {
        countDownOTPView()
        // Uses the email held in the view model, which is the sign-up email because forward moves
        // do not clear input.
        binding.viewOTP.lblSendEmail.text = "${getString(R.string.send_email)} ${viewModel.email}"
        binding.viewOTP.lblSendCodeAgain.text = getString(R.string.send_code_verify)
    }


    private fun onHideKeyboard() {
        Log.e("Register_Activity", "onHideKeyboard called")
        keyboardAction(false)
    }

    private fun onShowKeyboard() {
        Log.e("Register_Activity", "onShowKeyboard called ")
        keyboardAction(true)
    }

    private fun keyboardAction(isAction: Boolean) {
        // Only the sign-up panel reacts: its bottom area is hidden while the keyboard is up and
        // shown again when it closes.
        if (viewModel.screenState == 1) {
            binding.viewSignUp.viewBottom.visibility = if (isAction) View.INVISIBLE else View.VISIBLE
        }
        Log.e("Register_Activity",
            "Register activity screen state ${viewModel.screenState} -- is action $isAction")
    }

    private fun signInGoogle() {
        // Loading is switched on before the sign-in starts; the error path below switches it off
        // again.
        viewModel.isLoading().value = true
        googleSignInManager.signIn(onSuccess = { token ->
            viewModel.handleGoogleToken(token, { finishAction() }, { showAlertFailed(it ?: getString(R.string.error_sign_in)) })
        }, onError = { e ->
            // No sign-in service answered: the screen stays on the form and says so
            viewModel.isLoading().value = false
            showAlertFailed(e.message ?: getString(R.string.error_sign_in))
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer here stops ticks from writing to the labels after the activity is
        // destroyed.
        otpTimer?.cancel()
        hideKeyboard()
    }

    /**
     * The keyboard is hidden whenever the screen loses the foreground.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

}
