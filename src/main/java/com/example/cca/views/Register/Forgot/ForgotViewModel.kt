/*
 * Runs a three-step password reset: send a code to the email, verify the code to obtain a key,
 * then reset the password with that key. The public fields hold the form input between steps, and
 * key is written only by a successful handleVerifyForgot for later use by handleResetPassword.
 * setup() must run before any handle method, because createAnAccount is lateinit and would throw
 * if read first. Local validation failures go to the failed callback as short error codes, and
 * network errors are passed through as they are.
 */
package com.example.cca.views.Register.Forgot

import android.util.Log
import com.example.cca.model.InputUserModel
import com.example.cca.thirdparty.requestapi.CreateAnAccount
import com.example.cca.common.BaseViewModel

class ForgotViewModel : BaseViewModel() {

    var stateView =  0
    /**
     * Created once by setup(); each handle method calls through it and sends its results back via
     * the callbacks.
     */
    private lateinit var createAnAccount: CreateAnAccount

    private var userModel = InputUserModel()
    var email = ""
    var password = ""
    var confirmPassword = ""
    var otp = ""
    var key = ""
    var timeResend = 60

    // region -- Network --
    fun handleSendCode(completed: () -> Unit, failed: (String) -> Unit) {
        // The empty check runs first, so a blank email reports "empty" instead of "not_valid".
        if (email.isNotEmpty() == true) {
            userModel = InputUserModel(email = email)
            if (userModel.isEmailValid() == true) {
                createAnAccount.sendCodeForgotAction(userModel, {
                    completed()
                }, {
                    failed.invoke(it)
                })
            } else {
                failed.invoke("not_valid")
            }
        } else {
            failed.invoke("empty")
        }
    }

    fun handleVerifyForgot(completed: () -> Unit, failed: (String) -> Unit) {
        // Nothing is validated here; email and otp are sent exactly as entered.
        userModel = InputUserModel(email = email, otp = otp)
        createAnAccount.verifyForgotAction(userModel, { key ->
            this.key = key
            completed.invoke()
        }, {
            failed.invoke(it)
        })

    }

    fun handleResetPassword(completed: () -> Unit, failed: (String) -> Unit) {
        userModel = InputUserModel(password = password, confirmPassword = confirmPassword, key = key)

        // Checks run in order and the first one that trips sets the code, so a later check is
        // never reported alongside it. An empty string means every check passed.
        var typeError = ""
        if (userModel.checkPasswordNotEmpty() == true) {
            typeError = "password_empty"
        } else if (userModel.checkConfirmPasswordNotEmpty() == true) {
            typeError = "confirm_password_empty"
        } else if (userModel.unComparePassword() == true) {
            typeError = "not_equal"
        } else if (userModel.isPasswordValid() == false) {
            typeError = "not_valid"
        }
        Log.e("InputUserModel", "InputUserModel called ${typeError}")

        if (typeError.count() == 0) {
            createAnAccount.resetPasswordAction(userModel, {
                completed.invoke()
            }, {
                failed.invoke(it)
            })
        } else {
            failed.invoke(typeError)
        }

    }
    // endregion

    //region -- Custom Method --
    fun setup() {
        // The guard keeps the first instance when setup is called again, for example after the
        // screen is recreated.
        if (!::createAnAccount.isInitialized) {
            createAnAccount = CreateAnAccount(this)
        }
    }
    // endregion
}
