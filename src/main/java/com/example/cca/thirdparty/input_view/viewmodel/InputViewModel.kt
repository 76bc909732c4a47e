/*
 * Holds the state of a chat input bar: typed text, an optional AI mode, a streaming flag and a
 * list of attached picker items that are either images (type 1) or files (type 0). Every change to
 * the attachment list goes through updateItems, which republishes the list, recomputes the image
 * and file flags and refreshes the send-button state. The attach methods read those flags to keep
 * images and files from being mixed and to stop at maxFile items. setup must run first so that
 * maxFile and config match the bot before anything is attached.
 */
package com.example.cca.thirdparty.input_view.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.cca.R
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.input_view.model.AiMode
import com.example.cca.thirdparty.input_view.model.InputViewConfig
import com.example.cca.thirdparty.input_view.model.PickerItem
import com.example.cca.thirdparty.input_view.util.InputConfigFactory
import com.example.cca.thirdparty.input_view.util.InputViewUtil
import java.io.File

class InputViewModel : ViewModel() {

    /**
     * Upper bound on attached items, checked against the current list size by every attach method;
     * stays 1 until setup replaces it.
     */
    var maxFile: Int = 1

    private val _config = MutableLiveData<InputViewConfig>()
    val config: LiveData<InputViewConfig> = _config

    private val _pickerItems = MutableLiveData<List<PickerItem>>(emptyList())
    val pickerItems: LiveData<List<PickerItem>> = _pickerItems

    private val _inputText = MutableLiveData("")
    val inputText: LiveData<String> = _inputText

    private val _isStreaming = MutableLiveData(false)
    val isStreaming: LiveData<Boolean> = _isStreaming

    private val _showSendButton = MutableLiveData(false)
    val showSendButton: LiveData<Boolean> = _showSendButton

    private val _currentAiMode = MutableLiveData<AiMode?>()
    val currentAiMode: LiveData<AiMode?> = _currentAiMode

    private val _hasImageExist = MutableLiveData(false)
    val hasImageExist: LiveData<Boolean> = _hasImageExist

    private val _hasAddFile = MutableLiveData(false)
    val hasAddFile: LiveData<Boolean> = _hasAddFile

    private val _hasStringInputExist = MutableLiveData(false)
    val hasStringInputExist: LiveData<Boolean> = _hasStringInputExist

    /**
     * Same LiveData instance as showSendButton, so both observers always see the same value.
     */
    val isShowingSendIcon: LiveData<Boolean> = _showSendButton


    /**
     * maxFile is assigned before the config is built, so later size checks use the new limit; the
     * AI mode is cleared on every setup.
     */
    fun setup(botType: String, maxFiles: Int, isMimeType: Boolean) {
        maxFile = maxFiles
        Log.e("InputViewModel", "setup called with botType: $botType, maxFiles: $maxFiles")
        _config.value = InputConfigFactory.createConfig(botType, maxFiles, isMimeType)
        updateSendButtonState()
        _currentAiMode.value = null
    }

    fun setText(text: String) {
        _inputText.value = text
        // Uses isNotEmpty, so text made only of spaces still counts as input here.
        _hasStringInputExist.value = text.isNotEmpty()
        updateSendButtonState()
    }

    fun setAiMode(mode: AiMode?) {
        _currentAiMode.value = mode
    }

    /**
     * postValue, unlike the setValue calls elsewhere, may be called off the main thread; the
     * update reaches observers later on the main thread.
     */
    fun setIsStreaming(isStreaming: Boolean) {
        _isStreaming.postValue(isStreaming)
    }

    /**
     * Shows send when there is text or a picked item, or when the screen requires an image (its
     * send tap then asks for one); otherwise the button is the voice button.
     */
    private fun updateSendButtonState() {
        val hasText = _inputText.value?.isNotBlank() == true
        val hasImages = _pickerItems.value?.isNotEmpty() == true
        _showSendButton.value = hasText || hasImages || isRequiresImageForSend
    }

