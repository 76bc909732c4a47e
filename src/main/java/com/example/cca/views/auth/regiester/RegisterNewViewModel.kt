/*
 * Runs the email registration with OTP check, email/password sign-in and Google sign-in for an
 * auth screen. The view sets the public text fields before calling a handler, and each handler
 * reports back through its own callbacks. Every successful sign-in goes through
 * handleSignInSuccess. It stores the token and user and tags the analytics and attribution SDKs
 * with the user id. It then starts a background conversation sync and merges entitlements and
 * pending credits before success is reported. isLoading is posted true at the start of a request
 * and false on every exit path.
 */
package com.example.cca.views.auth.regiester

import android.util.Log

import androidx.lifecycle.viewModelScope

import com.example.cca.CCApplication
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.AppsFlyerIdentityTracker
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DBManager
import com.example.cca.manager.VIPStatusManager
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.InputUserModel
import com.example.cca.model.network_model.user.User
import com.example.cca.network.modules.NetworkModule
import com.facebook.appevents.AppEventsLogger

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterNewViewModel : BaseViewModel() {
    var isOTPFinished: Boolean = false
    var screenState: Int = 0   // = 0: Login,             = 1: Register
    /**
     * Rebuilt from the current field values on each register or sign-in attempt, so validation
     * never uses stale input.
     */
    private var userModel: InputUserModel = InputUserModel()
    var fullName: String = ""
    var email: String = ""
    var password: String = ""
    var confirmPassword: String = ""
    var otp: String =""
    private val tag = "RegisterNewViewModel"

    var timeResend = 60
    fun handleRegister(completed: () -> Unit,
                       failed: (ArrayList<Int>, String) -> Unit){
        // Only fullName is trimmed, both here and in the request below; email and passwords are
        // sent exactly as typed.
        userModel = InputUserModel(fullName.trim(), email, password, confirmPassword)
        // The failed callback means two things: a non-empty index list with an empty message is a
        // field validation failure, and an empty list with a message is a server error.
        if (userModel.checkNotEmpty()){
            isLoading().postValue(true)
            // Registration does not store a session; the account becomes signed in only through
            // handleVerifyEmail or a later sign-in.
            NetworkModule.user.register(viewModelScope, fullName.trim(), email, password, confirmPassword,
                onSuccess = {
                    password = ""
                    confirmPassword = ""
                    isLoading().postValue(false)
                    ChatAnalytics.authEvent("sign_up_success", "normal")
                    completed.invoke()
                }, onError = { error ->
                    isLoading().postValue(false)
                    failed.invoke(arrayListOf() , error)
                }, onLoading = {
                    isLoading().postValue(it)
                })
        }else{
            // The request is never sent here, so isLoading is left untouched.
            failed.invoke(userModel.positionEmpty(),"")
        }
    }

    fun handleVerifyEmail(completed: () -> Unit,
                          failed: (String?) -> Unit) {
        // verify has no onLoading hook, so every branch below clears the loading flag itself.
        isLoading().postValue(true)

        NetworkModule.user.verify(viewModelScope, email, otp,
            onSuccess = { model ->
                if (model != null) {
                    // Loading stays true until the whole entitlement and credit merge finishes,
                    // because it is cleared only inside this callback.
                    handleSignInSuccess(model) { success ->
                        password = ""
                        confirmPassword = ""
                        isLoading().postValue(false)
                        if (success) {
                            completed.invoke()
                        } else {
                            failed.invoke("")
                        }
                    }
                } else {
                    // A successful response without a user model counts as failure, with an empty
                    // message.
                    isLoading().postValue(false)
                    failed.invoke("")
                }
            }, onError = { error ->
                isLoading().postValue(false)
                failed.invoke(error)
            })
    }

    fun handleSignIn(completed: () -> Unit,
                     failed: (ArrayList<Int>, String) -> Unit){
        // Only email and password are filled in, so checkSignInNotEmpty validates just those two
        // fields.
        userModel = InputUserModel(email = email, password = password)
        if (userModel.checkSignInNotEmpty()){
            isLoading().postValue(true)
            NetworkModule.user.login(viewModelScope, email, password,
                    onSuccess = { model ->
                if (model != null) {
                    handleSignInSuccess(model) { success ->
                        password = ""
                        confirmPassword = ""
                        isLoading().postValue(false)
                        if (success) {
                            ChatAnalytics.authEvent("login_success", "normal")
                            completed.invoke()
                        } else {
                            failed.invoke(arrayListOf(), "")
                        }
                    }
                } else {
                    isLoading().postValue(false)
                    failed.invoke(arrayListOf(), "")
                }
            }, onError = { error ->
                    isLoading().postValue(false)
                    failed.invoke(arrayListOf() ,error)
            })
        }else{
            Log.d("handleSignIn", "handleSignIn: missing fields")
            // Same convention as registration: the indices of the empty fields are passed, with an
            // empty message.
            failed.invoke(userModel.positionEmpty(),"")
        }
    }

    fun handleGoogleToken(token: String, onSuccess: () -> Unit, onError: (String?) -> Unit) {
        handleLoginGoogle(token, onSuccess, onError)
    }

    private fun handleLoginGoogle(token: String, completed: () -> Unit, failed: (String?) -> Unit) {
        // Picks the analytics event from screenState. Any value other than 0 or 1 gives an empty
        // name, and then no auth event is logged at 142.
        val screenStatePath = when (screenState) {
            0 -> "login_success"
            1 -> "sign_up_success"
            else -> ""
        }
        isLoading().postValue(true)
        NetworkModule.user.loginGoogle(viewModelScope, token, onSuccess = { model ->
            if (model != null) {
                handleSignInSuccess(model) { success ->
                    password = ""
                    confirmPassword = ""
                    isLoading().postValue(false)
                    if (success) {
                        if (screenStatePath.isNotEmpty()) {
                            ChatAnalytics.authEvent(screenStatePath, "google")
                        }
                        completed.invoke()
                    } else {
                        failed.invoke("")
                    }
                }
            } else {
                isLoading().postValue(false)
                failed.invoke("")
            }
        }, onError = { error ->
            isLoading().postValue(false)
            failed.invoke(error)
        })
    }

    fun handleResendOTP(completed: () -> Unit,
                         failed: (String?) -> Unit){
        // No loading flag is posted up front; the indicator depends entirely on the onLoading
        // callback.
        NetworkModule.user.resendCode(viewModelScope, email, onSuccess = {
            completed.invoke()
        }, onError = { error ->
            failed.invoke(error)
        }, onLoading = {
            isLoading().postValue(it)
        })
    }

    /**
     * Resets only the text inputs; screenState, isOTPFinished and timeResend keep their values.
     */
    fun clearInput(){
        fullName = ""
        email = ""
        password = ""
        confirmPassword = ""
        otp = ""
    }


    /**
     * The token, stored user and User are set before the trackers and the merge run. For id 42,
     * the string "42" goes to ChatAnalytics, Qonversion, AppsFlyer and the Facebook logger.
     */
    fun handleSignInSuccess(dataUserModel: DataUserModel, callback: (Boolean) -> Unit) {
        AppPreferences.tokenUser = dataUserModel.token
        DBManager.saveUserInfo(dataUserModel)
        User.create(dataUserModel)

        ChatAnalytics.customUserID(dataUserModel.id.toString())
        NWQonversion.shared.setCustomUserPropertyOnQonversion(Pair("app_user_id", dataUserModel.id.toString()))
        AppsFlyerIdentityTracker.sendAppUserId(CCApplication.appContext, dataUserModel.id.toString())
        AppEventsLogger.setUserID(dataUserModel.id.toString())

        // Fire-and-forget: the callback does not wait for the sync, and a sync failure cannot
        // affect the sign-in result.
        tryResumeConversationsSync()
        mergerEntitlementForUser(callback)
    }

    private fun tryResumeConversationsSync() {
        // Runs on the IO dispatcher, and any exception is caught and logged so it never reaches
        // viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val resumed = NetworkModule.resumeConversationsSyncIfNeeded()
                if (resumed) {
                    Log.i(tag, "Background conversations sync started")
                } else {
                    Log.d(tag, "No pending conversations sync found")
                }
            } catch (e: Exception) {
                Log.e(tag, "Error trying to resume conversations sync: ${e.message}", e)
            }
        }
    }

    // Kiểm tra thanh toán và gộp dữ liệu
    fun mergerEntitlementForUser(completed: (success: Boolean) -> Unit) {
        // isPremium is true only when an entitlement exists and is active. Any error, either here
        // or from the status check, ends with completed(false).
        NWQonversion.shared.checkEntitlementsOpenApp(onSuccess = { entitlement ->
            val isPremium = (entitlement != null && entitlement.isActive)
            ChataiNWQon.refreshStoreData()

            NetworkModule.system.checkStatusSubscription(
                scope = viewModelScope,
                isPremium = isPremium,
                onSuccess = { status ->
                    if (status != null) {
                        // A non-null status updates VIP state and rebuilds User from the status,
                        // replacing the values set from DataUserModel in handleSignInSuccess.
                        VIPStatusManager.updateVIPStatus(status)
                        ChatAnalytics.inAppUserId(status.id.toString())
                        User.create(status)

                        // Success is reported only after every stored credit has been handled.
                        addPointCredits {
                            completed.invoke(true)
                        }
                    } else {
                        completed.invoke(false)
                    }
                },
                onError = {
                    completed.invoke(false)
                }
            )
        }, onError = {
            completed.invoke(false)
        })
    }

    /**
     * Sends each locally stored credit to the server at the same time and calls the callback
     * exactly once, after all requests have answered.
     */
    private fun addPointCredits(callback: () -> Unit) {
        val credits = DBManager.getAllCredits()

        if (credits.isEmpty()) {
            callback.invoke()
        } else {
            // Counts down the requests still open. With 3 credits the counter starts at 3, and
            // each success or error lowers it by one. Only the response that brings it to 0
            // invokes the callback, so failures never block completion.
            val taskCounter = AtomicInteger(credits.size)
            credits.forEach { creditsModel ->
                NetworkModule.system.addPointCredits(
                    scope = viewModelScope,
                    point = creditsModel.point.toInt(),
                    transactionId = creditsModel.transactionId,
                    onSuccess = {
                        if (it != null) {
                            User.setPoint(it.totalPoints)
                            // A non-null response sets the user's point total and clears all
                            // stored credits. All requests were issued from the list read earlier,
                            // so responses still pending keep counting down normally.
                            DBManager.clearCreditsModel()
                        }
                        if (taskCounter.decrementAndGet() == 0) {
                            callback.invoke()
                        }
                    },
                    onError = {
                        if (taskCounter.decrementAndGet() == 0) {
                            callback.invoke()
                        }
                    }
                )
            }
        }
    }
}
