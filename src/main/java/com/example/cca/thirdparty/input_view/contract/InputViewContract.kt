/*
 * Operations a host calls to drive the input view: text get/set, setup, attaching images or files,
 * clearing, and toggling enabled, voice and streaming states.
 */
package com.example.cca.thirdparty.input_view.contract

import android.content.Context
import com.example.cca.thirdparty.input_view.model.PickerItem
import java.io.File

interface InputViewContract {
    fun setText(text: String)
    fun getText(): String
    /**
     * isSearchAiVisible defaults to false, so callers may omit it.
     */
    fun setupView(
        maxFiles: Int,
        type: String,
        isSearchAiVisible: Boolean = false,
        isMimeType: Boolean
    )

    fun setFilePicker(path: String)

    /**
     * Results come through the callback rather than a return value; a null item means processing
     * produced nothing.
     */
    fun setImagePicker(file: File, context: Context, onImageProcessed: (PickerItem?) -> Unit)

    /**
     * The callback receives every processed item at once, as a single list.
     */
    fun processGalleryImages(
        files: List<File>,
        context: Context,
        onImageProcessed: (List<PickerItem>) -> Unit
    )

    fun clearViewInput()
    fun setTextFromSpeech(text: String)

    fun setImageEdit(item: PickerItem)
    fun handleShowHideBtnVoice(isEnabled: Boolean)
    fun handleEnabledViewInput(isEnabled: Boolean)
    fun setCount()
    fun setIsStreaming(value: Boolean)
    fun showLoadingImage()
}
