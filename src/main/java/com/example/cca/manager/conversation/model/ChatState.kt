package com.example.cca.manager.conversation.model

import com.example.cca.model.database_model.MessagesModel

/**
 * 聊天状态基类
 * 使用 sealed class 表示不同状态
 */
sealed class ChatState {

    /**
     * 空闲状态
     */
    object Idle : ChatState()

    /**
     * 加载中状态
     */
    object Loading : ChatState()

    /**
     * 流式接收中
     */
    data class Streaming(val message: MessagesModel) : ChatState()

    /**
     * 成功状态
     */
    data class Success(val messages: List<MessagesModel>) : ChatState()

    /**
     * 错误状态
     */
    data class Error(val message: String) : ChatState()
}
