/*
 * Holds the signed-in user's profile fields for a settings screen, loading them from the local
 * database and sending edits through a CreateAnAccount request. setup must run before logout or
 * updateInfo, because it creates the lateinit request object and fills userName, email and
 * imgAvatar. Success callbacks update or delete the local record and set isLogout or isUpdated
 * before the caller's completion runs.
 */
package com.example.cca.views.Settings.Profile

import android.util.Log

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.thirdparty.requestapi.CreateAnAccount

import com.example.cca.common.BaseViewModel

class ProfileViewModel : BaseViewModel() {
    private lateinit var createAnAccount: CreateAnAccount
    var isLogout: Boolean = false
    var isUpdated: Boolean = false
    var userName: String = ""
    var email: String = ""
    var imgAvatar: String = ""

    /**
     * Fills the fields only when a token is stored and DBManager returns a record; otherwise
     * earlier values stay, which are empty strings on the first call.
     */
    private fun getUserInfo() {
        val token = AppPreferences.token
        if (token != null) {
            val data = DBManager.getUserInfo()
            if (data != null) {
                this.apply {
                    // Null columns in the stored record become empty strings, so the fields are
                    // never null.
                    email = data.email.orEmpty()
                    userName = data.name.orEmpty()
                    imgAvatar = data.avatar.orEmpty()
                }
            }
        }
    }

    /**
     * Writes back only the name and avatar; email is not passed.
     */
    private fun updateInfoByRealm() {
        DBManager.updateUserInfo(username = userName, avatar = imgAvatar)
    }

    fun logout(completed: () -> Unit, failed: (String) -> Unit) {
        // On success the local user record is deleted before completed runs, so the caller already
        // sees cleared data.
        createAnAccount.logoutAction(completion = {
            isLogout = true
            Log.e("logoutAction", "logoutAction called")
            DBManager.deleteUserInfo()
            completed.invoke()
        }, failed = { message ->
            isLogout = false
            failed.invoke(message)
        })
    }

    fun setup() {
        // Repeated setup calls reuse one CreateAnAccount instance, while getUserInfo still reloads
        // the fields each time.
        if (!this::createAnAccount.isInitialized) {
            createAnAccount = CreateAnAccount(viewModel = this)
        }
        this.getUserInfo()
    }

    fun updateInfo(completed: () -> Unit, failed: (String) -> Unit) {
        Log.e("updateInfo", "update info called " + imgAvatar.toString())
        // The local record is written only on the success path, so a failed request leaves the
        // database unchanged.
        createAnAccount.updateInfoAction(
            username = userName,
            avatar = imgAvatar,
            completion = {
                Log.e("updateInfo", "updateInfo completed!!!")
                updateInfoByRealm()
                isUpdated = true
                completed.invoke()
            },
            failed = { message ->
                Log.e("updateInfo", "updateInfo failed!!!")
                isUpdated = false
                failed.invoke(message)

            }
        )
    }



}
