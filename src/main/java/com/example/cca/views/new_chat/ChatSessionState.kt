package com.example.cca.views.new_chat

/**
 * Trạng thái của một phiên chat.
 */
data class ChatSessionState(
    val source: String,
    val sessionId: Long = System.currentTimeMillis(),
    val sessionStartMs: Long = System.currentTimeMillis(),
    var promptCount: Int = 0,
    var shareCount: Int = 0,
    var likeCount: Int = 0,
    var dislikeCount: Int = 0,
    var lastPromptSentMs: Long = 0,
    var firstResponseMs: Long = 0,
    var lastErrorCode: String = "success",
    var pointBeforeChat: Long = 0
)
