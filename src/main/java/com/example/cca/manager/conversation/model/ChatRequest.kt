package com.example.cca.manager.conversation.model

/**
 * 聊天请求数据类
 * 封装请求参数
 */
data class ChatRequest(
    val text: String,
    val files: List<String> = emptyList(),
    val maskPath: String? = null,
    val toolType: String = ""  // 工具类型
)
