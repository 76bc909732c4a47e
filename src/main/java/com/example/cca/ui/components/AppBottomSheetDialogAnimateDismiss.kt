/*
 * Pushes the sheet to twice the dismiss distance, then calls onDismissRequest only once that
 * animation completes.
 */
package com.example.cca.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateDismiss(dragY: Animatable<Float, AnimationVector1D>, dismissPx: Float, onDismissRequest: () -> Unit) {
    dragY.animateTo(dismissPx * 2f)
    onDismissRequest()
}
