/*
 * A closed set of user account requests, each variant carrying only the data it needs, so a when
 * over UserOperation can be checked for exhaustiveness.
 */
package com.example.cca.network.operations

import com.example.cca.model.network_model.user.InputUserModel

sealed class UserOperation {
    data class Login(val userModel: InputUserModel): UserOperation()
    data class LoginGoogle(val token: String): UserOperation()
    data class Register(val userModel: InputUserModel): UserOperation()
    data class Verify(val userModel: InputUserModel): UserOperation()
    data class ResendCode(val userModel: InputUserModel): UserOperation()
    data class VerifyForgot(val userModel: InputUserModel): UserOperation()
    data class ResendCodeForgot(val userModel: InputUserModel): UserOperation()
    data class ForgotPassword(val userModel: InputUserModel): UserOperation()
    /**
     * Requests without parameters are singleton objects instead of data classes, since they hold
     * no state to compare or copy.
     */
    object GetUserInfo: UserOperation()
    object Logout: UserOperation()
    object Identifier: UserOperation()
    data class UpdateInfo(val name: String, val avatar: String): UserOperation()
}
