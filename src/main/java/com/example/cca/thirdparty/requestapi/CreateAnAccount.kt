/*
 * Runs account actions for a BaseViewModel: login, Google login, logout, register, resend,
 * password reset, forgot code, profile update and verification. Each public action sets the view
 * model's loading flag and stores a coroutine launched on Dispatchers.IO in the view model's job.
 * A later action overwrites that job, so the job holds only the most recent request. Requests run
 * off the main thread, while their errors and results reach the failed and completion callbacks on
 * Dispatchers.Main. Successful verification saves the returned token to AppPreferences and stores
 * the user, with a saved avatar path, through DBManager.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.InputUserModel
import com.example.cca.model.ResponseUserModel
import com.example.cca.model.ResultModel
import com.example.cca.model.ResultUserModel
import com.example.cca.network.FTApi
import com.example.cca.network.FTRepository
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.example.cca.common.BaseViewModel
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.doAsync

/**
 * Every action shares the view model's isLoading() and job, and it sets isLoading().value on the
 * calling thread before it launches any coroutine.
 */
class CreateAnAccount(viewModel: BaseViewModel){
    /**
     * Error and result handlers switch to this Main dispatcher, so callbacks run on the main
     * thread.
     */
    internal val dispatcher: CoroutineDispatcher = Dispatchers.Main
    internal val mViewModel: BaseViewModel = viewModel

    /**
     * The avatar is downloaded on the background thread started by doAsync (SaveImage) and saved in
     * the app's files on the main thread (SaveImageCallback), which then calls back with its path;
     * without an avatar, or when it can't be had, the path is empty.
     */
    internal fun saveImage(image: String?, callBack: (String)-> Unit){
        // The holder starts as an empty string, which is the path reported when nothing gets
        // saved, and a null image is passed on as an empty string.
        val path = Ref.ObjectRef<String>().apply { element = "" }
        doAsync(task = SaveImage(image.orEmpty(), Ref.ObjectRef(), callBack, path))
    }

    /**
     * Wraps the file at the given path as a multipart/form-data body without checking that the
     * file exists, and returns null for a null path.
     */
    private fun toRequestBodyFile(value: String?): RequestBody? {
        if (value == null)
            return null
        val file: File = File(value)
        return file.asRequestBody("multipart/form-data".toMediaTypeOrNull());
    }

    /**
     * Wraps a string as a text/plain body and returns null for null, and updateInfoAction uses it
     * for the username.
     */
    private fun toRequestBodyString(value: String?): RequestBody? {
        if (value == null)
            return null
        return value.toRequestBody("text/plain".toMediaTypeOrNull());
    }

    fun loginAction(user: InputUserModel, completion: ()-> Unit, failed: (message: String)-> Unit) {
        this.mViewModel.let {
            it.isLoading().value = true
            it.job = CoroutineScope(Dispatchers.IO).launch {

                // The arguments pass failed before completion, so by its parameter types this call
                // reaches a different loginAction overload, not the enclosing function.
                loginAction(user, failed, completion)
            }
        }
    }
    
    fun loginGoogleAction(token: String, completion: ()-> Unit, failed: (message: String)-> Unit) {
        this.mViewModel.let {
            it.isLoading().value = true
            it.job = CoroutineScope(Dispatchers.IO).launch {
                // As in loginAction, the argument order selects another loginGoogleAction overload
                // rather than recursing.
                loginGoogleAction(token, failed, completion)
            }
        }
    }
    

    fun logoutAction(completion: ()-> Unit, failed: (message: String)-> Unit) {
        this.mViewModel.let {
            it.isLoading().value = true
            it.job = CoroutineScope(Dispatchers.IO).launch {

                // On an exception responseModel stays null, and the error is reported from a
                // separately launched main-thread coroutine, while logoutActionResult still
                // receives the model afterwards.
                var responseModel: ResultUserModel? = null
                try {
                    // Each request builds a new repository and API client.
                    val repository = FTRepository(FTApi())
                    responseModel = repository.logout()
                } catch (e: Exception) {
                    CoroutineScope(dispatcher).launch {
                        logoutActionError(e, failed)
                    }
                }

                withContext(dispatcher) {
                    logoutActionResult(responseModel, completion, failed)
                }
            }
        }
    }

    fun registerAction(user: InputUserModel, completion: ()-> Unit, failed: (message: String)-> Unit) {
        this.mViewModel.let {
            it.isLoading().value = true
            it.job = CoroutineScope(Dispatchers.IO).launch {

                // The helper receives this instance, whose internal dispatcher and mViewModel are
                // visible to it within the module.
                createAnAccountRegisterRequest(user, this@CreateAnAccount, failed, completion)
            }
        }
    }

    fun resendAction(user: InputUserModel, completion: ()-> Unit, failed: (message: String)-> Unit) {
        this.mViewModel.let {
            it.isLoading().value = true
            it.job = CoroutineScope(Dispatchers.IO).launch {

                createAnAccountResendRequest(user, this@CreateAnAccount, failed, completion)
            }
        }
    }

