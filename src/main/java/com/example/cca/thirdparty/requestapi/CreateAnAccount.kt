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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateAnAccount {
    suspend fun verifyAction(user: InputUserModel, failed:(String)->Unit,
                                  completion: () -> Unit){
        // A network or parsing exception becomes null, so the steps below still run and only the
        // non-null branch reports a result.
        val model: ResponseUserModel? = try {
            val repository = FTRepository(FTApi())
            repository.verify(user)
        } catch (e: Exception) {
            // Failure is reported from a separate coroutine on dispatcher; this function does not
            // wait for it before continuing.
            CoroutineScope(dispatcher).launch {
                mViewModel.isLoading().value=false
                Log.e("error_request", "message "+ e.message)
                failed(e.message.toString())
            }

            null
        }
        withContext(dispatcher){
            // This cancel runs on every path, including after a request that threw.
            mViewModel.job.cancel()
            Log.e("registerAction", " registerAction called "+model)
            model?.let {
                // Any code other than 200 is passed to failed with the server message, and the
                // token is left unchanged.
                if (it.code == 200) {
                    AppPreferences.token = it.data.token
                    // completion runs only from saveImage's callback, after the user info has been
                    // saved with the returned avatar value.
                    saveImage(it.data.avatar) { avatar ->
                        DBManager.saveUserInfo(it.data, avatar)
                        completion()
                    }
                } else {
                    failed(it.message)
                }
                // Inside let, so a null model leaves the loading flag to the catch path.
                mViewModel.isLoading().value=false
            }
        }
    }
    suspend fun verifyForgotAction(user: InputUserModel, failed:(String)->Unit,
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
                    completion(resultModel.key)
                } else {
                    failed(it.message)
                }
            }
            // Outside let, so the loading flag is cleared even when the request threw.
            mViewModel.isLoading().value=false
        }
    }
}
