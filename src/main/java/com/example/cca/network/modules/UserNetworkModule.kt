/*
 * Wraps each user-account server request in a callback-style call that launches in a
 * caller-supplied CoroutineScope and returns its Job. Each public method packs its arguments into
 * an InputUserModel or passes them straight into a UserOperation variant, then hands off to a
 * private helper with the callbacks reordered. That helper fetches the repository, builds the
 * operation and passes it to executeNetworkCall together with a lambda that calls the same helper
 * again with identical arguments. No state is kept between calls, so methods can be called in any
 * order.
 */
package com.example.cca.network.modules

import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.InputUserModel
import com.example.cca.model.network_model.user.ResultModel
import com.example.cca.model.network_model.user.ResultUserModel
import com.example.cca.network.operations.UserOperation
import com.example.cca.network.repository.NetworkRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Stateless apart from what NetworkRepository holds; every call looks the repository up afresh
 * through getRepo.
 */
class UserNetworkModule {
    /**
     * Called on every request rather than cached in a field, so each call uses whatever instance
     * getInstance returns at that moment.
     */
    private fun getRepo() = NetworkRepository.getInstance()
    
    // Login
    fun login(scope: CoroutineScope, email: String, password: String, onSuccess: (DataUserModel) -> Unit, onError: (String) -> Unit = {}, onLoading: (Boolean) -> Unit = {}) = doLogin(scope, InputUserModel(email = email, password = password), onLoading, onSuccess, onError)
    
    /**
     * userOperation(...) is evaluated in the argument list, before executeNetworkCall is entered.
     * The trailing lambda re-enters doLogin with the same model and callbacks, so each time it is
     * invoked a new repository lookup and a new Login operation are made. The public login leaves
     * onError and onLoading as empty lambdas unless the caller supplies them.
     */
    private fun doLogin(scope: CoroutineScope, model: InputUserModel, onLoading: (Boolean) -> Unit, onSuccess: (DataUserModel) -> Unit, onError: (String) -> Unit): Job = 
        executeNetworkCall(scope, getRepo().userOperation(UserOperation.Login(model)), onLoading, onSuccess, onError, { doLogin(scope, model, onLoading, onSuccess, onError) })
    
    // LoginGoogle
    fun loginGoogle(scope: CoroutineScope, token: String, onSuccess: (DataUserModel) -> Unit, onError: (String) -> Unit = {}, onLoading: (Boolean) -> Unit = {}) = doLoginGoogle(scope, token, onLoading, onSuccess, onError)
    
    /**
     * The token goes into LoginGoogle as is, with no InputUserModel wrapper; the re-invoking
     * lambda captures that same token string.
     */
    private fun doLoginGoogle(scope: CoroutineScope, token: String, onLoading: (Boolean) -> Unit, onSuccess: (DataUserModel) -> Unit, onError: (String) -> Unit): Job = 
        executeNetworkCall(scope, getRepo().userOperation(UserOperation.LoginGoogle(token)), onLoading, onSuccess, onError, { doLoginGoogle(scope, token, onLoading, onSuccess, onError) })
    
    // Register
    fun register(scope: CoroutineScope, fullName: String, email: String, password: String, confirmPassword: String, onSuccess: (Any) -> Unit, onError: (String) -> Unit = {}, onLoading: (Boolean) -> Unit = {}) = 
        doRegister(scope, InputUserModel(fullName, email, password, confirmPassword), onLoading, onSuccess, onError)
    
    /**
     * The public register builds InputUserModel with positional arguments, so fullName, email,
     * password and confirmPassword bind to the model's first four constructor parameters in that
     * order. onSuccess is typed Any, so callers get an untyped result.
     */
    private fun doRegister(scope: CoroutineScope, model: InputUserModel, onLoading: (Boolean) -> Unit, onSuccess: (Any) -> Unit, onError: (String) -> Unit): Job = 
        executeNetworkCall(scope, getRepo().userOperation(UserOperation.Register(model)), onLoading, onSuccess, onError, { doRegister(scope, model, onLoading, onSuccess, onError) })
    
    // Verify
    fun verify(scope: CoroutineScope, email: String, otp: String, onSuccess: (DataUserModel) -> Unit, onError: (String) -> Unit = {}, onLoading: (Boolean) -> Unit = {}) = doVerify(scope, InputUserModel(email = email, otp = otp), onLoading, onSuccess, onError)
    
    /**
     * The model carries only email and otp. Every other InputUserModel field is left at its
     * constructor default because the public method uses named arguments.
     */
    private fun doVerify(scope: CoroutineScope, model: InputUserModel, onLoading: (Boolean) -> Unit, onSuccess: (DataUserModel) -> Unit, onError: (String) -> Unit): Job = 
        executeNetworkCall(scope, getRepo().userOperation(UserOperation.Verify(model)), onLoading, onSuccess, onError, { doVerify(scope, model, onLoading, onSuccess, onError) })
    
    // ResendCode
    fun resendCode(scope: CoroutineScope, email: String, onSuccess: (ResultUserModel) -> Unit, onError: (String) -> Unit = {}, onLoading: (Boolean) -> Unit = {}) = doResend(scope, InputUserModel(email = email), onLoading, onSuccess, onError)
    
