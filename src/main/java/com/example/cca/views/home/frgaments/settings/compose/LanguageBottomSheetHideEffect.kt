package com.example.cca.views.home.frgaments.settings.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope

// Waits for the sheet state change to finish, then reports the dismissal
@OptIn(ExperimentalMaterial3Api::class)
internal class LanguageBottomSheetHideEffect(
    private val sheetState: SheetState,
    private val onDismissRequest: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * The sheet call is awaited first, so onDismissRequest fires only after that state change
     * completes, not while it is still running.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
        onDismissRequest()
    }
}