    fun resetPasswordAction(user: InputUserModel, completion: ()-> Unit, failed: (message: String)-> Unit) {
        this.mViewModel.let {
            it.isLoading().value = true
            it.job = CoroutineScope(Dispatchers.IO).launch {

                resetPasswordAction(user, failed, completion)
            }
        }
    }

    fun sendCodeForgotAction(user: InputUserModel, completion: ()-> Unit, failed: (message: String)-> Unit) {
        this.mViewModel.let {
            it.isLoading().value = true
            it.job = CoroutineScope(Dispatchers.IO).launch {

                sendCodeForgotAction(user, failed, completion)
            }
        }
    }

    fun updateInfoAction(username: String, avatar: String, completion: ()-> Unit, failed: (message: String)-> Unit) {
        this.mViewModel.let {
            it.isLoading().value = true
            // The avatar part is built on the calling thread before launching, and an empty avatar
            // path leaves it null. For example, "/files/a.jpg" gives a form part named avatar with
            // filename a.jpg.
            var avartar_value: MultipartBody.Part? = null
            if (avatar.length > 0) {
                val file = File(avatar)
                val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                avartar_value = MultipartBody.Part.createFormData("avatar", file.name, requestFile);
            }

            it.job = CoroutineScope(Dispatchers.IO).launch {
                var responseModel: ResultUserModel? = null
                try {
                    val repository = FTRepository(FTApi())

                    // The username is sent as a text/plain body.
                    responseModel = repository.updateInfo(toRequestBodyString(username), avartar_value)
                } catch (e: Exception) {
                    CoroutineScope(dispatcher).launch {
                        updateInfoActionError(e, failed)
                    }
                }
                withContext(dispatcher) {
                    updateInfoActionResult(responseModel, completion, failed)
                }
            }
        }
    }

    fun verifyAction(user: InputUserModel, completion: ()-> Unit, failed: (message: String)-> Unit) {
        this.mViewModel.let {
            it.isLoading().value = true
            it.job = CoroutineScope(Dispatchers.IO).launch {

                verifyRequest(user, failed, completion)
            }
        }
    }

    fun verifyForgotAction(user: InputUserModel, completion: (token: String)-> Unit, failed: (message: String)-> Unit) {
        this.mViewModel.let {
            it.isLoading().value = true
            it.job = CoroutineScope(Dispatchers.IO).launch {

                verifyForgotRequest(user, failed, completion)
            }
        }
    }

    /**
     * Calls verify on the current dispatcher, then handles the response on Main, and a thrown
     * exception yields a null model that skips the let block entirely.
     */
    suspend fun verifyRequest(user: InputUserModel, failed:(String)->Unit,
                                  completion: () -> Unit){
        val model: ResponseUserModel? = try {
            val repository = FTRepository(FTApi())
            repository.verify(user)
        } catch (e: Exception) {
            CoroutineScope(dispatcher).launch {
                mViewModel.isLoading().value=false
                Log.e("error_request", "message "+ e.message)
                failed(e.message.toString())
            }

            null
        }
        withContext(dispatcher){
            // Cancels the job stored on the view model, which is the one running this request when
            // it is started from verifyAction.
            mViewModel.job.cancel()
            Log.e("registerAction", " registerAction called "+model)
            model?.let {
                // Code 200 means success, and the same data.token is written to both the token and
                // tokenUser preferences.
                if (it.code == 200) {
                    AppPreferences.token = it.data.token
                    AppPreferences.tokenUser = it.data.token
                    // Completion waits for the avatar callback, so the user is saved with the
                    // stored avatar path, or with an empty string when there is none.
                    saveImage(it.data.avatar) { avatar ->
                        DBManager.saveUserInfo(it.data, avatar)
                        completion()
                    }
                } else {
                    failed(it.message)
                }
                // Loading is cleared here only when a model arrived, and after an exception the
                // error coroutine clears it instead.
                mViewModel.isLoading().value=false
            }
        }
    }
    /**
     * Follows the verifyRequest flow but stores no session and passes a reset key to completion,
     * and because loading is cleared after the let block, it resets even when the model is null.
     */
    suspend fun verifyForgotRequest(user: InputUserModel, failed:(String)->Unit,
                             completion: (String) -> Unit){
        val model: ResultUserModel? = try {
            val repository = FTRepository(FTApi())
            repository.verifyForgot(user)
        } catch (e: Exception) {
            CoroutineScope(dispatcher).launch {
                mViewModel.isLoading().value=false
                Log.e("error_request", "message "+ e.message)
                failed(e.message.toString())
            }
            null
        }
        withContext(dispatcher){
            mViewModel.job.cancel()
            Log.e("registerAction", " registerAction called "+model)
            model?.let {
                if (it.code == 200) {
                    // The payload is untyped; round-trip it through JSON to read the reset key
                    val resultModel = Gson().fromJson(Gson().toJson(
                        it.data), ResultModel::class.java)
                    Log.e("resetPassword", "reset password "+resultModel)
                    // verifyForgotAction's completion receives this key as its token argument.
                    completion(resultModel.key)
                } else {
                    failed(it.message)
                }
            }
            mViewModel.isLoading().value=false
        }
    }
}
