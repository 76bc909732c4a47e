/*
 * Holds one bot's entry in a saved battle block under snake_case JSON keys, and converts it to and
 * from BattleBotState.
 */
package com.example.cca.model.ui_model

import com.google.gson.annotations.SerializedName

data class BattleBotJson(
    @SerializedName("bot_id") val botId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("label") val label: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("is_winner") val isWinner: Boolean = false,
    @SerializedName("rank") val rank: Int = 0
) {
    /**
     * isExpanded and isLoading are not stored, so a restored bot starts collapsed and idle; the
     * explicit false matters because BattleBotState defaults isLoading to true.
     */
    fun toBattleBotState(): BattleBotState {
        return BattleBotState(
            botId = botId,
            name = name,
            label = label,
            avatar = avatar,
            content = content,
            isExpanded = false,
            isLoading = false,
            isWinner = isWinner,
            rank = rank
        )
    }

    companion object {
        /**
         * Copies every field except isExpanded and isLoading, which have no JSON key.
         */
        fun fromBattleBotState(state: BattleBotState): BattleBotJson {
            return BattleBotJson(
                botId = state.botId,
                name = state.name,
                label = state.label,
                avatar = state.avatar,
                content = state.content,
                isWinner = state.isWinner,
                rank = state.rank
            )
        }
    }
}
