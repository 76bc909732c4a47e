/*
 * Suspending helper that sets a Compose boolean state to true, so any composable reading it
 * recomposes.
 */
package com.example.cca.views.library

import androidx.compose.runtime.MutableState

suspend fun setShowStateTrue(showState: MutableState<Boolean>) {
    showState.value = true
}
