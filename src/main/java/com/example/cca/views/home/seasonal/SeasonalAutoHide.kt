/*
 * Resets the auto-hidden flag, and while visible sets it only after a 3.5-second delay.
 */
package com.example.cca.views.home.seasonal

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun seasonalAutoHide(
    visible: Boolean,
    autoHidden: MutableState<Boolean>,
) {
    if (!visible) {
        autoHidden.value = false
        return
    }
    autoHidden.value = false
    delay(3500L)
    autoHidden.value = true
}
