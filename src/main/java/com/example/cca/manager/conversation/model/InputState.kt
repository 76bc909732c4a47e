package com.example.cca.manager.conversation.model

import com.example.cca.model.network_model.MenuToolType
import com.example.cca.thirdparty.input_view.model.PickerItem

/**
 * Giữ trạng thái chỉ liên quan đến input
 */
data class InputState(
    var lastSentText: String = "",
    var toolType: MenuToolType = MenuToolType.CHAT,
    var hasEditedImageAI: Boolean = false,
    val pickerItems: MutableList<PickerItem> = mutableListOf()
)
