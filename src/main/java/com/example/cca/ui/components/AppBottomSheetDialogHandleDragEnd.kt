/*
 * Decides at drag release whether to dismiss or restore the sheet and launches that animation in
 * the given scope, so the caller never suspends.
 */
package com.example.cca.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun handleDragEnd(
    finalVelocityY: Float,
    dragY: Animatable<Float, AnimationVector1D>,
    dismissPx: Float,
    scope: CoroutineScope,
    onDismissRequest: () -> Unit
) {
    // Dismisses past half of dismissPx (400 px means beyond 200) or on a downward fling faster
    // than 1500.
    val shouldDismiss = dragY.value > dismissPx * 0.5f ||
        finalVelocityY > 1500f
    if (shouldDismiss) {
        scope.launch { animateDismiss(dragY, dismissPx, onDismissRequest) }
    } else {
        scope.launch { animateRestore(dragY) }
    }
}
