/*
 * Loads the user's name, email and avatar from DBManager into three LiveData fields for the
 * settings screen. Without a token, or without a stored record, it sets all three to empty
 * strings.
 */
package com.example.cca.view_ver_2.home.frgaments.settings

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager

class SettingsNewViewModel: BaseViewModel(){

    var userName = MutableLiveData<String>()
    var emailUser = MutableLiveData<String>()
    var imageUser = MutableLiveData<String>()

    /**
     * Assigns LiveData.value directly, so it must be called on the main thread.
     */
    fun getUserInfo(){
        // tokenNew is used only when tokenUser is empty.
        val token = AppPreferences.tokenUser.ifEmpty { AppPreferences.tokenNew }
        if (token.isNotEmpty()){
            val userInfo = DBManager.getUserInfo()
            if (userInfo != null){
                userName.value = userInfo.name
                imageUser.value = userInfo.avatar
                emailUser.value = userInfo.email
            } else {
                userName.value = ""
                imageUser.value = ""
                emailUser.value = ""
            }
        }else{
            // With no token at all, AppPreferences.token is also cleared before the fields are
            // blanked.
            Log.e("getUserInfo","getUserInfo called null")
            AppPreferences.token = ""
            userName.value = ""
            imageUser.value = ""
            emailUser.value = ""
        }
    }
}
