/*
 * Holds the chat screen's state: LiveData for five suggested questions, up to five stored
 * conversations and the path of a picked image, plus the draft text in textSend. setup must run
 * first, because it creates BotService once and loads the suggestions. A picked image path arrives
 * through setImagePicker. moveToFileImage then copies that image into app storage and clears it
 * through removeImagePicker.
 */
package com.example.cca.view_ver_2.home.frgaments.chat

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.CCApplication
import com.example.cca.R
import com.example.cca.manager.DBManager
import com.example.cca.model.new_ui.ConversationBotModel
import com.example.cca.network.network_new.repository.BotService
import com.example.cca.thirdparty.getString
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oneweek.home.workout.document01.common.BaseViewModel

class ChatViewModel : BaseViewModel() {

    private val tag = "ChatViewModel"

    /**
     * Created lazily in setup and kept across later setup calls, so repeated calls reuse one
     * instance.
     */
    private var botService: BotService? = null

    private val _questionSuggestion = MutableLiveData<List<String>>()
    val questionSuggestion: LiveData<List<String>>
        get() = _questionSuggestion

    private val _recentChat = MutableLiveData<ArrayList<ConversationBotModel>>()
    val recentChat: LiveData<ArrayList<ConversationBotModel>>
        get() = _recentChat

    private val _imagePicker = MutableLiveData<String>()
    val imagePicker: LiveData<String>
        get() = _imagePicker
    fun removeImagePicker() {
        if (textSend.isEmpty()) {
            textSend = ""
        }
        // Deletes the temporary file before clearing the path; postValue applies later on the main
        // thread, so value may still show the old path right after this call.
        _imagePicker.value?.let { path ->
            File(path).delete()
        }
        _imagePicker.postValue(null)
    }

    fun moveToFileImage(): String {
        _imagePicker.value?.let { tempImagePath ->
            val outputStream =
                File(
                    CCApplication.appInstance.filesDir,
                    "${System.currentTimeMillis()}.jpeg"
                )
            val tempFile = File(tempImagePath)
            // A missing source returns an empty string and leaves the picked path in place; copyTo
            // does not overwrite, so an existing target file throws.
            return if (tempFile.exists()) {
                tempFile.copyTo(outputStream)
                removeImagePicker()
                outputStream.absolutePath
            } else {
                ""
            }
        }
        return ""
    }

    var textSend = ""

    fun checkTextSendEmpty(): Boolean {
        // True only when there is neither draft text nor a non-empty image path.
        return textSend.isEmpty() && _imagePicker.value.isNullOrEmpty()
    }

    fun setImagePicker(path: String) {
        Log.e(tag, "setImagePicker path image: $path")
        _imagePicker.postValue(path)
    }

    fun setup() {
        if (botService == null) {
            botService = BotService(this)
        }
        getQuestionSuggestion()
    }

    private fun getQuestionSuggestion() {
        viewModelScope.launch(Dispatchers.IO) {
            val listSuggestion = listOf(
                getString(R.string.suggestion_1),
                getString(R.string.suggestion_2),
                getString(R.string.suggestion_3),
                getString(R.string.suggestion_4),
                getString(R.string.suggestion_5)
            )
            _questionSuggestion.postValue(listSuggestion)
        }
    }

    fun getRecentChat() {
        // Empties the list that observers currently hold before a fresh list of at most five
        // conversations is posted.
        _recentChat.value?.clear()
        val recentChat = arrayListOf<ConversationBotModel>()
        DBManager.getLimitConversationBots(5).map {
            Log.e(tag, "getRecentChat: $it")
            recentChat.add(it)
        }
        _recentChat.postValue(recentChat)
    }
}
