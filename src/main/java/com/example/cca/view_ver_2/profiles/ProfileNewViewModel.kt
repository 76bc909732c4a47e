package com.example.cca.view_ver_2.profiles

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.user.User
import com.example.cca.network.repository.UserService
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileNewViewModel: BaseViewModel() {
    private var userService: UserService? = null

    var userName = ""
    var email = ""
    var imgAvatar = ""

    var isUpdated = false
    var isLogout = false

    var imageChange: String = ""

    private fun getUserInfo(){
        // The user counts as signed in if either stored token is non-empty, with tokenUser checked
        // first.
        if ((AppPreferences.tokenUser.ifEmpty { AppPreferences.tokenNew }).isNotEmpty()) {
            val info = DBManager.userInfo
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
        // The failed callback is never called here, so callers only ever get completed.
        viewModelScope.launch {
            Firebase.auth.signOut()
            DBManager.deleteUserInfo()

            withContext(Dispatchers.Main){
                ChatAnalytics.send("logout_button_success")
                completed()
            }
        }
    }

    /**
     * The service is created once and reused; later calls only reload the cached user info.
     */
    fun setup(){
        if (userService == null) {
            userService = UserService(this)
        }
        getUserInfo()
    }

    fun updateInfo(
        completed: () -> Unit,
        failed: (String) -> Unit
    ) {
        // If setup() has not run, userService is null and neither callback fires. Both outcomes
        // clear imageChange.
        userService?.updateInfo(imageChange = imageChange, userName = userName, completion = {
            imageChange = ""

            Log.e("updateInfo", "updateInfo completed!!!")
            Log.e("updateInfo", "update info called user ${User.avatar} ---- ${User.name}")
            isUpdated = true
            completed()
        }, failed = {
            imageChange = ""

            Log.e("updateInfo", "updateInfo failed!!!")

            isUpdated = false
            failed(it)
        })
    }
}
