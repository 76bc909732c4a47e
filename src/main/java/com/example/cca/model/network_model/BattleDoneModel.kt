/*
 * Gson-mapped result of a finished battle, with chat and council IDs, the winner, elapsed
 * milliseconds, point figures and an optional quota.
 */
package com.example.cca.model.network_model

import com.example.cca.model.network_model.user.QuotaModel
import com.google.gson.annotations.SerializedName

data class BattleDoneModel(
    @SerializedName("chat_id") val chatId: String = "",
    @SerializedName("council_id") val councilId: String = "",
    @SerializedName("winner") val winner: BattleWinnerModel = BattleWinnerModel(),
    @SerializedName("elapsed_ms") val elapsedMs: Double = 0.0,
    @SerializedName("point") val point: Long = -1L,
    @SerializedName("points_deducted") val pointsDeducted: Long = 0L,
    @SerializedName("quota") val quota: QuotaModel? = null
)
