/*
 * Holds the form state for sign-in, registration with email OTP checks, and Google sign-in, and
 * sends each request through UserService. After sign-in, Google login or email verification
 * succeeds, it restores purchases through NWQonversion and reports the VIP flag to openApp2 before
 * calling completed. The loading flag is on during that step. setup must run first with an
 * Activity, because it creates the service and the Google and Firebase clients. Local emptiness
 * failures report field positions from positionEmpty.
 */
package com.example.cca.view_ver_2.auth.regiester

import android.app.Activity
import android.util.Log
import com.example.cca.R
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.example.cca.model.network_model.user.InputUserModel
import com.example.cca.network.repository.UserService
import com.example.cca.thirdparty.getString
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth

class RegisterNewViewModel : BaseViewModel() {
    private lateinit var userService: UserService
    private var userModel = InputUserModel()
    /**
     * Picks the analytics action after Google login: 0 is login, 1 is sign-up, and any other value
     * sends no event.
     */
    var screenState = 0
    var fullName = ""
    var email = ""
    var password = ""
    var confirmPassword = ""
    var otp = ""
    var timeResend = 60
    private val tag = "RegisterNewViewModel"
    lateinit var mGoogleSignInClient: GoogleSignInClient
    lateinit var firebaseAuth: FirebaseAuth
    private var isVip = false

    fun setup(activity: Activity) {
        // The isInitialized guards let setup run again without replacing existing clients.
        if (!::userService.isInitialized) {
            userService = UserService(this)
        }
        if (!::mGoogleSignInClient.isInitialized) {
            setupLoginGoogle(activity)
        }
    }

    private fun setupLoginGoogle(activity: Activity) {
        // Requests an ID token for the web client id plus the email address.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
        firebaseAuth = FirebaseAuth.getInstance()
    }

    fun destroy() {
    }

    /**
     * Leaves screenState and timeResend unchanged.
     */
    fun clearInput() {
        fullName = ""
        email = ""
        password = ""
        confirmPassword = ""
        otp = ""
    }

    fun handleResendOTP(completed: () -> Unit, failed: (String) -> Unit) {
        userModel = InputUserModel(email = email, otp = otp)
        userService.resendOTP(
            userModel,
            { completed() }
        ) {
            failed(it)
        }
    }

    fun handleVerifyEmail(completed: () -> Unit, failed: (String) -> Unit) {
        userModel = InputUserModel(email = email, otp = otp)
        userService.verifyEmail(
            userModel,
            {
                // The merge result is ignored, so completed runs whether or not openApp2
                // succeeded.
                isLoading().postValue(true)
                mergerEntitlementForUser {
                    isLoading().postValue(false)
                    completed()
                }
            }
        ) {
            failed(it)
        }
    }

    fun handleLoginGoogle(token: String, completed: () -> Unit, failed: (String) -> Unit) {
        userService.loginGoogle(
            token,
            {
                // tracking
                var action = ""
                // Example: screenState 1 gives "sign_up_success". For a value like 2 the action
                // stays empty and no event is sent, but the merge still runs.
                when(screenState){
                    0 -> {
                        action = "login_success"
                    }
                    1 -> {
                        action = "sign_up_success"
                    }
                }
                isLoading().postValue(true)
                if (action.isNotEmpty()) {
                    ChatAnalytics.authEvent(action, "google")
                }
                mergerEntitlementForUser {
                    isLoading().postValue(false)
                    completed()
                }
            },
            {
                isLoading().value = false
                failed(it)
            }
        )
    }

    fun handleSignIn(completed: () -> Unit, failed: (positionError: ArrayList<Int>, error: String) -> Unit) {
        userModel = InputUserModel(email = email, password = password)
        if (userModel.checkSignInNotEmpty()){
            userService.signIn(
                userModel,
                {
                    isLoading().postValue(true)
                    // tracking
                    ChatAnalytics.authEvent("login_success", "normal")
                    mergerEntitlementForUser {
                        isLoading().postValue(false)
                        completed()
                    }
                }
            ) { _: ArrayList<Int>, error: String->
                Log.e("handleSignIn", "handleSignIn error $error")
                failed(arrayListOf(), error)
            }
        } else {
            Log.e("handleRegister", "handleRegister error")
            // When checkSignInNotEmpty is false, the empty fields' positions go with the
            // R.string.error_sign_in message.
            failed(userModel.positionEmpty(), getString(R.string.error_sign_in))
        }
    }

    fun handleRegister(completed: () -> Unit, failed: (positionError: ArrayList<Int>, error: String) -> Unit) {
        // Only fullName is trimmed. Email and passwords are sent as typed.
        userModel = InputUserModel(fullName = fullName.trim(), email = email, password = password, confirmPassword = confirmPassword)
        if (userModel.checkNotEmpty()) {
            userService.registerNew(
                userModel,
                {
                    // tracking
                    ChatAnalytics.authEvent("sign_up_success","normal")
                    // Registration success calls completed directly, with no entitlement merge,
                    // unlike sign-in.
                    completed()
                },
                {
                    Log.e("dsafahsdkf","ầgskdfjgaskdf $it")
                    failed(arrayListOf(), it)
                }
            )
        } else {
            Log.e("handleRegister", "handleRegister error")
            // The error message is empty here, so callers get only the positions.
            failed(userModel.positionEmpty(), "")
        }
    }

    /**
     * A null or inactive entitlement reports non-VIP. If the restore fails, completed(false) runs
     * without calling openApp2. Otherwise completed gets openApp2's result.
     */
    fun mergerEntitlementForUser(completed: (isActive: Boolean) -> Unit) {
        NWQonversion.shared.restoreByQonversion({ entitlement ->
            requestOpenApp(entitlement != null && entitlement.isActive) { isOpened ->
                completed(isOpened)
            }
        }, {
            completed(false)
        })
    }

    private fun requestOpenApp(isVip: Boolean, completed: (isOpened: Boolean) -> Unit) {
        userService.openApp2(
            if (isVip) {
                1
            } else {
                0
            }
        ) {
            if (it) {
                completed(true)
            } else {
                completed(false)
            }
        }
    }
}
