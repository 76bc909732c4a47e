/*
 * Handles a login response after cancelling the view model's job: code 200 stores the token, saves
 * the avatar and user record, then calls completion, while other codes pass the message to the
 * failure callback.
 */
package com.example.cca.thirdparty.requestapi

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.ResponseUserModel

internal class LoginResponseAction(private val account: CreateAnAccount,
                                   private val responseJson: ResponseUserModel?,
                                   private val failed: (message: String) -> Unit,
                                   private val completion: () -> Unit) {
    fun run() {
        account.mViewModel.job.cancel()
        var img: String? = null
        if (responseJson != null && responseJson.data != null)
            img = responseJson.data.avatar
        Log.e("registerAction", " loginAction called " + img)
        // A null response returns without clearing loading or calling either callback.
        if (responseJson != null) {
            account.mViewModel.isLoading().value = false
            if (responseJson.code == 200) {
                AppPreferences.setToken(responseJson.data.token)
                AppPreferences.setTokenUser(responseJson.data.token)
                account.saveImage(responseJson.data.avatar) { path ->

                    DBManager.saveUserInfo(responseJson.data, path)
                    // Completion fires only after saveImage reports the path and the user info is
                    // stored.
                    completion()
                }

            } else {
                failed.invoke(responseJson.message)
            }
        }
    }
}
