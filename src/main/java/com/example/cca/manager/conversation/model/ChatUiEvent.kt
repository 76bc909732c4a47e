package com.example.cca.manager.conversation.model

import com.example.cca.model.database_model.MessagesModel
import com.example.cca.thirdparty.input_view.model.PickerItem

/**
 * Đại diện cho các sự kiện một lần không phụ thuộc vào trạng thái của màn hình
 */
sealed class ChatUiEvent {
    // Sự kiện khi cuộc trò chuyện đã bị xóa.
    object ConversationDeleted : ChatUiEvent()

    // Sự kiện khi tên cuộc trò chuyện được đổi.
    // Kèm theo tên mới.
    data class ConversationRenamed(val newName: String) : ChatUiEvent()

    // Sự kiện để yêu cầu hiển thị hộp thoại với các gói IAP.
    object ShowIAPDialog : ChatUiEvent()

    // Sự kiện yêu cầu đọc to một tin nhắn.
    data class TextToSpeech(val message: MessagesModel?) : ChatUiEvent()

    // Sự kiện để hiển thị một thông báo lỗi cho người dùng.
    data class ShowError(val message: String) : ChatUiEvent()

    // Sự kiện khi một mục ảnh được chọn.
    data class ImageSelected(val item: PickerItem) : ChatUiEvent()
}
