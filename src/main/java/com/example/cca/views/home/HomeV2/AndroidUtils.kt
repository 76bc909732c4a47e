package com.example.cca.views.Home.HomeV2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.inputmethodservice.InputMethodService
import android.provider.Settings

/**
 * System settings screens for the app's keyboard.
 */
object AndroidUtils {
    /** The input method settings, where this keyboard is made the default one. */
    fun intentInputMethodDefault(context: Context, service: InputMethodService): Intent =
        Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
            .putExtra(Settings.EXTRA_INPUT_METHOD_ID, ComponentName(context, service.javaClass).flattenToShortString())

    /** The keyboard list, where the keyboard is enabled; action tells what the user came for. */
    fun keyboardSetting(context: Context, service: InputMethodService, action: String?): Intent =
        Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).putExtra("action", action)
}
