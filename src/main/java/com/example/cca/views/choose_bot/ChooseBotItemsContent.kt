/*
 * Renders one row of a bot list by index: it works out whether the scope and index changed, then
 * either draws BotItem for items[index] with a remembered click callback or skips the row, keeping
 * the callback in the composer's slot between compositions.
 */
package com.example.cca.views.choose_bot

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.example.cca.model.network_model.BotModel

class ChooseBotItemsContent(
    private val items: List<BotModel>,
    private val onBotSelected: (BotModel) -> Unit,
    private val isPurchased: Boolean,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // Each parameter gets a two-bit slot; when the caller left it unset, 4 (or 32) marks it
        // changed and 2 (or 16) marks it unchanged.
        if (changed and 0b0110 == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if (changed and 0b00110000 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The row counts as unchanged only when the masked bits equal 146 (0b1001_0010), that is 2
        // + 16 + 128 with bit 0 clear.
        val paramsChanged = dirty and 0b1001_0011 != 146
        if (composer.shouldExecute(paramsChanged, dirty and 0b0001)) {
            val model = items[index]
            composer.startReplaceGroup(-882588241)
            val inputsChanged = composer.changed(onBotSelected) or composer.changed(model)
            // Reuse the remembered click callback unless its inputs changed
            var onClick = composer.rememberedValue()
            // Composer.Empty means no value has been stored in this slot yet.
            if (inputsChanged || onClick === Composer.Empty) {
                onClick = { onBotSelected(model) }
                composer.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            BotItem(model, isPurchased, onClick as () -> Unit, composer, 0)
            // Must pair with startReplaceGroup on every path that opened it.
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
