/*
 * Clears the current focus whenever it is called while the soft keyboard is hidden.
 */
package com.example.cca.thirdparty.input_view.compose

import androidx.compose.ui.focus.FocusManager

internal fun clearFocusWhenImeHidden(isImeVisible: Boolean, focusManager: FocusManager) {
    if (!isImeVisible) {
        focusManager.clearFocus()
    }
}
