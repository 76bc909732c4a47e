/*
 * Draws one cell of a lazy staggered grid from items[index]. The file path comes from the image id
 * and is handed to a Coil call. The modifier is clipped with a shape built from 12f and scaled to
 * 1.05 while the stored press flag is true. The press flag, a coroutine scope and an
 * ImagePressHandler are kept across calls. The handler receives the flag, the index and both click
 * callbacks and is attached as the PointerInputEventHandler, so the flag it is given feeds the
 * scale target.
 */
package com.example.cca.views.library

import androidx.compose.foundation.layout.q0_2
import androidx.compose.foundation.lazy.staggeredgrid.g_2
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.l
import androidx.compose.runtime.s_2
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext

class ImagesTabItem(
    private val items: List<LibraryImage>,
    private val onImageLongClick: (LibraryImage) -> Unit,
    private val onImageClick: (LibraryImage) -> Unit
) : Function4<g_2, Int, l, Int, Unit> {
    override fun invoke(
        scope: g_2,
        index: Int,
        composer: l,
        changed: Int
    ) {
        var dirty = changed
        // Only when the caller left the 0x6 bits at zero does f(scope) fill them, with 4 when true
        // and 2 when false. The index gets the same treatment in the 0x30 bits, with 32 or 16.
        if ((changed and 6) == 0) {
            dirty = (if ((composer as s_2).f(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if ((composer as s_2).d(index)) 32 else 16
        }
        val composerImpl = composer as s_2
        // The second argument to S is false only when dirty and 0x93 equals 146 (0x80, 0x10 and
        // 0x02). For example, scope bits 2, index bits 16 and bit 0x80 lead to V(), while any 4 or
        // 32 bit forces the body.
        if (composerImpl.S(dirty and 1, (dirty and 0x93) != 146)) {
            val image = items[index]
            composerImpl.a0(993437775)
            val empty = k_2.a
            var pressedState = composerImpl.P()
            if (pressedState == empty) {
                pressedState = androidx.compose.runtime.b0_2.z(false)
                composerImpl.l0(pressedState)
            }
            val isPressed = pressedState as i1_2<Boolean>
            // Slightly enlarge the image while it is pressed
            val scale = androidx.compose.animation.core.c_2.a(
                if (isPressed.value) 1.05f else 1.0f,
                null,
                composerImpl,
                0,
                30
            )
            var coroutineScope = composerImpl.P()
            if (coroutineScope == empty) {
                coroutineScope = androidx.compose.runtime.b0_2.n(EmptyCoroutineContext, composerImpl)
                composerImpl.l0(coroutineScope)
            }
            val scope = coroutineScope as kotlinx.coroutines.b0_2
            val file = File(image.id)
            val baseModifier = q0_2.m(q0_2.c(androidx.compose.ui.o_2.a, 1.0f))
            val scaleValue = (scale.value as Number).toFloat()
            // Scaling is added only when the scale value differs from 1.0, so an unpressed,
            // settled cell keeps the base modifier.
            val shapedModifier = androidx.compose.ui.draw.e_2.b(
                if (scaleValue != 1.0f || scaleValue != 1.0f)
                    androidx.compose.ui.graphics.a0_2.p(baseModifier, scaleValue, scaleValue, 0.0f, null, 524284)
                else baseModifier,
                b0.e_2.b(12f)
            )
            // The handler is rebuilt when f reports a change in either callback or the image, or
            // when the index is dirty. Index bits 0x30 equal to 32 settle it directly, while bits
            // of 0 fall back to d(index).
            val handlerChanged = composerImpl.f(onImageLongClick) or composerImpl.f(image) or
                    ((((dirty and 0x70) xor 0x30) > 32 && composerImpl.d(index)) || (dirty and 0x30) == 32) or
                    composerImpl.f(onImageClick)
            var pressHandler = composerImpl.P()
            if (handlerChanged || pressHandler == empty) {
                pressHandler = ImagePressHandler(onImageLongClick, image, isPressed, index, onImageClick)
                composerImpl.l0(pressHandler)
            }
            coil.compose.s_2.c(
                file,
                null,
                androidx.compose.ui.input.pointer.z_2.a(shapedModifier, Unit, pressHandler as PointerInputEventHandler),
                androidx.compose.ui.layout.e_2.c,
                composerImpl,
                1572912
            )
            composerImpl.p(false)
        } else composerImpl.V()
    }
}
