/*
 * Holds the profile screen's state. setup fills userName, email and imgAvatar from DBManager when
 * a user token exists, and blanks them otherwise. logout clears the local session only after the
 * server call succeeds: it signs out of Firebase, deletes the stored user info and runs
 * NetworkModule.handleLogout. updateInfo sends userName and imageChange to the server; on success
 * it copies the returned name and avatar into User and DBManager. Results are reported through the
 * completed and failed callbacks, and isLoading follows the update request.
 */
package com.example.cca.views.profiles

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.user.User
import com.example.cca.network.modules.NetworkModule
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileNewViewModel: BaseViewModel() {
    var userName = ""
    var email = ""
    var imgAvatar = ""

    /**
     * Set to true by a successful updateInfo and back to false by a failed one.
     */
    var isUpdated = false
    var isLogout = false

    /**
     * New avatar value for the next updateInfo call. Either outcome clears it, so a later update
     * without a new image sends "".
     */
    var imageChange: String = ""

    private fun getUserInfo(){
        // tokenNew is checked only when tokenUser is "". For example, tokenUser "" with a
        // non-empty tokenNew still counts as signed in.
        if ((AppPreferences.tokenUser.ifEmpty { AppPreferences.tokenNew }).isNotEmpty()) {
            val info = DBManager.getUserInfo()
            if (info != null) {
                userName = info.name.toString()
                imgAvatar = info.avatar.toString()
                email = info.email.toString()
            } else {
                userName = ""
                imgAvatar = ""
                email = ""
            }
        }else {
            Log.e("getUserInfo","getUserInfo called null")
            AppPreferences.tokenUser = ""
            userName = ""
            imgAvatar = ""
            email = ""
        }
    }

    fun logout(
        completed: () -> Unit,
        failed: (String) -> Unit,
    ) {
        // The server ends the session first; only then is the local session cleared.
        NetworkModule.user.logout(viewModelScope, onError = { failed(it) }, onSuccess = {
        viewModelScope.launch {
            Firebase.auth.signOut()
            DBManager.deleteUserInfo()
            NetworkModule.handleLogout()

            // The analytics event and the completed callback run on the main dispatcher after the
            // local cleanup finishes.
            withContext(Dispatchers.Main){
                ChatAnalytics.send("logout_button_success")
                completed()
            }
        }
        })
    }

    /**
     * Reloads the cached user info.
     */
    fun setup(){
        getUserInfo()
    }

    fun updateInfo(
        completed: () -> Unit,
        failed: (String) -> Unit
    ) {
        // Both outcomes clear imageChange.
        NetworkModule.user.updateInfo(viewModelScope, name = userName, avatar = imageChange, onLoading = { isLoading.postValue(it) }, onSuccess = {
            imageChange = ""
            User.name = it.name
            User.avatar = it.avatar
            DBManager.updateUserInfo(it.name, it.avatar)

            Log.e("updateInfo", "updateInfo completed!!!")
            Log.e("updateInfo", "update info called user ${User.avatar} ---- ${User.name}")
            isUpdated = true
            completed()
        }, onError = {
            imageChange = ""

            Log.e("updateInfo", "updateInfo failed!!!")

            isUpdated = false
            failed(it)
        })
    }
}
