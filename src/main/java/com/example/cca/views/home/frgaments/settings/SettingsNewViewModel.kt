package com.example.cca.views.home.frgaments.settings

import android.util.Log
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.user.User
import com.example.cca.model.remoteconfig.MoreAppModel
import com.example.cca.views.home.frgaments.settings.compose.SettingsUiState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SettingsNewViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(
        SettingsUiState(
            version = "ChatbotAI 10.6.8"
        )
    )
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()
    /**
     * The TypeToken keeps the element type, so Gson builds MoreAppModel items rather than untyped
     * maps.
     */
    private var type: Type = object : TypeToken<List<MoreAppModel>>() {}.type

    fun getUserInfo() {
        val hasLoggedIn = User.hasLoggedIn()
        // A missing or empty saved string gives no apps. Malformed JSON is caught, and a JSON null
        // falls back to an empty list, so moreApps is never null.
        val moreModels = if (AppPreferences.getMoreApp.isNullOrEmpty()) {
            emptyList<MoreAppModel>()
        } else {
            try {
                Gson().fromJson<List<MoreAppModel>>(
                    AppPreferences.getMoreApp,
                    type
                ) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        if (hasLoggedIn) {
            // update with copy leaves version and any fields not listed unchanged.
            _uiState.update {
                it.copy(
                    isLoggedIn = true,
                    userName = User.name,
                    emailUser = User.email,
                    imageUser = User.avatar,
                    userId = User.ID.toString(),
                    guestId = "${AppPreferences.idOfGuest}",
                    qonversionId = AppPreferences.qonversionId,
                    isPurchased = AppPreferences.isPurchased,
                    moreApps = moreModels
                )
            }
        } else {
            Log.e("getUserInfo", "getUserInfo called null")
            // Logged out: the stored token is cleared and the user fields reset to empty strings,
            // but guest id, qonversion id and purchase flag are still filled.
            AppPreferences.token = ""
            _uiState.update {
                it.copy(
                    isLoggedIn = false,
                    userName = "",
                    emailUser = "",
                    imageUser = "",
                    userId = "",
                    guestId = "${AppPreferences.idOfGuest}",
                    qonversionId = AppPreferences.qonversionId,
                    isPurchased = AppPreferences.isPurchased,
                    moreApps = moreModels
                )
            }
        }
    }

}
