/*
 * Each event in a battle stream is read by Gson into one flat record. Only type always holds a
 * value, which is an empty string when the JSON omits it. Every other field is nullable, so the
 * event type decides which fields are set. Bot, winner, ranking and quota data reuse their own
 * nested models.
 */
package com.example.cca.model.network_model

import com.example.cca.model.network_model.user.QuotaModel
import com.google.gson.annotations.SerializedName

/**
 * Callers must null-check each field except type, since an event fills only the fields it carries
 * and leaves the rest null.
 */
data class BattleStreamChunk(
    @SerializedName("type")
    val type: String = "",

    @SerializedName("bot_id")
    val botId: String? = null,

    @SerializedName("delta")
    val delta: String? = null,

    @SerializedName("stage")
    val stage: Int? = null,

    @SerializedName("chars")
    val chars: Int? = null,

    @SerializedName("chat_id")
    val chatId: String? = null,

    @SerializedName("bots")
    val bots: List<BattleBotInfo>? = null,

    @SerializedName("chairman")
    val chairman: BattleBotInfo? = null,

    @SerializedName("label_map")
    val labelMap: Map<String, String>? = null,

    @SerializedName("prompt")
    val prompt: String? = null,

    @SerializedName("council_id")
    val councilId: String? = null,

    @SerializedName("winner")
    val winner: BattleWinnerModel? = null,

    @SerializedName("elapsed_ms")
    val elapsedMs: Double? = null,

    @SerializedName("point")
    val point: Long? = null,

    @SerializedName("points_deducted")
    val pointsDeducted: Long? = null,

    @SerializedName("aggregate_rankings")
    val aggregateRankings: List<BattleAggregateRank>? = null,
    @SerializedName("quota")
    val quota: QuotaModel? = null,
)
