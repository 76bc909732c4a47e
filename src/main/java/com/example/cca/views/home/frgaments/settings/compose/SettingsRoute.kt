/*
 * Connects the settings screen to its view model state and adds a language picker sheet on top of
 * it. SettingsRoute collects uiState while the lifecycle allows, sends a profile tap to login or
 * profile depending on isLoggedIn, and has the language entry set a local flag that shows
 * LanguageBottomSheet. The sheet loads languages through AppLanguageViewModel.setup, copies its
 * listLanguage LiveData into Compose state, and draws each entry with LanguageItemRow. Tapping a
 * row hides the sheet, clears the flag through onDismissRequest and, for a different language,
 * posts the selection to the main thread.
 */
package com.example.cca.views.home.frgaments.settings.compose

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.model.LanguageModelNew
import com.example.cca.views.home.frgaments.settings.SettingsNewViewModel
import com.example.cca.views.language.view_model.AppLanguageViewModel
import kotlinx.coroutines.launch

/** Gắn src/SettingsNewViewModel + dialog ngôn ngữ */
@Composable
fun SettingsRoute(
    viewModel: SettingsNewViewModel,
    onBackClick: () -> Unit,
    onLoginClick: () -> Unit,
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
    // Collection pauses when the lifecycle drops below STARTED, and each new state triggers
    // recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Held with plain remember, so the flag survives recomposition but not a configuration change.
    var showLanguageSheet by remember { mutableStateOf(false) }

    // The keys build a new lambda whenever the state or either callback changes, so the branch
    // follows the current login status and callbacks.
    val openProfile = remember(uiState, onLoginClick, onProfileClick) {
        {
            if (!uiState.isLoggedIn) {
                onLoginClick()
            } else {
                onProfileClick()
            }
        }
    }
    // No keys are needed because the lambda only writes the local flag.
    val openLang = remember { { showLanguageSheet = true } }

    SettingsScreen(
        state = uiState,
        onBackClick = onBackClick,
        onProfileClick = openProfile,
        onUpgradeClick = onUpgradeClick,
        onLanguageClick = openLang,
        onWhatsNewClick = onWhatsNewClick,
        onShareClick = onShareClick,
        onRateAppClick = onRateAppClick,
        onFeedbackClick = onFeedbackClick,
        onTermsClick = onTermsClick,
        onPrivacyClick = onPrivacyClick,
        onMoreAppClick = onMoreAppClick
    )

    // The sheet stays in composition only while the flag is true. Dismissal resets the flag, which
    // removes the sheet and runs its onDispose cleanup.
    if (showLanguageSheet) {
        LanguageBottomSheet(
            onDismissRequest = { showLanguageSheet = false }
        )
    }
}

/**
 * Bottom sheet listing the app languages; picking a language other than the
 * current one hands it to the view model after the sheet is hidden.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguageBottomSheet(
    onDismissRequest: () -> Unit,
    viewModel: AppLanguageViewModel = viewModel()
) {
    val context = LocalContext.current
    // Skipping the partial state opens the sheet fully expanded at once.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val owner = LocalLifecycleOwner.current

    // Starts empty, so only the title shows until the LiveData delivers a list.
    var languages by remember { mutableStateOf<List<LanguageModelNew>>(emptyList()) }
    val liveData = viewModel.listLanguage
    // The observer is bound to the current lifecycle owner and removed on dispose, so a closed
    // sheet stops receiving updates. A change of owner registers a new observer.
    DisposableEffect(liveData, owner) {
        val observer = Observer<ArrayList<LanguageModelNew>> { value ->
            languages = value
        }
        viewModel.listLanguage.observe(owner, observer)
        onDispose { viewModel.listLanguage.removeObserver(observer) }
    }
    // Keyed on Unit, so setup runs once each time the sheet enters composition, and every opening
    // reloads the list.
    LaunchedEffect(Unit) {
        viewModel.setup(context)
    }

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surface,
        dragHandle = {}
    ) {
        // The list is capped at 80% of the available height.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.8f)
                .padding(bottom = 24.dp),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
        ) {
            item {
                Text(
                    "Select language",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 12.dp)
                )
            }
            // The stored language is read again each time a row composes.
            itemsIndexed(languages) { index, lmn ->
                val currentLang = AppPreferences.getAppLanguage()
                // For example, a stored "en" marks only the row whose id is "en", and an empty
                // stored value marks a row with an empty id.
                val isSelected = (lmn.id.isEmpty() && currentLang.isEmpty()) ||
                    lmn.id == currentLang
                val onRowClick = remember(lmn, currentLang, scope, sheetState, onDismissRequest, viewModel, context) {
                    {
                        val sameLanguage = lmn.id == currentLang
                        // onDismissRequest runs only after the hide animation finishes, so the
                        // sheet slides out before it leaves composition.
                        scope.launch {
                            sheetState.hide()
                            onDismissRequest()
                        }
                        // Choosing the current language only closes the sheet.
                        if (!sameLanguage) {
                            // The post defers onSelect to a later main-thread message instead of
                            // running it inside the click handler. It receives the application
                            // context rather than the composition's context.
                            Handler(Looper.getMainLooper()).post {
                                viewModel.onSelect(lmn, context.applicationContext)
                            }
                        }
                    }
                }
                LanguageItemRow(
                    item = lmn,
                    isSelected = isSelected,
                    onClick = onRowClick
                )
                // Dividers go only between rows, so none follows the last one.
                if (index < languages.lastIndex) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 4.dp),
                        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                    )
                }
            }
        }
    }
}

/**
 * One tappable row with the name filling the spare width. A selected row shows the name in the
 * primary color and adds a check icon.
 */
@Composable
fun LanguageItemRow(
    item: LanguageModelNew,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null name shows as empty text, which keeps the row in the list.
        Text(
            text = item.name ?: "",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
            color = if (isSelected) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold
        )
        // The icon has no content description, so colour and the icon are the only visual signs of
        // selection.
        if (isSelected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
