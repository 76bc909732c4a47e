/*
 * Stateless screen built from SettingsUiState; each row only invokes the callback it is given, so
 * navigation stays with the caller. A bar with back and title sits above one LazyColumn, and every
 * row uses SettingsRow with a trailing icon. Rows are added conditionally: subscription only when
 * not purchased, the more-apps header and rows only when moreApps is non-empty, and the version
 * line always last. Icon, title and header contents come from shared lambdas.
 */
package com.example.cca.views.home.frgaments.settings.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.cca.R

/**
 * The settings list: the account row (sign in, or the profile when signed in), subscription for a
 * user who has not purchased, then language, what's new, share, rate, feedback, terms, privacy,
 * the other apps and the version.
 */
@Composable
fun SettingsScreen(
    state: SettingsUiState,
    onBackClick: () -> Unit,
    onProfileClick: () -> Unit,
    onUpgradeClick: () -> Unit,
    onLanguageClick: () -> Unit,
    onWhatsNewClick: () -> Unit,
    onShareClick: () -> Unit,
    onRateAppClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onMoreAppClick: (String) -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            IconButton(onClick = onBackClick, content = backIconLambda)
            settingsTitleLambda()
        }
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            item {
                if (state.isLoggedIn) {
                    // An empty userName shows the email as the title; when both are set, the email
                    // becomes the subtitle.
                    SettingsRow(state.userName.ifEmpty { state.emailUser }, state.emailUser, onProfileClick)
                } else {
                    // Signed out, the same onProfileClick handles sign in, and the row has no
                    // subtitle.
                    SettingsRow(stringResource(R.string.sign_in), onClick = onProfileClick)
                }
            }
            if (!state.isPurchased) {
                item { SettingsRow(stringResource(R.string.subscription), onClick = onUpgradeClick) }
            }
            item { SettingsRow(stringResource(R.string.language), onClick = onLanguageClick) }
            item { SettingsRow(stringResource(R.string.what_s_new), onClick = onWhatsNewClick) }
            item { SettingsRow(stringResource(R.string.share), onClick = onShareClick) }
            item { SettingsRow(stringResource(R.string.rate_app), onClick = onRateAppClick) }
            item { SettingsRow(stringResource(R.string.feedback), onClick = onFeedbackClick) }
            item { SettingsRow(stringResource(R.string.term_of_use), onClick = onTermsClick) }
            item { SettingsRow(stringResource(R.string.privacy_policy), onClick = onPrivacyClick) }
            if (state.moreApps.isNotEmpty()) {
                // The header and the app rows are added together, so the header never shows above
                // an empty list.
                item(content = moreAppHeaderLambda)
                // Each app row passes its link to onMoreAppClick; with no keys given, the rows are
                // identified by position.
                items(state.moreApps) { app ->
                    SettingsRow(app.title, app.desc) { onMoreAppClick(app.link) }
                }
            }
            item {
                // The version is the last item, shown at 60% of the onSurface colour.
                Text(
                    text = state.version,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                )
            }
        }
    }
}

/**
 * A bold small title with 16dp of space above it to set off a group.
 */
@Composable
fun SettingsSectionHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(top = 16.dp),
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * An empty subtitle, the default, hides the second line; the whole row is the click target.
 */
@Composable
private fun SettingsRow(title: String, subtitle: String = "", onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)
            if (subtitle.isNotEmpty()) {
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
            }
        }
        // Drawn after the weighted column, so the icon stays at the end of the row.
        backReverseIconLambda()
    }
}
