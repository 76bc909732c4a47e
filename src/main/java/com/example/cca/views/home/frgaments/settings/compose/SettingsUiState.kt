/*
 * Immutable settings screen snapshot, replaced via copy; every default is empty or false, so a
 * fresh instance describes a logged-out user without a purchase.
 */
package com.example.cca.views.home.frgaments.settings.compose

import com.example.cca.model.remoteconfig.MoreAppModel

data class SettingsUiState(
    val isLoggedIn: Boolean = false,
    val userName: String = "",
    val emailUser: String = "",
    val imageUser: String = "",
    val userId: String = "",
    val guestId: String = "",
    val qonversionId: String = "",
    val isPurchased: Boolean = false,
    val moreApps: List<MoreAppModel> = emptyList(),
    val version: String = "",
)
