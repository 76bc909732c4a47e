/*
 * Sets isPressed to true, waits on e() of the scope cast to l0_2, then sets the flag back to false
 * whether that call returns or throws an Exception.
 */
package com.example.cca.views.library

import androidx.compose.foundation.gestures.k0_2
import androidx.compose.foundation.gestures.l0_2
import androidx.compose.runtime.i1_2

internal suspend fun k0_2.imagePressGesture(
    offset: q0.a_2,
    isPressed: i1_2<Boolean>
) {
    isPressed.value = true
    try {
        (this as l0_2).e()
        isPressed.value = false
    } catch (e: Exception) {
        isPressed.value = false
    }
}
