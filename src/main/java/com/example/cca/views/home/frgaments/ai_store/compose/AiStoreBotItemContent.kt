/*
 * Draws the store bot card for one list index. invoke merges fresh scope and index checks into
 * dirty, then either builds the card for items[index] with isPurchased and a click action, or
 * calls V().
 */
package com.example.cca.views.home.frgaments.ai_store.compose

import androidx.compose.foundation.lazy.b_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.l
import androidx.compose.runtime.s_2
import com.example.cca.model.network_model.BotModel
import com.example.cca.views.choose_bot.BotClickAction

class AiStoreBotItemContent(
    private val items: List<BotModel>,
    private val onBotClick: (BotModel) -> Unit,
    private val isPurchased: Boolean,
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
        // Example: with changed 0 and both f(scope) and d(index) false, dirty is 2 or 16 = 18.
        // Since 18 and 0x93 is 18, not 146, S receives true as its second argument.
        if (composerImpl.S(dirty and 1, dirty and 0x93 != 146)) {
            val bot = items[index]
            composerImpl.a0(-215524182)
            val changedClick = composerImpl.f(onBotClick) or composerImpl.f(bot)
            var onClick = composerImpl.P()
            // A new BotClickAction is built only when f reports onBotClick or the bot as changed,
            // or when P() returned k_2.a. Otherwise the value P() returned is reused as the click.
            if (changedClick || onClick === k_2.a) {
                onClick = BotClickAction(onBotClick, bot, 1)
                composerImpl.l0(onClick)
            }
            BotCards.storeBotCard(bot, isPurchased, onClick as () -> Unit, composerImpl, 0)
            composerImpl.p(false)
        } else {
            composerImpl.V()
        }
    }
}
