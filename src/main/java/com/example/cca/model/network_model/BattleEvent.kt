/*
 * Immutable events describe a battle's progress: Init carries setup, and each stage has
 * StageStart, streamed BotDelta text, BotDone with a character count and StageComplete with
 * rankings, ending in Done or Error. Stage numbers and botId link chunks and completions to their
 * stage and bot.
 */
package com.example.cca.model.network_model

/**
 * Being sealed, every subtype is declared here, so a when over BattleEvent can be exhaustive
 * without an else branch.
 */
sealed class BattleEvent {
    /** 初始化 */
    data class Init(val data: BattleInitModel) : BattleEvent()

    /** 阶段开始 */
    data class StageStart(
        val stage: Int,
        val isChairman: Boolean = false,
        val chairmanBotId: String = "",
    ) : BattleEvent()

    /** 增量文本 */
    data class BotDelta(
        val stage: Int,
        val botId: String,
        val delta: String,
        val isChairman: Boolean = false,
    ) : BattleEvent()

    /** 单 Bot 该阶段输出完成 */
    data class BotDone(
        val stage: Int,
        val botId: String,
        val chars: Int,
        val isChairman: Boolean = false,
    ) : BattleEvent()

    /** 阶段聚合结果 */
    data class StageComplete(
        val stage: Int,
        val rankings: List<BattleAggregateRank> = emptyList(),
    ) : BattleEvent()

    /** 全流程出榜 */
    data class Done(val data: BattleDoneModel) : BattleEvent()

    /** 流程级错误 */
    data class Error(val message: String) : BattleEvent()
}
