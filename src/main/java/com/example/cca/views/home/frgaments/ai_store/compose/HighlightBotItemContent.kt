/*
 * Draws the highlight bot card for one list index in the same way as the store item, but with no
 * purchase flag. Scope and index checks are merged into dirty, then the card for items[index] gets
 * a click action, or V() is called instead.
 */
package com.example.cca.views.home.frgaments.ai_store.compose

import androidx.compose.foundation.lazy.b_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.l
import androidx.compose.runtime.s_2
import com.example.cca.model.network_model.BotModel
import com.example.cca.views.choose_bot.BotClickAction

class HighlightBotItemContent(
    private val items: List<BotModel>,
    private val onBotClick: (BotModel) -> Unit,
) : Function4<b_2, Int, l, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: b_2, index: Int, composer: l, changed: Int) {
        val composerImpl = composer as s_2
        // Change flags for the item scope and the index
        var dirty = changed
        if (changed and 6 == 0) {
            dirty = (if (composerImpl.f(scope)) 4 else 2) or changed
        }
        // If the caller already set either index bit, d(index) is skipped. For example, changed
        // 0x20 keeps dirty's index bits at 0x20.
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
        }
        if (composerImpl.S(dirty and 1, dirty and 0x93 != 146)) {
            val entity = items[index]
            composerImpl.a0(-1054160418)
            val changedClick = composerImpl.f(onBotClick) or composerImpl.f(entity)
            var onClick = composerImpl.P()
            // The click action is reused unless f reports onBotClick or entity as changed, or P()
            // returned k_2.a.
            if (changedClick || onClick === k_2.a) {
                onClick = BotClickAction(onBotClick, entity, 2)
                composerImpl.l0(onClick)
            }
            BotCards.highlightBotCard(entity, onClick as () -> Unit, composerImpl, 0)
            composerImpl.p(false)
        } else {
            composerImpl.V()
        }
    }
}
