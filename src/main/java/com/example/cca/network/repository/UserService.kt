/*
 * Turns account actions (reading the profile, registration, email and OTP checks, sign-in, Google
 * login, password reset, logout, profile update, credit top-up, app-open reporting and default
 * services) into network calls whose results come back through caller callbacks. Each request
 * method launches a coroutine in the owning view model's viewModelScope and hands the Job to
 * setJob. It then gets a flow from ApiService and collects it with a collector object built from
 * the callbacks, and usually from this service too. A few methods check input first and call
 * failed at once, without a coroutine or a request. handlerSignInSuccess holds the shared step
 * that stores a signed-in user's token, details and purchase flag.
 */
package com.example.cca.network.repository

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.InputUserModel
import com.example.cca.model.network_model.user.User
import com.example.cca.network.ApiService
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The view model's scope owns every coroutine launched here, so clearing the view model cancels
 * any collection still running.
 */
class UserService constructor(
    internal val mViewModel: BaseViewModel
) {
    /**
     * Log tag used by updateInfo and the openApp2 methods.
     */
    internal val tag = "UserService"
    internal val dispatcher: CoroutineDispatcher = Dispatchers.Main
    /**
     * A single ApiService instance backs every request made by this service.
     */
    val repository = ApiService()

    //user acc
    fun getUserInformation(completed: () -> Unit, failed: (String) -> Unit) {

        // The launched Job goes to the view model through setJob before the request runs inside
        // it.
        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                val request = repository.getUserInfo()
                request.collect(UserServiceGetUserInformationCollector(
                    this@UserService,completed, failed
                ))
            }
        )
    }

    //used for create new acc
    fun registerNew(userModel: InputUserModel, completed: () -> Unit, failed: (String) -> Unit) {
        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                val request = repository.registerNew(userModel)
                request.collect(RegisterNewCollector(
                    this@UserService, completed, failed
                ))
            }
        )
    }

    fun verifyEmail(userModel: InputUserModel, completed: () -> Unit, failed: (String) -> Unit) {

        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                val request = repository.verify(userModel)
                // This collector takes failed before completed, the reverse of registerNew's
                // order, so keep the arguments matched to its constructor.
                request.collect(VerifyEmailCollector(
                    this@UserService,failed,completed
                ))
            }
        )
    }

    @SuppressLint("LogNotTimber")
    fun signIn(userModel: InputUserModel, completed: () -> Unit, failed: (ArrayList<Int>,String) -> Unit) {
        // When this check fails, no request is made: failed gets the list from positionEmpty and
        // an empty message string.
        if (userModel.checkSignInNotEmpty()) {
            mViewModel.setJob(
                mViewModel.viewModelScope.launch {
                    val request = repository.login(userModel)
                    request.collect(
                        SignInCollector(
                            this@UserService, completed, failed)
                    )
                }
            )
        } else {
            Log.e("handleRegister", "handleRegister error")
            failed(
                userModel.positionEmpty(),
                ""
            )
        }
    }

    fun loginGoogle(token: String,completed: () -> Unit, failed: (String) -> Unit){
        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                val request = repository.loginGG(token)
                // Like verifyEmail, this collector takes failed before completed.
                request.collect(UserServiceLoginGoogleCollector(
                    this@UserService,failed,completed
                ))
            }
        )
    }

    /**
     * Stores the same token as both tokenNew and tokenUser, saves the user in DBManager, then
     * builds User from the same model. purchased becomes true only when vip converts to 1, so a
     * vip of 1 gives true and 0 gives false.
     */
    internal fun handlerSignInSuccess(dataUserModel: DataUserModel) {
        AppPreferences.tokenNew = dataUserModel.token
        AppPreferences.tokenUser = dataUserModel.token
        DBManager.saveUserInfo(dataUserModel)
        AppPreferences.purchased = dataUserModel.vip.toInt() == 1
        User.create(dataUserModel)
    }


    // -------------------------------- START VERIFY ACCOUNT --------------------------------

    fun resendOTP(userModel: InputUserModel, completed: () -> Unit, failed: (String) -> Unit) {

        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                val request = repository.resend(userModel)
                request.collect(ResendOtpCollector(
                    this@UserService,completed,failed
                ))
            }
        )
    }

    // -------------------------------- START RESET ACCOUNT --------------------------------

    fun sendCode(userModel: InputUserModel, completed: () -> Unit, failed: (String) -> Unit) {

        // An invalid email ends here with the code "not_valid", passed straight to failed with no
        // request launched.
        if (userModel.isEmailValid()) {
            mViewModel.setJob(
                mViewModel.viewModelScope.launch {
                    val request = repository.sendCodeForgot(userModel)
                    request.collect(SendCodeCollector(
                        this@UserService,failed,completed
                    ))
                }
            )
        } else {
            failed("not_valid")
        }
    }

    fun verifyForgot(userModel: InputUserModel, completed: (String) -> Unit, failed: (String) -> Unit) {
        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                val request = repository.verifyForgotPassword(userModel)
                // Unlike the other collectors, this one gets no service reference, and its
                // completed callback receives a String.
                request.collect(VerifyForgotCollector(
                    completed, failed
                ))
            }
        )
    }

    @SuppressLint("LogNotTimber")
    fun resetPassword(
        userModel: InputUserModel,
        completed: () -> Unit,
        failed: (String) -> Unit
    ) {

        // The checks run in order and the first true one picks the code. For example, when
        // checkPasswordNotEmpty is true, the result is "password_empty" whatever the later checks
        // would say. An empty string means every check passed.
        val errorMessage = when {
            userModel.checkPasswordNotEmpty() -> "password_empty"
            userModel.checkConfirmPasswordNotEmpty() -> "confirm_password_empty"
            userModel.unComparePassword() -> "not_equal"
            !userModel.isPasswordValid() -> "not_valid"
            else -> ""
        }

        Log.e("InputUserModel", "InputUserModel called $errorMessage")

        // Only the empty code reaches the network, and any other code goes to failed
        // synchronously.
        if (errorMessage.isEmpty()) {
            mViewModel.setJob(
                mViewModel.viewModelScope.launch {
                    val request = repository.newPassword(userModel)
                    request.collect(
                        ResetPasswordCollector(
                            this@UserService, completed, failed
                        )
                    )
                }
            )
        } else {
            failed(errorMessage)
        }
    }

    fun logout(completed: () -> Unit, failed: (String) -> Unit) {

        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                val request = repository.logout()
                request.collect(UserServiceLogoutCollector(
                    this@UserService, completed, failed
                ))
            }
        )
    }

    fun updateInfo(imgAvatar: String, userName: String, completed: () -> Unit, failed: (String) -> Unit) {
        Log.e(tag, "update info called")
        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                // The action is built and invoked at once inside the coroutine, so its work runs
                // in viewModelScope under the registered Job.
                UpdateInfoAction(imgAvatar,this@UserService, userName, completed, failed)()
            }
        )
    }

    fun addPointCredits(
        point: Int,
        transactionID:String ,
        unit: Int = 1,
        callBack: (result: Boolean,text:String) -> Unit)
    {

        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                val request = repository.addPointCredits(point,transactionID, unit)
                // Here `this` is the launched coroutine's scope, not the service. The collector
                // also gets point, transactionID and unit, which defaults to 1.
                request.collect(UserServiceAddPointCreditsCollector(
                    this, this@UserService,callBack,point,transactionID, unit
                ))
            }
        )
    }

    fun openApp2(isVip:Int, callBack: (result: Boolean,text:String) -> Unit){
        var userInfo = DBManager.getUserInfo()
        Log.e(tag, "openapp 2 email ${userInfo?.email}")
        // The stored email is sent as the identifier, and only a null email or a missing user
        // falls back to AppPreferences.uuidr. An empty email string is still sent, but the check
        // below keeps it from being set as the Qonversion email property.
        var fcmToken = userInfo?.email?:AppPreferences.uuidr
        var email = userInfo?.email
        email?.let {
            if (!email.isNullOrEmpty()) {
                NWQonversion.shared.setUserPropertyOnQonversion(QUserPropertyKey.Email, userInfo?.email.toString())
            }
        }

        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                val request = repository.openApp2(fcmToken,isVip)
                request.collect(UserServiceOpenApp2Collector(this@UserService,  callBack, isVip))
            }
        )
    }

    /**
     * Builds the request the same way as openApp2 and differs only in the collector used, so
     * changes to the identifier logic need making in both.
     */
    fun openApp2OnlyInSplash(isVip:Int, callBack: (result: Boolean,text:String) -> Unit){
        var userInfo = DBManager.getUserInfo()
        Log.e(tag, "openapp 2 email ${userInfo?.email}")
        var fcmToken = userInfo?.email?:AppPreferences.uuidr
        var email = userInfo?.email
        email?.let {
            if (!email.isNullOrEmpty()) {
                NWQonversion.shared.setUserPropertyOnQonversion(QUserPropertyKey.Email, userInfo?.email.toString())
            }
        }

        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                val request = repository.openApp2(fcmToken,isVip)
                request.collect(OpenApp2OnlyInSplashCollector(this@UserService,  callBack, isVip))
            }
        )
    }

    /**
     * The caller gets only a Boolean, and no message text, from the collector.
     */
    fun getDefaultServices(completion: (result: Boolean) -> Unit) {
        mViewModel.setJob(
            mViewModel.viewModelScope.launch {
                val request = repository.getDefaultService()
                request.collect(UserServiceGetDefaultServicesCollector(this@UserService, completion))
            }
        )
    }

}
