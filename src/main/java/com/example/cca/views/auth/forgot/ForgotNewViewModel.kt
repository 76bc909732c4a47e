/*
 * Drives a three-step forgot-password flow: send a code to the email, verify the OTP, then reset
 * the password. Each step validates its input and runs a UserOperation through
 * executeUserOperation. Results go back through the completed or failed callbacks, and progress is
 * posted to isLoading. The key saved during verification must be set before handleResetPassword
 * runs, because it is sent along with the new password.
 */
package com.example.cca.views.auth.forgot

import com.example.cca.common.BaseViewModel
import com.example.cca.model.network_model.user.InputUserModel
import com.example.cca.model.network_model.user.ResultModel
import com.example.cca.network.extensions.executeUserOperation
import com.example.cca.network.operations.UserOperation
import com.example.cca.views.auth.AuthError

class ForgotNewViewModel : BaseViewModel() {

    var stateView: Int = 0

    var isOTPFinished: Boolean = false

    /**
     * Each handler rebuilds this from the public fields, so whatever the UI last wrote to them is
     * what gets sent.
     */
    private var userModel = InputUserModel()

    var email = ""
    var password = ""
    var confirmPassword = ""

    var otp = ""
    var key = ""

    var timeResend: Int = 60

    fun handleSendCode(completed: () -> Unit, failed: (AuthError) -> Unit) {
        // The emptiness check comes first, so a blank email yields EmailEmpty rather than
        // EmailInvalid.
        if (email.isNotEmpty()) {
            userModel = InputUserModel(email = email)
            if (userModel.isEmailValid()) {
                executeUserOperation<Any>(
                    UserOperation.ResendCodeForgot(userModel = userModel),
                    {
                        completed.invoke()
                    },
                    {
                        failed.invoke(AuthError.Server(message = it))
                    },
                    {
                        // postValue can be called from any thread and delivers the flag to
                        // observers asynchronously.
                        isLoading.postValue(it)
                    }

                )

            } else {
                failed.invoke(AuthError.EmailInvalid)
            }
        } else {
            failed.invoke(AuthError.EmailEmpty)
        }
    }

    fun handleVerifyForgot(completed: () -> Unit, failed: (AuthError) -> Unit) {
        // There is no local validation here; email and otp are sent as they are, and any rejection
        // arrives as AuthError.Server.
        userModel = InputUserModel(email = email, otp = otp)
        executeUserOperation<ResultModel?>(
            UserOperation.VerifyForgot(userModel = userModel),
            {
                // The key returned here is needed later to reset the password
                val key = it?.key ?: ""
                // A null result and an empty key both end up here, because both become an empty
                // string.
                if (key.isEmpty()) {
                    failed.invoke(AuthError.VerifyKeyEmpty)
                } else {
                    // The qualified this is needed because the local val key shadows the property.
                    this@ForgotNewViewModel.key = key
                    completed.invoke()
                }
            },
            {
                failed.invoke(AuthError.Server(message = it))
            },
            {
                isLoading.postValue(it)
            }

        )
    }

    fun handleResetPassword(completed: () -> Unit, failed: (AuthError) -> Unit) {
        userModel = InputUserModel(password = password, confirmPassword = confirmPassword, key = key)
        // Branches are tested in order and the first true one wins, so only one error is reported.
        // isPasswordValid is consulted only when the three earlier checks all came out false.
        val error = when (true) {
            userModel.checkPasswordNotEmpty() -> AuthError.PasswordEmpty
            userModel.checkConfirmPasswordNotEmpty() -> AuthError.ConfirmPasswordEmpty
            userModel.unComparePassword() -> AuthError.PasswordsNotEqual
            !userModel.isPasswordValid() -> AuthError.PasswordInvalid
            else -> null
        }
        if (error != null) {
            failed(error)
        } else {
            // Reached only after every local check has passed; userModel carries the key stored by
            // handleVerifyForgot.
            executeUserOperation<Any>(
                UserOperation.ForgotPassword(userModel = userModel),
                {
                    completed.invoke()
                },
                {
                    failed.invoke(AuthError.Server(message = it))
                },
                {
                    isLoading.postValue(it)
                }

            )
        }
    }
}
