package com.example.cca.model.ui_model

/** Data class for the battle block */
data class BattleBlockData(
    val bots: List<BattleBotState>,
    val winnerBotId: String? = null,
    val winnerName: String = "",
    val winnerAvatar: String = "",
    val chairmanReason: String = "",
    val isChairmanStreaming: Boolean = false,
    val isLoading: Boolean = false,
    // Which bot last changed state
    val lastChangedBotId: String? = null,
    // Current battle stage
    val currentStage: Int = 0,
    // Whether a rank reveal is present
    val hasRankReveal: Boolean = false
)
