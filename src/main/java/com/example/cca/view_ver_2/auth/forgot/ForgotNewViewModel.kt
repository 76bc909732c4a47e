/*
 * Runs a three-step password reset: it sends a code to the email, verifies the OTP to get a key,
 * then submits the new password with that key. Each step rebuilds userModel from the public string
 * fields and reports back through completed or failed callbacks. Local validation failures are
 * short error codes such as "empty" or "not_valid". setup must run before any handler, and
 * verification must succeed before reset, because reset sends the stored key.
 */
package com.example.cca.view_ver_2.auth.forgot

import android.util.Log
import com.example.cca.common.BaseViewModel
import com.example.cca.model.network_model.user.InputUserModel
import com.example.cca.network.repository.UserService

class ForgotNewViewModel : BaseViewModel() {
    private lateinit var userService: UserService
    private var userModel = InputUserModel()
    var stateView: Int = 0
    var email = ""
    var password = ""
    var confirmPassword = ""
    var otp = ""
    var key = ""
    var timeResend = 60

    fun setup() {
        if (!::userService.isInitialized) {
            userService = UserService(this)
        }
    }

    fun handleSendCode(completed: () -> Unit, failed: (String) -> Unit) {
        // Emptiness is checked before format, so a blank email reports "empty" and never
        // "not_valid".
        if (email.isNotEmpty()) {
            userModel = InputUserModel(email = email)
            if (userModel.isEmailValid()) {
                userService.sendCode(
                    userModel,
                    { completed() }
                ) {
                    failed(it)
                }
            } else {
                failed("not_valid")
            }

        } else {
            failed("empty")
        }
    }

    fun handleVerifyForgot(completed: () -> Unit, failed: (String) -> Unit) {
        userModel = InputUserModel(email = email, otp = otp)
        userService.verifyForgot(
            userModel,
            {
                // Keeps the key returned by verification for handleResetPassword; without a
                // successful verify the reset sends an empty key.
                key = it
                completed()
            }
        ) {
            failed(it)
        }
    }

    fun handleResetPassword(completed: () -> Unit, failed: (String) -> Unit) {
        userModel = InputUserModel(
            password = password,
            confirmPassword = confirmPassword,
            key = key
        )
        // The first check that trips names the error, so an empty password reports
        // "password_empty" even if the confirmation also differs. An empty string means every
        // check passed.
        val error = if (userModel.checkPasswordNotEmpty()) {
            "password_empty"
        } else if (userModel.checkConfirmPasswordNotEmpty()) {
            "confirm_password_empty"
        } else if (userModel.unComparePassword()) {
            "not_equal"
        } else if (!userModel.isPasswordValid()) {
            "not_valid"
        } else {
            ""
        }

        Log.e("InputUserModel","InputUserModel called $error")
        // The service is called only when no local error was found.
        if (error.isEmpty()) {
            userService.resetPassword(
                userModel,
                { completed() }
            ) {
                failed(it)
            }
        } else {
            failed(error)
        }
    }
}
