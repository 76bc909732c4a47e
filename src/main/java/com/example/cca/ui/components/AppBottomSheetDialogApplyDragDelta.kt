/*
 * Moves the sheet offset by a drag delta at once, never below zero: 30 plus -50 gives 0.
 */
package com.example.cca.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun applyDragDelta(dragY: Animatable<Float, AnimationVector1D>, delta: Float) {
    dragY.snapTo((dragY.value + delta).coerceAtLeast(0f))
}
