/*
 * Holds one row of the AI battle list, built from a network BotModel by fromBotModel. isSelected
 * is the only mutable field, so the list can toggle selection in place. The conversion always
 * leaves it false.
 */
package com.example.cca.views.ai_battle

import com.example.cca.model.network_model.BotModel

data class AiBattleModel(
    val id: String,
    val name: String,
    val description: String,
    val icon: String = "",
    val service: String = "",
    val model: String = "",
    val isVip: Boolean = false,
    val point: Long = 0L,
    val maxPoint: Long = 0L,
    var isSelected: Boolean = false
) {
    companion object {
        /**
         * Convert BotModel to AiBattleModel
         */
        fun fromBotModel(bot: BotModel): AiBattleModel {
            return AiBattleModel(
                id = bot.id,
                name = bot.name,
                description = bot.shortDescription,
                icon = bot.avatar,
                service = bot.service,
                model = bot.model,
                isVip = bot.isVip,
                point = bot.point,
                maxPoint = bot.pointMax
            )
        }
    }
}