    /**
     * Adds a batch of gallery images and reports only the newly added items through the callback;
     * both early exits report an empty list.
     */
    fun processGalleryImages(files : List<File>, context: Context, onImageProcessed: (List<PickerItem>) ->Unit) {
        val current = _pickerItems.value?.size?:0
        if (current >= maxFile){
            InputViewUtil.showToast(context, getString(R.string.input_view_error_max_file).format(maxFile))
            onImageProcessed(emptyList())
            return
        }
        if (_hasAddFile.value == true){
            InputViewUtil.showToast(context, getString(R.string.input_view_error_type_file))
            onImageProcessed(emptyList())
            return
        }

        val currentList = (_pickerItems.value?: mutableListOf()).toMutableList()
        val currentPaths = currentList.map { it.path }.toMutableSet()
        val processedItems = mutableListOf<PickerItem>()

        // The size check runs per file on the growing list, so with maxFile 3 and one item already
        // attached, only the first two usable files of a batch of four are added.
        files.forEach { file ->
            if (currentList.size < maxFile) {
                try {
                    if (file.exists() && InputViewUtil.isImageFile(file)) {
                        // Files already inside the app's files dir are used as-is; others are copied to cache first
                        val targetFile = if (file.parent?.contains(context.filesDir.absolutePath) == true) {
                            file
                        } else {
                            // If copying fails, return@forEach skips just this file and the rest
                            // of the batch continues.
                            InputViewUtil.copyImageToCache(context, file) ?: return@forEach
                        }

                        // Duplicates are found by absolute path, including paths added earlier in
                        // this same batch.
                        if (!currentPaths.contains(targetFile.absolutePath)) {
                            // Adding the list size keeps ids distinct within one batch even when
                            // the clock has not moved, e.g. img_T_0 and img_T_1.
                            val uniqueId = "img_${System.currentTimeMillis()}_${currentList.size}"
                            val imageItem = PickerItem(
                                id = uniqueId,
                                name = targetFile.name,
                                extension = InputViewUtil.getFileExtension(targetFile),
                                type = 1,
                                path = targetFile.absolutePath
                            )
                            currentList.add(imageItem)
                            currentPaths.add(targetFile.absolutePath)
                            processedItems.add(imageItem)
                        }
                    }
                } catch (e: Exception) {
                    Log.e("InputViewModel", "Error processing file: ${file.absolutePath}", e)
                }
            }
        }

        updateItems(currentList)
        onImageProcessed(processedItems)
    }
    /**
     * Single-image variant: the file is used at its own path without copying, and the callback
     * receives null when nothing was added, including for a duplicate path or a file that is not
     * an image.
     */
    fun setImagePicker(file: File, context: Context, onImageProcessed: (PickerItem?) -> Unit) {
        val currentPickerCount = _pickerItems.value?.size ?: 0
        if (currentPickerCount >= maxFile) {
            InputViewUtil.showToast(context, getString(R.string.input_view_error_max_file).format(maxFile))
            onImageProcessed(null)
            return
        }

        if (_hasAddFile.value == true) {
            InputViewUtil.showToast(context, getString(R.string.input_view_error_type_file))
            onImageProcessed(null)
            return
        }

        var processedItem: PickerItem? = null
        if (file.exists() && InputViewUtil.isImageFile(file)) {
            val currentList = (_pickerItems.value ?: mutableListOf()).toMutableList()

            if (!currentList.any { it.path == file.absolutePath  }) {
                processedItem = PickerItem(
                    id = "img_${System.currentTimeMillis()}",
                    name = file.name,
                    extension = InputViewUtil.getFileExtension(file),
                    type = 1,
                    path = file.absolutePath
                )
                currentList.add(processedItem)
                updateItems(currentList)
            }
        }

        onImageProcessed(processedItem)
    }

    /**
     * Adds a document as a type 0 item; it is rejected while any image is attached, and a path
     * that does not exist is ignored without a message.
     */
    fun setFilePicker(path: String, context: Context){
        val currentPickerCount = _pickerItems.value?.size ?: 0
        if (currentPickerCount >= maxFile) {
            InputViewUtil.showToast(context, getString(R.string.input_view_error_max_file).format(maxFile))
            return
        }

        if (_hasImageExist.value == true) {
            InputViewUtil.showToast(context, getString(R.string.input_view_error_type_image))
            return
        }

        val file = File(path)
        if (file.exists()) {
            val currentList = (_pickerItems.value ?: mutableListOf()).toMutableList()
            val uniqueId = "file_${System.currentTimeMillis()}"
            val fileItem = PickerItem(
                id =uniqueId,
                name = file.name,
                extension = file.extension,
                type = 0,
                path = file.absolutePath
            )
            currentList.add(fileItem)
            updateItems(currentList)
        }
    }

