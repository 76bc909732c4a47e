/*
 * Top-level composable values for the settings screen: the title, the header for the more-apps
 * section, two back icons and two previews. Each preview builds a SettingsUiState and passes it to
 * SettingsScreen with empty callbacks.
 */
package com.example.cca.views.home.frgaments.settings.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.cca.R

internal val settingsTitleLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.settings), style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold))
}

/**
 * This back icon has a content description, so screen readers announce it as a control.
 */
internal val backIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.btn_back_new),
        contentDescription = "Back",
        modifier = Modifier.size(24.dp)
    )
}

/**
 * The LazyItemScope receiver lets this run as a lazy list item, and the spacer puts 8dp between
 * the header and the items below it.
 */
internal val moreAppHeaderLambda: @Composable LazyItemScope.() -> Unit = {
    SettingsSectionHeader(stringResource(R.string.more_app))
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * The null content description marks this icon as decorative, and the onSurface tint at 40% alpha
 * makes it faint.
 */
internal val backReverseIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.btn_back_reverse_new),
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
    )
}

/**
 * The leading Boolean is passed by position, and the eleven empty lambdas fill SettingsScreen's
 * callback parameters, so taps do nothing in the preview.
 */
internal val settingsScreenPreviewLambda: @Composable () -> Unit = {
    val state = SettingsUiState(
        true,
        userName = "John Doe",
        emailUser = "john@example.com",
        version = "ChatbotAI 1.0.0"
    )
    SettingsScreen(
        state,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {}
    )
}

/**
 * Leaving out the name and email shows the screen with those fields at their defaults and the flag
 * false.
 */
internal val settingsScreenEmptyPreviewLambda: @Composable () -> Unit = {
    val state = SettingsUiState(false, version = "ChatbotAI 1.0.0")
    SettingsScreen(
        state,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {}
    )
}
