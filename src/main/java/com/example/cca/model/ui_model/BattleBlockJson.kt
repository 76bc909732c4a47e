/*
 * Maps a battle block between its in-memory UI state, a Gson JSON string and a council detail
 * model. Saving goes from BattleBlockData through fromBattleBlockData to toJson, and restoring
 * goes through fromJson and then toBattleBlockData. Each bot is converted through BattleBotJson in
 * list order. Loading and streaming flags exist only in BattleBlockData, so they are dropped on
 * save and come back false. fromCouncilDetail builds a finished block directly, fixing the stage
 * at 4 and turning rank reveal on.
 */
package com.example.cca.model.ui_model

import com.example.cca.model.network_model.BattleBotInfo
import com.example.cca.model.network_model.CouncilDetailModel
import com.example.cca.model.network_model.CouncilMemberModel
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** JSON-serializable version of BattleBlockData */
data class BattleBlockJson(
    @SerializedName("bots") val bots: List<BattleBotJson> = emptyList(),
    @SerializedName("winner_bot_id") val winnerBotId: String? = null,
    @SerializedName("winner_name") val winnerName: String = "",
    @SerializedName("winner_avatar") val winnerAvatar: String = "",
    @SerializedName("chairman_reason") val chairmanReason: String = "",
    @SerializedName("current_stage") val currentStage: Int = 4,
    @SerializedName("has_rank_reveal") val hasRankReveal: Boolean = false
) {
    /**
     * Restoring from JSON always yields an idle block, so isLoading and isChairmanStreaming are reset to
     * false rather than persisted.
     */
    fun toBattleBlockData(): BattleBlockData {
        return BattleBlockData(
            bots = bots.map { it.toBattleBotState() },
            winnerBotId = winnerBotId,
            winnerName = winnerName,
            winnerAvatar = winnerAvatar,
            chairmanReason = chairmanReason,
            isLoading = false,
            isChairmanStreaming = false,
            currentStage = currentStage,
            hasRankReveal = hasRankReveal
        )
    }

    /**
     * Builds a fresh Gson on each call, and the keys come from the SerializedName annotations, so
     * renaming a property does not change the JSON.
     */
    fun toJson(): String = Gson().toJson(this)

    companion object {
        fun fromBattleBlockData(data: BattleBlockData): BattleBlockJson {
            return BattleBlockJson(
                bots = data.bots.map { BattleBotJson.fromBattleBotState(it) },
                winnerBotId = data.winnerBotId,
                winnerName = data.winnerName,
                winnerAvatar = data.winnerAvatar,
                chairmanReason = data.chairmanReason,
                currentStage = data.currentStage,
                hasRankReveal = data.hasRankReveal
            )
        }

        // Any exception from Gson, such as one for malformed JSON, is caught and returned as null,
        // so callers must treat null as an unreadable block.
        fun fromJson(json: String): BattleBlockJson? {
            return try {
                Gson().fromJson(json, BattleBlockJson::class.java)
            } catch (e: Exception) {
                null
            }
        }

        /** Convert a CouncilDetailModel into BattleBlockJson */
        fun fromCouncilDetail(council: CouncilDetailModel): BattleBlockJson {
            // Makes one bot for each botsMeta entry, kept in that order; a bot with no entry in
            // members gets an empty avatar and empty content, and its rank is left at 0.
            val bots = council.botsMeta.map { meta: BattleBotInfo ->
                val member: CouncilMemberModel? = council.members[meta.botId]
                BattleBotJson(
                    botId = meta.botId,
                    name = meta.name,
                    label = meta.label,
                    avatar = member?.icon ?: "",
                    content = member?.answer ?: "",
                    isWinner = (meta.botId == council.winnerBotId),
                    rank = 0
                )
            }
            val winnerMember = council.members[council.winnerBotId]
            // The winner name comes from the meta entry first, then from the member, and is
            // otherwise empty; the avatar comes only from the member.
            val winnerBot = council.botsMeta.find { it.botId == council.winnerBotId }
            // An empty winnerBotId is stored as null rather than as an empty string.
            return BattleBlockJson(
                bots = bots,
                winnerBotId = council.winnerBotId.ifEmpty { null },
                winnerName = winnerBot?.name ?: winnerMember?.name ?: "",
                winnerAvatar = winnerMember?.icon ?: "",
                chairmanReason = council.chairmanSynthesis,
                currentStage = 4,
                hasRankReveal = true
            )
        }
    }
}
