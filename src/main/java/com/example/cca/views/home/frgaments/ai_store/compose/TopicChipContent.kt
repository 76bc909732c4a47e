/*
 * Draws one topic chip per list index. A chip is selected when its index equals selectedIndex, and
 * that decides its container color and is passed to TopicChipLabel along with the text. Clicking
 * runs a TopicChipClick built from onTopicSelected and the index. As in the bot items, the scope
 * and index change flags decide whether the chip is drawn or V() is called.
 */
package com.example.cca.views.home.frgaments.ai_store.compose

import androidx.compose.foundation.layout.q0_2
import androidx.compose.foundation.lazy.b_2
import androidx.compose.material3.k1
import androidx.compose.runtime.k_2
import androidx.compose.runtime.l
import androidx.compose.runtime.s_2
import androidx.compose.ui.graphics.t
import androidx.compose.ui.o_2
import androidx.work.z_2
import composables.ComposableLambdas
import com.example.cca.R
import shapes.RoundedShapes

class TopicChipContent(
    private val items: List<String>,
    private val selectedIndex: Int,
    private val onTopicSelected: (Int) -> Unit,
) : Function4<b_2, Int, l, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: b_2, index: Int, composer: l, changed: Int) {
        val composerImpl = composer as s_2
        // Change flags for the item scope and the index
        var dirty = changed
        if (changed and 6 == 0) {
            dirty = (if (composerImpl.f(scope)) 4 else 2) or changed
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
        }
        if (composerImpl.S(dirty and 1, dirty and 0x93 != 146)) {
            val s = items[index]
            composerImpl.a0(1512942230)
            // A selectedIndex outside the list, such as -1, leaves every chip unselected.
            val selected = index == selectedIndex
            val shape = RoundedShapes.rounded(17)
            val containerColor: Long
            // Only the selected chip reads the bg_title_topic_color resource through z_2.b; every
            // other chip uses t.g.
            if (selected) {
                composerImpl.a0(1513112853)
                containerColor = z_2.b(R.color.bg_title_topic_color, composerImpl)
                composerImpl.p(false)
            } else {
                composerImpl.a0(1513200335)
                composerImpl.p(false)
                containerColor = t.g
            }
            val modifier = q0_2.a(q0_2.d(o_2.a, 34f), 70f, Float.NaN)
            // The index counts as changed if the caller flags it or the composer sees a new value
            val changedSelect = composerImpl.f(onTopicSelected) or
                ((((dirty and 0x70) xor 0x30) > 32 && composerImpl.d(index)) || (dirty and 0x30) == 32)
            var onClick = composerImpl.P()
            // Worked values for changedSelect when f returns false: index bits 0x10 give false,
            // 0x20 give true and 0x30 give false. d(index) is only asked when bit 0x40 is set,
            // because only then does the xor exceed 32. A new TopicChipClick is built when
            // changedSelect is true or P() returned k_2.a.
            if (changedSelect || onClick === k_2.a) {
                onClick = TopicChipClick(onTopicSelected, index)
                composerImpl.l0(onClick)
            }
            k1.b(
                onClick as () -> Unit,
                modifier,
                false,
                shape,
                containerColor,
                0L,
                0f,
                null,
                null,
                ComposableLambdas.rememberLambda(-2143836795, TopicChipLabel(selected, s), composerImpl),
                composerImpl,
                48,
                996,
            )
            composerImpl.p(false)
        } else {
            composerImpl.V()
        }
    }
}