    /**
     * Returns true only when the item was appended; a full list, an attached image, a duplicate
     * path or a missing file all return false.
     */
    fun setFilePickerItem(item : PickerItem, context: Context): Boolean{
        val currentPickerCount = _pickerItems.value?.size ?: 0
        if (currentPickerCount >= maxFile) {
            InputViewUtil.showToast(context, getString(R.string.input_view_error_max_file).format(maxFile))
            return false
        }

        if (_hasImageExist.value == true) {
            InputViewUtil.showToast(context, getString(R.string.input_view_error_type_image))
            return false
        }

        val file = File(item.path)
        if (file.exists()) {
            val currentList = (_pickerItems.value ?: mutableListOf()).toMutableList()
            for (currenItem in currentList) {
                if (currenItem.path == item.path) {
                    InputViewUtil.showToast(context,"File đã được chọn" )
                    return false
                }
            }
            currentList.add(item)
            updateItems(currentList)
            return true
        }

        return false
    }

    /**
     * Merges preset items, skipping any whose path is already in the list or earlier in the same
     * input; no limit or type check is applied.
     */
    fun setInitialItems(items: List<PickerItem>) {
        val currentList = (_pickerItems.value ?: mutableListOf()).toMutableList()
        items.forEach { newItem ->
            if (currentList.none { it.path == newItem.path }) {
                currentList.add(newItem)
            }
        }
        updateItems(currentList)
    }

    /**
     * Appends an edited image only when the list is below maxFile, no image or document is attached
     * yet and its file exists on disk.
     */
    fun setImageEditPicker(item: PickerItem, context: Context) {
        if ((_pickerItems.value?.size ?: 0) >= maxFile) {
            InputViewUtil.showToast(context, getString(R.string.input_view_error_max_file).format(maxFile))
            return
        }
        if (_hasAddFile.value == true) {
            InputViewUtil.showToast(context, getString(R.string.input_view_error_type_file))
            return
        }
        if (_hasImageExist.value == true) {
            InputViewUtil.showToast(context, "Không thể chọn file khi đã có ảnh được chọn")
            return
        }

        if (File(item.path).exists()) {
            val currentList = (_pickerItems.value ?: mutableListOf()).toMutableList()
            currentList.add(item)
            updateItems(currentList)
        }
    }

    /**
     * For image items the file behind the path is deleted from disk before the item leaves the
     * list, whether it was a cache copy or the original passed to setImagePicker.
     */
    fun removeItem(item: PickerItem) {
        val list: MutableList<PickerItem> = _pickerItems.value?.toMutableList() ?: mutableListOf()

        if (item.type == 1) {
            try {
                val file = File(item.path)
                if (file.exists()) {
                    file.delete()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // remove uses PickerItem equality, so the list only changes when an equal item is present.
        list.remove(item)
        updateItems(list)
    }

    /**
     * Resets text, mode and attachments; the streaming flag, config and maxFile are left
     * unchanged.
     */
    fun clearAll() {
        _inputText.value = ""
        _hasStringInputExist.value = false
        _currentAiMode.value = null
        updateItems(emptyList())
    }

    /**
     * Single place where the list is published, so hasImageExist and hasAddFile always match it: a
     * list with one type 1 item gives true and false.
     */
    private fun updateItems(items: List<PickerItem>) {
        _pickerItems.value = items
        _hasImageExist.value = items.any { it.type == 1 }
        _hasAddFile.value = items.any { it.type == 0 }

        updateSendButtonState()
    }

    /**
     * Backing flag for isRequiresImageForSend; every assignment through the property also
     * refreshes the send-button state.
     */
    private var _requiresImageForSend: Boolean = false
    var isRequiresImageForSend: Boolean
        get() = _requiresImageForSend
        set(value) {
            _requiresImageForSend = value
            updateSendButtonState()
        }

}
