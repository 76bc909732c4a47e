/*
 * Draws the language row at a given index and marks it selected when its id equals AppIdentity's
 * current language id. Its click handler is a LanguageClickHandler built from the same inputs as
 * the row. The divider check counts rows in listLanguage, not in items.
 */
package com.example.cca.views.home.frgaments.settings.compose

import android.content.Context

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.cca.manager.AppIdentity
import com.example.cca.model.LanguageModelNew

import kotlinx.coroutines.CoroutineScope

import language.LanguageViewModel

// One row of the language list, followed by a divider unless it is the last row
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguageItemContent(
    items: List<LanguageModelNew>,
    index: Int,
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismissRequest: () -> Unit,
    viewModel: LanguageViewModel,
    context: Context,
    listLanguage: State<List<LanguageModelNew>>
) {
    // The index must be valid for items, or this lookup throws.
    val item = items[index]
    val selectedLanguage = AppIdentity.currentLanguageId()
    val language = item
    val isSelected = language.id == selectedLanguage
    LanguageItem(
        language = language,
        isSelected = isSelected,
        onClick = remember(language, selectedLanguage, scope, sheetState, onDismissRequest, viewModel, context) {
            // Remembered, so recompositions reuse one handler until any listed key changes.
            LanguageClickHandler(language, selectedLanguage, scope, sheetState, onDismissRequest, viewModel, context)
        }
    )
    // With three languages, rows 0 and 1 get a divider and row 2 does not.
    if (index < listLanguage.value.size - 1) {
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 4.dp),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
        )
    }
}
