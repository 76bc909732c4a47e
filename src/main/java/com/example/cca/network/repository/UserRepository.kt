/*
 * Wraps the user account endpoints (registration, verification, login, password reset, profile
 * update, logout, identifier and token refresh) and resets local state when a session ends. Each
 * endpoint method hands an `api` call to `executeApiCall` from `BaseRepository` and returns a
 * `Flow` of `BaseResource`, optionally tagged with a request key. `tokenExpired` turns a failed
 * call's `ErrorModel` into one of three outcomes: a token refresh, an ended session, or an error
 * string for the caller. Results reach callers through callbacks fired by result collectors, some
 * of which receive this repository. `handleLogout` clears preferences and in-memory user state,
 * and launches data cleanup on `repositoryScope`.
 */
package com.example.cca.network.repository

import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.VIPStatusManager
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.ErrorModel
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.InputUserModel
import com.example.cca.model.network_model.user.ResultModel
import com.example.cca.model.network_model.user.ResultUserModel
import com.example.cca.model.network_model.user.User
import com.example.cca.network.ApiErrorType
import com.example.cca.network.operations.UserOperation
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Repository for all user-related API and storage operations.
 */
class UserRepository(
    internal val repositoryScope: CoroutineScope
) : BaseRepository() {
    private val tag = "UserRepository"

    // --- Auth/User API Operations ---
    internal fun registerNew(userModel: InputUserModel): Flow<BaseResource<Any>> = executeApiCall<Any>(
        apiCall = { api.registerUser(
            email = userModel.mEmail,
            password = userModel.mPassword,
            confirmPassword = userModel.mConfirmPassword,
            fullName = userModel.mFullName
        ) },
        showLoadingState = true,
        requestKey = connectionOptimizer.generateRequestKey("register", mapOf("email" to userModel.mEmail))
    )

    /**
     * The key includes both email and OTP, so each new code yields a distinct key for the same
     * email.
     */
    internal fun verify(userModel: InputUserModel): Flow<BaseResource<DataUserModel>> =
        executeApiCall(
            apiCall = { api.verifyUser(email = userModel.mEmail, code = userModel.mOTP) },
            showLoadingState = true,
            requestKey = connectionOptimizer.generateRequestKey("verify", mapOf("email" to userModel.mEmail, "code" to userModel.mOTP))
        )

    internal fun resend(userModel: InputUserModel): Flow<BaseResource<ResultUserModel>> =
        executeApiCall(
            apiCall = { api.resendUser(email = userModel.mEmail) },
            showLoadingState = true,
            requestKey = connectionOptimizer.generateRequestKey("resend", mapOf("email" to userModel.mEmail))
        )

    /**
     * Uses a fixed key, so every user info request shares one key.
     */
    fun getUserInfo(): Flow<BaseResource<DataUserModel>> = executeApiCall(
        apiCall = { api.getUserInfo() },
        showLoadingState = true,
        requestKey = "get_user_info"
    )

    internal fun login(userModel: InputUserModel): Flow<BaseResource<DataUserModel>> = executeApiCall(
        apiCall = { api.loginUser(
            email = userModel.mEmail,
            password = userModel.mPassword,
        ) },
        showLoadingState = true,
        requestKey = connectionOptimizer.generateRequestKey("login", mapOf("email" to userModel.mEmail))
    )

    /**
     * Only the first ten characters of the Google token go into the key, so the full token never
     * appears in it.
     */
    internal fun loginGG(tokenGG: String): Flow<BaseResource<DataUserModel>> =
        executeApiCall(
            apiCall = { api.loginGoogleUser(tokenGG = tokenGG) },
            showLoadingState = true,
            requestKey = connectionOptimizer.generateRequestKey("login_google", mapOf("token" to tokenGG.take(10)))
        )

    internal fun sendCodeForgot(userModel: InputUserModel): Flow<BaseResource<ResultUserModel>> =
        executeApiCall(
            apiCall = { api.forgotPasswordSendCode(email = userModel.mEmail) },
            showLoadingState = true,
            requestKey = connectionOptimizer.generateRequestKey("forgot_password", mapOf("email" to userModel.mEmail))
        )

    internal fun verifyForgotPassword(userModel: InputUserModel): Flow<BaseResource<ResultModel>> =
        executeApiCall(
            apiCall = {
                api.verifyForgotPasswordUser(
                    email = userModel.mEmail,
                    code = userModel.mOTP
                ) },
            showLoadingState = true,
            requestKey = connectionOptimizer.generateRequestKey("verify_forgot", mapOf("email" to userModel.mEmail, "code" to userModel.mOTP))
        )

    /**
     * Only the reset key goes into the request key; the passwords are left out.
     */
    internal fun newPassword(userModel: InputUserModel): Flow<BaseResource<Any>> =
        executeApiCall(
            apiCall = { api.newPasswordUser(
                key = userModel.mKey,
                password = userModel.mPassword,
                confirmPassword = userModel.mConfirmPassword,
            ) },
            showLoadingState = true,
            requestKey = connectionOptimizer.generateRequestKey("new_password", mapOf("key" to userModel.mKey))
        )

    /**
     * Arguments are positional: no loading state and a null request key.
     */
    internal fun updateInfo(
        newName: String,
        image: String
    ): Flow<BaseResource<DataUserModel>> =
        executeApiCall({ updateInfoRequest(image, newName) }, false, null)

    internal fun logout(): Flow<BaseResource<Any>> = executeApiCall({api.logoutUser()}, true, "logout")

    internal fun identifier(): Flow<BaseResource<DataUserModel>> =
        executeApiCall({ api.identifier() }, true, "identifier")

    /**
     * Private; reached only through `refreshToken`, when the error type is `TOKEN_EXPIRED`.
     */
    private fun expired(): Flow<BaseResource<DataUserModel>> =
        executeApiCall({ api.refreshToken() }, true, "refresh_token")

    suspend fun tokenExpired(errorModel: ErrorModel?, callback: (Boolean, String) -> Unit) {
        // A missing error is reported as failure with an empty message.
        if (errorModel == null) {
            callback(false, "")
            return
        }
        val errorType = errorModel?.type

        when {
            errorType == ApiErrorType.TOKEN_EXPIRED.value -> {
                // The caller's result comes from the refresh collector, not from this method.
                refreshToken { isSuccess, message ->
                    callback(isSuccess, message)
                }
            }

            // A rejected refresh token, a missing token and a failed user info fetch are all
            // handled as an ended session.
            errorType == ApiErrorType.REFRESH_TOKEN_EXPIRED.value ||
                    errorType == ApiErrorType.TOKEN_REQUIRE.value ||
                    errorType == "get_user_info_failed" -> {
                handleUserSessionExpired(callback)
            }
            // These branches pass the error type's value as the message, so callers can tell an
            // empty point balance or a policy violation apart from the generic `(false, "")`.
            errorType == ApiErrorType.EMPTY_POINT.value -> {
                callback(false, ApiErrorType.EMPTY_POINT.value)
            }
            errorType == ApiErrorType.CONTENT_POLICY_VIOLATION.value -> {
                callback(false, ApiErrorType.CONTENT_POLICY_VIOLATION.value)
            }
            else -> {
                callback(false, "")
            }
        }
    }

    private suspend fun refreshToken(callback: (Boolean, String) -> Unit) {
        // The collector receives this repository as well as the callback, so it can call back into
        // it.
        expired().collect(RefreshTokenResultCollector<DataUserModel>(callback ,this@UserRepository))
    }

    suspend fun handleUserSessionExpired(callback: (Boolean, String) -> Unit) {
        // A logged-in user is fully logged out and the caller gets `USER_SESSION_EXPIRED`. A guest
        // instead has `tokenNew` blanked and a fresh identifier requested, and the caller gets
        // that request's success flag with an empty message.
        if (User.hasLoggedIn()) {
            handleLogout()
            callback(false, ApiErrorType.USER_SESSION_EXPIRED.value)
        } else {
            AppPreferences.tokenNew = ""
            identifierWithCallback { result ->
                callback(result, "")
            }
        }
    }

    suspend fun identifierWithCallback(callback: (Boolean) -> Unit) {
        // Suspends until the identifier flow completes.
        identifier().collect(IdentifierResultCollector<DataUserModel>(callback))
    }

    suspend fun handleGetUserInfo(callback: (Boolean) -> Unit) {
        // A logged-in user reports success at once, with no network call.
        if (User.hasLoggedIn()) {
            callback(true)
        } else {
            getUserInfo().collect(UserInfoResultCollector<DataUserModel>(callback, this@UserRepository) )
        }
    }

    /**
     * Not suspending: the preference and singleton resets below finish before return, but the two
     * launched cleanup jobs are not awaited and may still be running afterwards.
     */
    fun handleLogout() {
        // Sign out from Firebase
        Firebase.auth.signOut()
        // Resets conversation sync to timestamp 0 and page 1, so a later sync starts over from the
        // first page.
        AppPreferences.timestampLastSyncConversation = 0L
        AppPreferences.lastSyncedPageConversation = 1

        // User data is cleared on the IO dispatcher, while purchase data is cleared on Main.
        repositoryScope.launch(Dispatchers.IO) {
            clearUserData()
        }
        repositoryScope.launch(Dispatchers.Main) {
            clearPurchaseData()
        }
        
        // Logout from Qonversion
        ChataiNWQon.logoutQonversion()

        // Clear user data from App Preferences
        AppPreferences.apply {
            // Both user and guest IDs are zeroed, and all token fields are emptied.
            idOfUser = 0
            idOfGuest = 0
            emailOfUser = ""
            nameOfUser = ""
            uuidr = ""
            tokenNew = ""
            tokenUser = ""
            token = ""
            pointOfUser = 0
            genImageCredits = 0
            purchased = false
        }

        // Clear user model
        User.clear()

        // Reset VIP status
        VIPStatusManager.reset()

        // Reset app opening state
        AppOpeningManager.reset()
    }

    /**
     * Builds a cold flow: `collectUserOperation` emits into the flow's collector only when it is
     * collected. `flowOn` moves that upstream work to IO, and `cancellable` checks for
     * cancellation on each emission.
     */
    fun <T> userOperation(operation: UserOperation): Flow<BaseResource<T>> {
        return flow {
            collectUserOperation<T>(this, operation)
        }.flowOn(Dispatchers.IO)
            .cancellable()
    }

}
