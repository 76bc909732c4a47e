package com.example.cca.manager.conversation.model

import com.example.cca.model.database_model.MessagesModel

/**
 * Đại diện cho toàn bộ trạng thái của giao diện người dùng
 * và trạng thái nền tảng liên quan
 */
data class ChatUiState(
    // Danh sách đầy đủ các tin nhắn của cuộc trò chuyện hiện tại.
    val allMessages: List<MessagesModel> = emptyList(),

    // Danh sách các tin nhắn sẽ hiển thị trên UI.
    val displayMessages: List<MessagesModel> = emptyList(),

    // Số lượng điểm người dùng hiện có.
    val userPoints: Long = 0L,

    // Cờ hiệu cho biết các tin nhắn đang được tải.
    val isLoading: Boolean = false,

    // Cờ hiệu cho biết quá trình stream dữ liệu đang diễn ra.
    val isStreaming: Boolean = false,

    // Cờ hiệu cho biết thông tin bot đã được cập nhật.
    val isBotInfoUpdated: Boolean = false,

    // Đối tượng giữ trạng thái của tin nhắn AI đang được stream.
    val currentStreamingMessage: MessagesModel? = null
)
