/*
 * Animates the sheet's drag offset back to zero, suspending until it settles or is cancelled.
 */
package com.example.cca.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateRestore(dragY: Animatable<Float, AnimationVector1D>) {
    dragY.animateTo(0f)
}
