/*
 * Holds the register screen's form fields and passes sign-up, sign-in, OTP verify and resend, and
 * Google login to a CreateAnAccount helper, reporting each outcome through completion and failure
 * callbacks. setup must run before any handle method, because it creates that helper and the
 * Google sign-in client. Each handle method rebuilds userModel from the current field values.
 * Validation failures pass the empty-field positions with an empty message, while API failures
 * pass an empty list with the message.
 */
package com.example.cca.views.Register

import android.util.Log

import com.example.cca.R
import com.example.cca.model.InputUserModel
import com.example.cca.thirdparty.requestapi.CreateAnAccount
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth

import com.example.cca.common.BaseViewModel

class RegisterViewModel : BaseViewModel() {
    private lateinit var createAnAccount: CreateAnAccount
    private var userModel: InputUserModel = InputUserModel()
    lateinit var mGoogleSignInClient: GoogleSignInClient
    lateinit var firebaseAuth: FirebaseAuth
    var screenState = 0
    var fullName = ""
    var email = ""
    var password = ""
    var confirmPassword = ""
    var otp = ""

    var timeResend = 60

    private fun setupLoginGoogle(activity: RegisterActivity) {
        // Asks Google for an ID token tied to the default_web_client_id resource, as well as the
        // email.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
        firebaseAuth = FirebaseAuth.getInstance()
    }

    fun clearInput() {
        fullName = ""
        email = ""
        password = ""
        confirmPassword = ""
        otp = ""
    }

    /**
     * Both callbacks reset isLoading: on success after completed() runs, on failure before failed
     * is called.
     */
    fun handleLoginGoogle(token: String, completed: () -> Unit, failed: (String) -> Unit) {
        createAnAccount.loginGoogleAction(token, {
            completed()
            isLoading.value = false
        }, {
            isLoading.value = false
            failed(it)
        })
    }

    fun handleRegister(completed: () -> Unit, failed: (ArrayList<Int>, String) -> Unit) {
        // Only fullName is trimmed; email and both passwords are checked and sent exactly as
        // typed.
        userModel = InputUserModel(fullName.trim(), email, password, confirmPassword)
        if (userModel.checkNotEmpty()) {
            Log.e("handleRegister", "handleRegister call api")
            createAnAccount.registerAction(userModel, {
                completed()
            }, {
                failed(arrayListOf(), it)
            })
        } else {
            Log.e("handleRegister", "handleRegister error")
            // The empty message tells the caller this is a validation failure, not an API error.
            failed(userModel.positionEmpty(), "")
        }
    }

    fun handleResendOTP(completed: () -> Unit, failed: (String) -> Unit) {
        // Only email and otp are set here, the same pair that handleVerifyEmail sends.
        userModel = InputUserModel(email = email, otp = otp)
        createAnAccount.resendAction(userModel, {
            completed()
        }, {
            failed(it)
        })
    }

    fun handleSignIn(completed: () -> Unit, failed: (ArrayList<Int>, String) -> Unit) {
        // Only email and password are filled in, so the model is checked with checkSignInNotEmpty
        // rather than checkNotEmpty.
        userModel = InputUserModel(email = email, password = password)
        if (userModel.checkSignInNotEmpty()) {
            createAnAccount.loginAction(userModel, {
                completed()
            }, {
                failed(arrayListOf(), it)

            })
        } else {
            Log.e("handleRegister", "handleRegister error")
            failed(userModel.positionEmpty(), "")
        }
    }

    fun handleVerifyEmail(completed: () -> Unit, failed: (String) -> Unit) {
        userModel = InputUserModel(email = email, otp = otp)
        createAnAccount.verifyAction(userModel, {
            completed()
        }, {
            failed(it)
        })
    }

    fun setup(activity: RegisterActivity) {

        // The isInitialized checks let setup be called again without replacing an existing helper
        // or Google client.
        if (!::createAnAccount.isInitialized) {
            createAnAccount = CreateAnAccount(this)
        }
        if (!::mGoogleSignInClient.isInitialized) {
            setupLoginGoogle(activity)
        }
    }


}