    /**
     * Success yields a ResultUserModel rather than the DataUserModel returned by the login and
     * verify calls.
     */
    private fun doResend(scope: CoroutineScope, model: InputUserModel, onLoading: (Boolean) -> Unit, onSuccess: (ResultUserModel) -> Unit, onError: (String) -> Unit): Job = 
        executeNetworkCall(scope, getRepo().userOperation(UserOperation.ResendCode(model)), onLoading, onSuccess, onError, { doResend(scope, model, onLoading, onSuccess, onError) })
    
    // ResendCodeForgot
    fun resendCodeForgot(scope: CoroutineScope, email: String, onSuccess: (ResultUserModel) -> Unit, onError: (String) -> Unit = {}, onLoading: (Boolean) -> Unit = {}) = doResendForgot(scope, InputUserModel(email = email), onLoading, onSuccess, onError)
    
    /**
     * Takes the same email-only model as doResend and differs only in sending the ResendCodeForgot
     * variant.
     */
    private fun doResendForgot(scope: CoroutineScope, model: InputUserModel, onLoading: (Boolean) -> Unit, onSuccess: (ResultUserModel) -> Unit, onError: (String) -> Unit): Job = 
        executeNetworkCall(scope, getRepo().userOperation(UserOperation.ResendCodeForgot(model)), onLoading, onSuccess, onError, { doResendForgot(scope, model, onLoading, onSuccess, onError) })
    
    // VerifyForgot
    fun verifyForgot(scope: CoroutineScope, email: String, otp: String, onSuccess: (ResultModel) -> Unit, onError: (String) -> Unit = {}, onLoading: (Boolean) -> Unit = {}) = doVerifyForgot(scope, InputUserModel(email = email, otp = otp), onLoading, onSuccess, onError)
    
    /**
     * Same email-plus-otp input as doVerify, but it sends VerifyForgot and its success callback
     * receives a ResultModel.
     */
    private fun doVerifyForgot(scope: CoroutineScope, model: InputUserModel, onLoading: (Boolean) -> Unit, onSuccess: (ResultModel) -> Unit, onError: (String) -> Unit): Job = 
        executeNetworkCall(scope, getRepo().userOperation(UserOperation.VerifyForgot(model)), onLoading, onSuccess, onError, { doVerifyForgot(scope, model, onLoading, onSuccess, onError) })
    
    // ResetPassword
    fun resetPassword(scope: CoroutineScope, password: String, confirmPassword: String, key: String, onSuccess: (Any) -> Unit, onError: (String) -> Unit = {}, onLoading: (Boolean) -> Unit = {}) = 
        doReset(scope, InputUserModel(password = password, confirmPassword = confirmPassword, key = key), onLoading, onSuccess, onError)
    
    /**
     * Sends the reset input (password, confirmPassword, key) as a UserOperation.ForgotPassword
     * operation; the other fields of the model keep their defaults.
     */
    private fun doReset(scope: CoroutineScope, model: InputUserModel, onLoading: (Boolean) -> Unit, onSuccess: (Any) -> Unit, onError: (String) -> Unit): Job = 
        executeNetworkCall(scope, getRepo().userOperation(UserOperation.ForgotPassword(model)), onLoading, onSuccess, onError, { doReset(scope, model, onLoading, onSuccess, onError) })
    
    // UpdateInfo
    fun updateInfo(scope: CoroutineScope, name: String, avatar: String, onSuccess: (DataUserModel) -> Unit, onError: (String) -> Unit = {}, onLoading: (Boolean) -> Unit = {}) = doUpdate(scope, name, avatar, onLoading, onSuccess, onError)
    
    /**
     * name and avatar go directly into UpdateInfo, and the lambda re-sends the same two strings.
     */
    private fun doUpdate(scope: CoroutineScope, name: String, avatar: String, onLoading: (Boolean) -> Unit, onSuccess: (DataUserModel) -> Unit, onError: (String) -> Unit): Job = 
        executeNetworkCall(scope, getRepo().userOperation(UserOperation.UpdateInfo(name, avatar)), onLoading, onSuccess, onError, { doUpdate(scope, name, avatar, onLoading, onSuccess, onError) })
    
    // Logout
    fun logout(scope: CoroutineScope, onSuccess: (Any) -> Unit, onError: (String) -> Unit = {}) = doLogout(scope, onSuccess, onError)
    
    /**
     * There is no onLoading here, so named arguments skip that parameter and executeNetworkCall's
     * own default for it applies. Logout is a singleton operation with no payload.
     */
    private fun doLogout(scope: CoroutineScope, onSuccess: (Any) -> Unit, onError: (String) -> Unit): Job = 
        executeNetworkCall(scope, getRepo().userOperation(UserOperation.Logout), onSuccess = onSuccess, onError = onError) { doLogout(scope, onSuccess, onError) }
    
    // Identifier
    fun identifier(scope: CoroutineScope, onSuccess: (Any) -> Unit, onError: (String) -> Unit = {}) = doIdentifier(scope, onSuccess, onError)
    
    /**
     * Built like doLogout: no payload and no loading callback, with success delivered as Any.
     */
    private fun doIdentifier(scope: CoroutineScope, onSuccess: (Any) -> Unit, onError: (String) -> Unit): Job = 
        executeNetworkCall(scope, getRepo().userOperation(UserOperation.Identifier), onSuccess = onSuccess, onError = onError) { doIdentifier(scope, onSuccess, onError) }
}
