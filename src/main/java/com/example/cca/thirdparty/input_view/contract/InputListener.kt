/*
 * Callback interface the input view uses to report user actions to its host. Members with empty
 * bodies are optional no-ops; the rest must be implemented.
 */
package com.example.cca.thirdparty.input_view.contract

import com.example.cca.thirdparty.input_view.model.AiMode
import com.example.cca.thirdparty.input_view.model.PickerItem

interface InputListener {
    fun sendAction()
    /**
     * maxFiles passes the allowed attachment count on to the host's picker.
     */
    fun galleryAction(maxFiles: Int)
    fun cameraAction()
    fun speakAction()
    fun voiceAction()
    fun openDocumentAction()
    fun removeImageAction(path: PickerItem) {}
    fun setTextInput(text: String)
    fun focusTextInputAction()
    fun pointAction()
    fun removeFileAction(path: PickerItem) {}
    fun clickFileAction(path: String) {}
    fun searchAiAction(isSelected: Boolean) {}
    fun aiModeAction(mode: AiMode?) {}
    fun stopStreaming() {}
    fun onPickerItemsChanged(hasItems: Boolean) {}
}
