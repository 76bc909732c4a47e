package com.example.cca.manager.conversation.model

import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel

/**
 * 聊天事件基类
 */
sealed class ChatEvent {

    /**
     * 消息已添加
     */
    data class MessageAdded(val message: MessagesModel) : ChatEvent()

    /**
     * 消息已更新
     */
    data class MessageUpdated(val message: MessagesModel) : ChatEvent()

    /**
     * 流式响应开始
     */
    object StreamingStarted : ChatEvent()

    /**
     * 流式响应更新
     */
    data class StreamingUpdate(val message: MessagesModel) : ChatEvent()

    /**
     * 流式响应完成
     */
    data class StreamingCompleted(val message: MessagesModel) : ChatEvent()

    /**
     * 显示评分对话框
     */
    object ShowRating : ChatEvent()

    /**
     * 收到 GenImage 消息
     */
    data class GenImageReceived(val message: MessagesModel) : ChatEvent()

    /**
     * 错误消息
     */
    data class Error(val message: String) : ChatEvent()

    /**
     * 点数不足
     */
    object PointInsufficient : ChatEvent()

    /**
     * 分配的 ChatId
     */
    data class ChatIdAssigned(val chatId: String) : ChatEvent()

    /**
     * 消息已删除
     */
    data class MessageRemoved(val message: MessagesModel) : ChatEvent()

    /**
     * 点数已更新
     */
    data class PointUpdated(val point: Long) : ChatEvent()

    /**
     * Bot 信息已更新
     */
    data class BotInfoUpdated(val bot: ConversationBotModel) : ChatEvent()
}
