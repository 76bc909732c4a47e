package com.example.cca.views.home.frgaments.settings.compose

import android.content.Context

import kotlinx.coroutines.CoroutineScope

import language.LanguageViewModel

// Effect run when the language sheet is shown: lets the view model load its languages for this context
internal class LanguageBottomSheetLaunchedEffect(
    private val viewModel: LanguageViewModel,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs each time the effect is launched, so languages reload with the current context rather
     * than being cached here.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadLanguages(context)
    }
}
