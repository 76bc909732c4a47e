/*
 * Runs the sign-in, sign-up and one-time-code screens in one activity and switches among them by a
 * screen-state number kept in RegisterViewModel: 0 is sign-in, 1 sign-up and 2 code entry.
 * onCreate wires listeners in setup and then observes the loading flag in bind. Text fields copy
 * trimmed input into view-model fields, and buttons call view-model handlers whose success and
 * failure callbacks finish the activity, switch screens or show errors. Google sign-in runs from
 * signInGoogle through resultLauncher to handleResult and updateUI, which signs into Firebase
 * before passing the token to the view model.
 */
package com.example.cca.views.Register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityRegisterBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.views.LoadingDialog
import com.example.cca.views.Register.Forgot.ForgotActivity
import com.example.cca.views.RootActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.GoogleAuthProvider
import `in`.aabhasjindal.otptextview.OTPListener

class RegisterActivity : RootActivity() {
    private var keyboardListenersAttached = false
    private var mLastContentHeight = 0
    private lateinit var binding : ActivityRegisterBinding
    /**
     * Assigned first in onCreate; every listener, observer and the result callback read it, so
     * none of them may run before onCreate.
     */
    lateinit var viewModel : RegisterViewModel
    /**
     * Created in onCreate and shown or dismissed only by the isLoading observer set up in bind.
     */
    var dialog : LoadingDialog? = null
    /**
     * Holds the single resend timer so that countDownOTPView and onDestroy can cancel it.
     */
    private var countDownTimer : CountDownTimer? = null

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the activity result API requires. A result other than RESULT_OK, such as backing out of the
     * account picker, only shows a toast and clears the loading flag that signInGoogle set.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Log.e("adjhfgakdjhfg", "asdfjkgasdhfgaksj $result")
            if (result.resultCode == Activity.RESULT_OK) {
                // The returned task is unwrapped in handleResult, which clears the loading flag
                // itself when no account comes back.
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                handleResult(task)
            } else {
                Toast.makeText(this, "error", Toast.LENGTH_SHORT).show()
                viewModel.isLoading.value = false
            }
        }

    /**
     * When the system delivers a configuration change here, the stored night-mode setting is
     * applied and the activity is recreated; the view model from ViewModelProvider outlives the
     * rebuild, so screenState and the typed values are kept.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
        Log.e("onConfigurationChanged", "onConfigurationChanged called")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes first because setup, bind and the keyboard callbacks all read it,
        // and setup(this) hands it the activity before any listener is wired.
        viewModel = ViewModelProvider(this)[RegisterViewModel::class.java]
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.setup(this)
        // KeyboardVisibilityUtil is given the root view and the show and hide callbacks, both of
        // which route to keyboardAction.
        attachKeyboardListeners()
        dialog = LoadingDialog.newInstance()
        setup()
        bind()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        // Cancelling here stops the timer from writing to the views of a destroyed activity.
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }
    private fun attachKeyboardListeners() {
        KeyboardVisibilityUtil(binding.root, { onShowKeyboard() }, { onHideKeyboard() })
    }
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val currentContentHeight = findViewById<View>(android.R.id.content).height
        Log.e("Register_Activity","current Content Height $currentContentHeight")
        if (mLastContentHeight > currentContentHeight + 100) {
            // keyboard shown
            onShowKeyboard()
        } else if (currentContentHeight > mLastContentHeight + 100) {
            // keyboard hidden
            onHideKeyboard()
        }
        mLastContentHeight = currentContentHeight
    }

    private fun onShowKeyboard() {
        Log.e("Register_Activity","onShowKeyboard called ")
        keyboardAction(true)
    }

    private fun onHideKeyboard() {
        Log.e("Register_Activity","onHideKeyboard called")
        keyboardAction(false)
    }
    /**
     * Hides the bottom area, and on sign-in also the back button, while the keyboard is up, and
     * restores them afterwards, choosing views by the current screen state. State 2, the code
     * screen, has no case and stays unchanged. INVISIBLE keeps each view's space in the layout, so
     * the rest of the screen does not shift.
     */
    private fun keyboardAction (isAction : Boolean) {
        when(viewModel.screenState) {
            0->{
                binding.viewSignIn.apply {
                    btnBack.visibility = if (isAction) View.INVISIBLE else View.VISIBLE
                    viewBottom.visibility = if (isAction) View.INVISIBLE else View.VISIBLE
                }
            }
            1->{
                binding.viewSignUp.apply {
                    viewBottom.visibility = if (isAction) View.INVISIBLE else View.VISIBLE
                }
            }
        }

        Log.e("Register_Activity","Register activity screen state ${viewModel.screenState} -- is action $isAction")
    }
    private fun bind() {
        // Loading is driven only through isLoading: true shows the dialog on the fragment manager
        // and false dismisses it, so every path that sets it true needs a later false.
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                dialog?.showLoading(supportFragmentManager)
            } else dialog?.dismiss()
        }
    }

    /**
     * Pads to two digits for the timer label: 7 gives "07", 42 gives "42".
     */
    private fun checkDigit(number: Int): String {
        return if (number <= 9) {
            "0$number"
        } else {
            number.toString()
        }
    }

    private fun countDownOTPView() {
        // This runs for 60 s with 1 s ticks. A timer still running is cancelled and the counter
        // reset first, so only one timer decrements timeResend.
        countDownTimer?.cancel()
        viewModel.timeResend = 60
        countDownTimer = object : CountDownTimer(60000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick shows the count and then lowers it, so a count of 9 displays as 0:09
                // before becoming 8.
                binding.viewOTP.lblTimer.text = "0:" + checkDigit(viewModel.timeResend)
                viewModel.timeResend--
            }
            override fun onFinish() {
                // The resend text goes into lblTimer, whose click handler requests a new code.
                binding.viewOTP.lblTimer.text = getString(R.string.resend)
                binding.viewOTP.lblSendCodeAgain.text = getString(R.string.error_send_code)
                // The counter is reset when a timer finishes and again when a new one starts.
                viewModel.timeResend = 60
            }
        }.start()
    }

    /**
     * Every exit goes through here: a successful sign-in, Google sign-in or verification, and back
     * from sign-in. Each therefore gets the slide-up transition.
     */
    fun finishAction() {
        finish()
        Animatoo.animateSlideUp(this)
    }

    /**
     * Forward moves slide the old screen out to the left and the new one in from the right; back
     * moves use the reverse pair. With isBack the view model's input is cleared. The state is
     * stored before the views change, so keyboardAction and the back callback already see the new
     * screen.
     */
    fun handleDisplayView(type : Int, isBack : Boolean) {
        val animOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_left)
        val animIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_right)
        val animOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right)
        val animInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_left)
        hideKeyboard()
        if (isBack) viewModel.clearInput()
        viewModel.screenState = type
        when(viewModel.screenState) {
            0->{
                binding.viewSignIn.root.visibility = View.VISIBLE
                binding.viewSignUp.root.visibility = View.INVISIBLE
                binding.viewOTP.root.visibility = View.INVISIBLE
                // Emptying these fields fires their doAfterTextChanged listeners, which also clear
                // the field errors and reset the matching view-model fields.
                binding.viewSignIn.txtEmail.editText?.setText("")
                binding.viewSignIn.txtPassword.editText?.setText("")
                // Only the sign-up to sign-in transition is animated, since state 0 is reached
                // only from the sign-up screen in this activity.
                binding.viewSignUp.root.startAnimation(animOutRight)
                binding.viewSignIn.root.startAnimation(animInRight)
            }
            1->{
                binding.viewSignUp.root.visibility = View.VISIBLE
                binding.viewSignIn.root.visibility = View.INVISIBLE
                binding.viewOTP.root.visibility = View.INVISIBLE
                binding.viewSignUp.txtEmail.editText?.setText("")
                binding.viewSignUp.txtPassword.editText?.setText("")
                binding.viewSignUp.txtConfirmPassword.editText?.setText("")
                binding.viewSignUp.txtFullName.editText?.setText("")
                // Going back from the code screen slides sign-up in; coming forward from sign-in
                // slides sign-in out.
                if (isBack) {
                    binding.viewSignUp.root.startAnimation(animInRight)
                    binding.viewOTP.root.startAnimation(animOutRight)
                }
                else {
                    binding.viewSignIn.root.startAnimation(animOut)
                    binding.viewSignUp.root.startAnimation(animIn)
                }
            }
            2->{
                binding.viewOTP.root.visibility = View.VISIBLE
                binding.viewSignIn.root.visibility = View.INVISIBLE
                binding.viewSignUp.root.visibility = View.INVISIBLE
                binding.viewSignUp.root.startAnimation(animOut)
                binding.viewOTP.root.startAnimation(animIn)
                // Entering the code screen starts the resend countdown and shows the address the
                // code was sent to.
                showCountDownOTP()
            }
        }
    }

    private fun setup() {
        // Back follows the screen chain: sign-in closes the activity, sign-up returns to sign-in,
        // and the code screen returns to sign-up.
        onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    when(viewModel.screenState) {
                        0-> finishAction()
                        1-> handleDisplayView(0,true)
                        else-> handleDisplayView(1,true)
                    }
                }
            })
        binding.viewSignIn.apply {
            // Sign-in is the screen shown first.
            root.visibility = View.VISIBLE
            viewContainer.safeSetOnClickListener { hideKeyboard() }
            btnBack.safeSetOnClickListener { finishAction() }
            btnSignIn.safeSetOnClickListener {
                hideKeyboard()
                // On failure, types lists field error codes: 5 marks the email field and 6 the
                // password field.
                viewModel.handleSignIn({
                    finishAction()
                },{ types, mess ->
                    txtEmail.error = if (types.contains(5)) getString(R.string.error_verify_email) else null
                    txtPassword.error = if (types.contains(6)) getString(R.string.error_verify_password) else null
                    // A message from the view model is shown in an alert. An empty message with no
                    // field error puts the generic sign-in error on the email field.
                    if (mess.isNotEmpty()) showAlertFailed(mess)
                    else if (!types.contains(5) && !types.contains(6)) txtEmail.error = getString(R.string.error_sign_in)
                })
            }
            btnGoogle.safeSetOnClickListener { signInGoogle() }
            btnForgot.safeSetOnClickListener {
                val intent = Intent(this@RegisterActivity, ForgotActivity::class.java)
                startActivity(intent)
            }
            lblSignUp.safeSetOnClickListener { handleDisplayView(1,false) }
            // Each edit clears the field's error and stores the trimmed text, so leading and
            // trailing spaces never reach the view model.
            txtEmail.editText?.doAfterTextChanged { inp->
                txtEmail.error = null
                viewModel.email = inp?.trim().toString()
            }
            txtPassword.editText?.doAfterTextChanged { inp->
                txtPassword.error = null
                viewModel.password = inp?.trim().toString()
            }
        }

        binding.viewSignUp.apply {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.viewSignUp.txtConfirmPassword,InputMethodManager.SHOW_IMPLICIT)
            imm.showSoftInput(binding.viewSignUp.txtFullName,InputMethodManager.SHOW_IMPLICIT)
            imm.showSoftInput(binding.viewSignUp.txtEmail,InputMethodManager.SHOW_IMPLICIT)
            imm.showSoftInput(binding.viewSignUp.txtPassword,InputMethodManager.SHOW_IMPLICIT)
            viewContainer.safeSetOnClickListener { hideKeyboard() }
            // Both the back button and the sign-in link return to sign-in with isBack set, which
            // clears the view model's input.
            btnBack.safeSetOnClickListener { handleDisplayView(0,true) }
            btnSignIn.safeSetOnClickListener { handleDisplayView(0,true) }
            btnGoogle.safeSetOnClickListener {
                signInGoogle()
            }
            btnSignUp.safeSetOnClickListener {
                hideKeyboard()
                // Success opens the code screen. On failure a non-empty message wins and the field
                // errors are left as they were; otherwise code 0 marks full name, 4 confirm
                // password, 5 email and 6 password.
                viewModel.handleRegister({
                    // success
                    handleDisplayView(2,false)
                },{ isShow,mes ->
                    // failed
                    if (mes.isNotEmpty())  showAlertFailed(mes)
                    else{
                        txtFullName.error = if (isShow.contains(0)) getString(R.string.error_empty_text) else null
                        txtConfirmPassword.error =  if (isShow.contains(4)) getString(R.string.error_same_password) else null
                        txtEmail.error =  if (isShow.contains(5)) getString(R.string.error_verify_email) else null
                        txtPassword.error =  if (isShow.contains(6)) getString(R.string.error_verify_password) else null
                    }
                })
            }
            txtFullName.editText?.doAfterTextChanged { inp->
                txtFullName.error = null
                viewModel.fullName = inp?.trim().toString()
            }
            // Sign-up writes the same email and password fields as sign-in, which is why switching
            // screens empties the inputs.
            txtEmail.editText?.doAfterTextChanged { inp->
                txtEmail.error = null
                viewModel.email = inp?.trim().toString()
            }
            txtPassword.editText?.doAfterTextChanged { inp->
                txtPassword.error = null
                viewModel.password = inp?.trim().toString()
            }
            txtConfirmPassword.editText?.doAfterTextChanged { inp->
                txtConfirmPassword.error = null
                viewModel.confirmPassword = inp?.trim().toString()
            }
        }

        binding.viewOTP.apply {
            btnBack.safeSetOnClickListener { handleDisplayView(1,true) }
            // A successful resend restarts the countdown and restores the labels through
            // showCountDownOTP; a failure only shows a toast.
            lblTimer.safeSetOnClickListener {
                viewModel.handleResendOTP({
                    showCountDownOTP()
                },{
                    Toast.makeText(this@RegisterActivity, "Error", Toast.LENGTH_SHORT).show()
                })
            }
            btnVerify.safeSetOnClickListener {
                // Verification goes on only when the boxes hold the last complete code.
                if (viewOTP.otp.isNullOrEmpty() || viewOTP.otp != viewModel.otp) return@safeSetOnClickListener
                // Success finishes the activity; failure marks the code boxes in error and shows
                // the message, and the next touch of the boxes clears both.
                viewModel.handleVerifyEmail({
                    finishAction()
                },{ err ->
                    viewOTP.showError()
                    lblError.text = err
                    lblError.visibility = View.VISIBLE
                })
            }
            viewOTP.otpListener = object : OTPListener {
                override fun onInteractionListener() {
                    lblError.visibility = View.INVISIBLE
                    viewOTP.resetState()
                }

                // Only a complete code is stored here, and btnVerify compares the boxes against
                // it.
                override fun onOTPComplete(otp: String) {
                    viewModel.otp = otp
                }
            }
        }
    }

    fun showAlertFailed(mes : String) {
        // The alert is skipped while the activity is finishing, so no dialog is built for a window
        // that is going away.
        if(!isFinishing) {
            MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.notify))
                .setMessage(mes)
                .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                    dialog.dismiss()
                }
                .show()
        }
    }
    /**
     * Called on entering the code screen and after a resend; it restarts the timer and restores
     * the send labels that the timer's onFinish replaced.
     */
    fun showCountDownOTP() {
        countDownOTPView()
        binding.viewOTP.lblSendEmail.text = getString(R.string.send_email) + " ${viewModel.email}"
        binding.viewOTP.lblSendCodeAgain.text = getString(R.string.send_code_verify)
    }
    private fun signInGoogle() {
        // The loading dialog is shown before the picker is launched. It is turned off here when
        // the sign-in does not reach the view model; otherwise it is left to the view model.
        viewModel.isLoading.value = true
        val signInIntent: Intent = viewModel.mGoogleSignInClient.signInIntent
        // The picker's result comes back through resultLauncher.
        resultLauncher.launch(signInIntent)
    }

    private fun handleResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed sign-in as ApiException, which the catch turns into a
            // toast and a cleared loading flag.
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)
            if (account != null) {
                updateUI(account)
            } else viewModel.isLoading.value = false
        } catch (e: ApiException) {
            viewModel.isLoading.value = false
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateUI(account: GoogleSignInAccount) {
        val idToken = account.idToken
        // The Google ID token becomes a Firebase credential; the access-token argument is null.
        val firebaseCredential = GoogleAuthProvider.getCredential(idToken, null)
        // handleLoginGoogle is called only after the Firebase credential sign-in succeeds. A
        // failed Firebase task turns off the loading dialog and shows an alert.
        viewModel.firebaseAuth.signInWithCredential(firebaseCredential)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Success closes the activity; a failure message from the view model is shown
                    // in an alert.
                    viewModel.handleLoginGoogle(account.idToken.toString(),{
                        finishAction()
                    },{ mes->
                        showAlertFailed(mes)
                    })
                } else {
                    viewModel.isLoading.value = false
                    showAlertFailed(task.exception?.message ?: getString(R.string.error_sign_in))
                }
            }
    }
}
