/*
 * Loads the stored user's name, email and avatar into LiveData for the settings screen. When no
 * user can be found, it clears the token and blanks all three fields.
 */
package com.example.cca.views.Settings

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.common.BaseViewModel

class SettingsViewModel : BaseViewModel() {

    var userName = MutableLiveData<String>()
    var emailUser = MutableLiveData<String>()
    var imageUser = MutableLiveData<String>()

    fun getUserInfo() {
        // The database is read only when a token exists, so both a missing token and a missing
        // record give null.
        val user = AppPreferences.token?.let { DBManager.getUserInfo() }
        if (user == null) {
            Log.e("getUserInfo", "getUserInfo called null" )
            // Clears the token so the app no longer treats the session as signed in. The fields
            // are set to empty strings rather than left holding old values.
            AppPreferences.setToken(null)
            userName.value = ""
            imageUser.value = ""
            emailUser.value = ""

        } else {
            // Assigning .value dispatches synchronously, so this method must be called on the main
            // thread.
            userName.value = user.name
            imageUser.value = user.avatar
            emailUser.value = user.email
        }
    }
}
