package com.example.cca.model.ui_model

/** State of a single bot's response in the Battle flow */
data class BattleBotState(
    val botId: String,
    val name: String,
    val label: String,
    val avatar: String = "",
    val content: String = "",
    val isExpanded: Boolean = false,
    val isLoading: Boolean = true,
    val isWinner: Boolean = false,
    val rank: Int = 0
)
