/*
 * Wraps the account and app-session network requests for one view model. Every request is started
 * as a coroutine in the view model's viewModelScope, and the resulting Job is passed to setJob.
 * Each request collects a flow from ApiService with its own collector object. Most collectors also
 * receive this service and the caller's callbacks, so the callbacks fire from the collectors once
 * results arrive. signIn, sendCode and resetPassword first validate the InputUserModel locally. If
 * validation fails, they call failed at once and launch nothing.
 */
package com.example.cca.network.network_new.repository

import android.util.Log

import androidx.lifecycle.viewModelScope

import com.example.cca.CCApplication
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.user.InputUserModel
import com.example.cca.network.ApiService

import java.util.ArrayList

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserService(viewModel: BaseViewModel) {

    internal val tag = "UserService"
    internal val dispatcher: CoroutineDispatcher = Dispatchers.Main
    internal val mViewModel = viewModel
    internal val repository = ApiService()
    fun registerNew(userModel: InputUserModel, completed: () -> Unit, failed: (String) -> Unit) {
        // The coroutine belongs to viewModelScope, so it is cancelled when the view model is
        // cleared. The same launch-and-setJob pattern is repeated in each request method below.
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            repository.registerNew(userModel).collect(UserServiceRegisterNewCollector<Any>(this@UserService, completed, userModel, failed))
        })
    }

    fun verifyEmail(userModel: InputUserModel, completed: () -> Unit, failed: (String) -> Unit) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            repository.verify(userModel).collect(VerifyEmailCollector(this@UserService, completed, userModel, failed))
        })
    }


    fun signIn(userModel: InputUserModel, completed: () -> Unit, failed: (ArrayList<Int>, String) -> Unit) {
        // When the sign-in fields fail this check, no request is made. failed receives the list
        // from positionEmpty() and an empty message instead.
        if (userModel.checkSignInNotEmpty()) {
            mViewModel.setJob(mViewModel.viewModelScope.launch {
                repository.login(userModel).collect(UserServiceSignInCollector<Any>(this@UserService, completed, userModel, failed))
            })
        } else {
            Log.e("handleRegister", "handleRegister error")
            failed(userModel.positionEmpty(), "")
        }
    }

    fun loginGoogle(token: String, completed: () -> Unit, failed: (String) -> Unit) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            repository.loginGG(token).collect(LoginGoogleCollector(this@UserService, failed, completed))
        })
    }

    fun resendOTP(userModel: InputUserModel, completed: () -> Unit, failed: (String) -> Unit) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            repository.resend(userModel).collect(UserServiceResendOtpCollector<Any>(this@UserService, completed, failed))
        })
    }

    fun sendCode(userModel: InputUserModel, completed: () -> Unit, failed: (String) -> Unit) {
        // An invalid email fails synchronously with the key "not_valid", before any coroutine
        // starts.
        if (userModel.isEmailValid()) {
            mViewModel.setJob(mViewModel.viewModelScope.launch {
                repository.sendCodeForgot(userModel).collect(UserServiceSendCodeCollector<Any>(this@UserService, failed, completed))
            })
        } else {
            failed("not_valid")
        }
    }

    fun verifyForgot(
        userModel: InputUserModel,
        completed: (String) -> Unit,
        failed: (String) -> Unit
    ) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            // Unlike the other collectors, this one gets no reference to the service, and its
            // completed callback takes a String.
            repository.verifyForgotPassword(userModel).collect(VerifyForgotCollector(completed, failed))
        })
    }

    fun resetPassword(userModel: InputUserModel, completed: () -> Unit, failed: (String) -> Unit) {
        // Branches are tried in order and the first true one wins. For example, if both
        // checkConfirmPasswordNotEmpty() and unComparePassword() return true, only
        // "confirm_password_empty" is reported. An empty string means every check passed.
        val error = when {
            userModel.checkPasswordNotEmpty() -> {
                "password_empty"
            }

            userModel.checkConfirmPasswordNotEmpty() -> {
                "confirm_password_empty"
            }

            userModel.unComparePassword() -> {
                "not_equal"
            }

            !(userModel.isPasswordValid()) -> {
                "not_valid"
            }
            else -> {
                ""
            }
        }
        Log.e("InputUserModel", "InputUserModel called $error")
        // Only a fully passing model reaches the network. Any other result is handed to failed as
        // its error key.
        if (error.isEmpty()) {
            mViewModel.setJob(mViewModel.viewModelScope.launch {
                repository.newPassword(userModel).collect(UserServiceResetPasswordCollector<Any>(this@UserService, completed, failed))
            })
        } else {
            failed(error)
        }
    }

    fun logout(completed: () -> Unit, failed: (String) -> Unit) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            repository.logout().collect(LogoutCollector(this@UserService, completed, failed))
        })
    }


    fun updateInfo(imgAvatar: String, userName: String, completed: () -> Unit, failed: (String) -> Unit) {
        Log.e(tag, "update info called")
        // The coroutine body comes from UserServiceUpdateInfo rather than an inline block, but it is
        // launched and registered the same way as the other requests.
        mViewModel.setJob(mViewModel.viewModelScope.launch { UserServiceUpdateInfo(imgAvatar, this@UserService, userName, completed, failed)() })
    }





    fun callReceipt(json: String, callBack: () -> Unit) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            // The signature is computed from the exact json string that is sent, and this happens
            // inside the coroutine, before createReceipt is called.
            val signature = CCApplication.appInstance.getSignature(json)
            repository.createReceipt(json, signature).collect(CallReceiptCollector(callBack, this@UserService, json))
        })
    }


    fun openApp(json: String?, androidReceipt: String?, screen: String, callBack: (Boolean) -> Unit) {
        // The fallbacks cover the case of no stored user. The payload is then
        // {"user_email":"","user_id":"0","guest_id":...}, with every value written as a quoted
        // string, the numeric ids included. trimIndent strips the surrounding blank lines and the
        // common indentation of the raw string.
        val temp = DBManager.getUserInfo()
        val email = temp?.email ?: ""

        val idUser = temp?.userID ?: 0
        val idGuest = AppPreferences.idOfGuest
        val androidId = """
            {"user_email":"$email","user_id":"$idUser","guest_id":"$idGuest"}
        """.trimIndent()

        mViewModel.setJob(mViewModel.viewModelScope.launch {
            // The original json, androidReceipt and screen values are passed to the collector
            // along with callBack, so it has the request's inputs when the response arrives.
            repository.openApp(json, androidId, androidReceipt).collect(
                OpenAppCollector(this@UserService, callBack, json, androidReceipt, screen)
            )
        })
    }


    fun getDefaultServices(completion: (Boolean) -> Unit) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            // completion receives only a Boolean result, so the collector passes back success or
            // failure and no message.
            repository.getDefaultService().collect(DefaultServicesCollector(this@UserService, completion))
        })
    }

}
