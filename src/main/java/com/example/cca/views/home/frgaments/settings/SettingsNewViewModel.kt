/*
 * Holds the settings screen state in one StateFlow and derives the list rows from it. getUserInfo
 * reads the login status, user details, ids, purchase flag and a stored JSON list of other apps,
 * then copies them into the state. Each state update reruns the row builder in settingItems, whose
 * LiveData hands the new list to observers. The initial state already carries a version label, and
 * nothing here changes it, so the version row always shows that value.
 */
package com.example.cca.views.home.frgaments.settings

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.example.cca.R
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.model.SettingItem
import com.example.cca.model.network_model.user.User
import com.example.cca.model.remoteconfig.MoreAppModel
import com.example.cca.thirdparty.getString
import com.example.cca.views.home.frgaments.settings.compose.SettingsUiState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class SettingsNewViewModel : BaseViewModel() {
    /**
     * Backing state, written only through update in getUserInfo; the version label is fixed here
     * at construction and kept by every copy.
     */
    private val _uiState = MutableStateFlow(
        SettingsUiState(
            version = "ChatbotAI 10.6.8"
        )
    )
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * The same state as rows of the older settings list (SettingsNewFragment): headers 1, 4, 8
     * and 12 (15 before the other apps), account 2, upgrade 3, points 5, language 6, share 9,
     * rate 10, feedback 11, terms 13, privacy 14, then the version.
     */
    val settingItems: LiveData<List<SettingItem>> = uiState.map { state ->
        buildList {
            add(SettingItem(1, getString(R.string.settings), 0, SettingItem.TYPE_HEADER))
            // Name, email, avatar and purchase flag come from the state, so before getUserInfo
            // runs this row shows the empty defaults.
            add(SettingItem(2, state.userName, R.drawable.img_placeholder_bot, SettingItem.TYPE_PROFILE,
                state.emailUser, state.isPurchased, avatar = state.imageUser))
            // The upgrade row appears only for users without a purchase, so a purchased user's
            // list is one row shorter.
            if (!state.isPurchased) add(SettingItem(3, getString(R.string.upgrade_to_premium), R.drawable.ic_pro, SettingItem.TYPE_NORMAL, cornerTopOrBottom = 4))
            add(SettingItem(4, getString(R.string.premium), 0, SettingItem.TYPE_HEADER))
            // Credits are read from User.point when the mapping runs, not from the state, so this
            // number changes only when uiState emits again.
            add(SettingItem(5, getString(R.string.your_credits), R.drawable.ic_star_credits, SettingItem.TYPE_PREMIUM, "${User.point}"))
            add(SettingItem(6, getString(R.string.language), R.drawable.ic_tool_language, SettingItem.TYPE_NORMAL, cornerTopOrBottom = 4))
            add(SettingItem(8, getString(R.string.app_name), 0, SettingItem.TYPE_HEADER))
            add(SettingItem(9, getString(R.string.share), R.drawable.ic_send, SettingItem.TYPE_NORMAL, cornerTopOrBottom = 1))
            add(SettingItem(10, getString(R.string.rate_app), R.drawable.ic_star_credits, SettingItem.TYPE_NORMAL))
            add(SettingItem(11, getString(R.string.feedback), R.drawable.ic_tool_mail, SettingItem.TYPE_NORMAL, cornerTopOrBottom = 2))
            add(SettingItem(12, getString(R.string.term_of_use), 0, SettingItem.TYPE_HEADER))
            add(SettingItem(13, getString(R.string.term_of_use), R.drawable.ic_tool_file_text, SettingItem.TYPE_NORMAL, cornerTopOrBottom = 1))
            add(SettingItem(14, getString(R.string.privacy_policy), R.drawable.ic_tool_book, SettingItem.TYPE_NORMAL, cornerTopOrBottom = 2))
            // The header is added only when at least one other app exists, so an empty list leaves
            // no lone header.
            if (state.moreApps.isNotEmpty()) add(SettingItem(15, getString(R.string.more_app), 0, SettingItem.TYPE_HEADER))
            // Each app gets id 100 plus its index and corner 1 for the first, 2 for the last, 0
            // otherwise; three apps give ids 100, 101, 102 with corners 1, 0, 2. A single app has
            // index 0, which the first test catches, so it gets 1.
            state.moreApps.forEachIndexed { i, app ->
                add(SettingItem(100 + i, app.title, 0, SettingItem.TYPE_MORE_APPS, itemMoreApp = app,
                    cornerTopOrBottom = if (i == 0) 1 else if (i == state.moreApps.lastIndex) 2 else 0))
            }
            // The version row has no title or icon; its text is state.version.
            add(SettingItem(16, "", 0, SettingItem.TYPE_VERSION, state.version))
        }
    }.asLiveData()
    /**
     * Gson needs the full generic type to build a List of MoreAppModel; a plain class literal
     * would lose the element type at runtime.
     */
    private var type: Type = object : TypeToken<List<MoreAppModel>>() {}.type

    /**
     * Both branches refresh guest id, qonversion id, purchase flag and the app list from
     * preferences; they differ only in the identity fields.
     */
    fun getUserInfo() {
        val hasLoggedIn = User.hasLoggedIn()
        // A null or empty preference skips parsing; a null Gson result or an exception on
        // malformed JSON also falls back to an empty list, so bad stored data yields no other-apps
        // rows.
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
            // When not logged in, the stored token is cleared and the identity fields blanked, so
            // no earlier user's details stay in the state.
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
