/*
 * Loads lens prompts from ChatRepository and exposes them to observers as read-only LiveData,
 * together with a loading flag and an error message. getLensPrompts starts a coroutine in
 * viewModelScope that collects the repository's stream. Each emitted status is mapped onto the
 * three private mutable fields that back the public ones.
 */
package com.example.cca.views.ai_lens

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.LensPromptModel
import com.example.cca.network.repository.ChatRepository
import com.example.cca.thirdparty.getTimezoneID
import kotlinx.coroutines.launch

class AiLensViewModel : ViewModel() {

    private val repository: ChatRepository = ChatRepository()

    private val _promptsData = MutableLiveData<List<LensPromptModel>>()

    val promptsData: LiveData<List<LensPromptModel>> = _promptsData

    private val _isLoading = MutableLiveData<Boolean>()

    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()

    val error: LiveData<String?> = _error

    fun getLensPrompts() {
        val lang = getTimezoneID()
        viewModelScope.launch {
            // Setting .value directly relies on viewModelScope running on the main thread. LOADING
            // clears any earlier error, so a stale message does not survive a retry.
            repository.getLensPrompts(lang).collect {
                when (it.status) {
                    ApiStatus.LOADING -> {
                        _isLoading.value = true
                        _error.value = null
                    }
                    ApiStatus.SUCCESS -> {
                        _isLoading.value = false
                        _promptsData.value = it.data
                    }
                    ApiStatus.ERROR -> {
                        // promptsData is left untouched on ERROR, so observers keep the last
                        // successful list.
                        _isLoading.value = false
                        _error.value = it.message
                    }
                }
            }
        }
    }

}
