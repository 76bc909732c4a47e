/*
 * Loads tattoo styles, palettes and body positions from the network and publishes them as
 * LiveData, along with loading and error state. fetchTattooOptions is the single entry point. It
 * runs the request on the IO dispatcher and writes the three lists on the main thread when the
 * call succeeds. Failures are reported through error. Each public LiveData is a read-only view of
 * a private MutableLiveData that only this class writes.
 */
package com.example.cca.views.tattoo

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.TattooOptionsResponse
import com.example.cca.model.network_model.TattooPaletteModel
import com.example.cca.model.network_model.TattooPositionModel
import com.example.cca.model.network_model.TattooStyleModel
import com.example.cca.network.api.NetworkClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TattooMakerViewModel : ViewModel() {

    private val _styles = MutableLiveData<List<TattooStyleModel>>()
    val styles: LiveData<List<TattooStyleModel>> = _styles

    private val _palettes = MutableLiveData<List<TattooPaletteModel>>()
    val palettes: LiveData<List<TattooPaletteModel>> = _palettes

    private val _positions = MutableLiveData<List<TattooPositionModel>>()
    val positions: LiveData<List<TattooPositionModel>> = _positions

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String>()
    val error: LiveData<String> = _error

    /**
     * isLoading goes true at the start and is set false in finally, so it clears after success, an
     * HTTP failure or a thrown exception alike.
     */
    fun fetchTattooOptions() {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoading.postValue(true)
            try {
                // An empty stored language falls back to "en" before it is passed as lang.
                val lang = AppPreferences.appLanguage.ifEmpty { "en" }
                val response = NetworkClient.apiInterface.getTattooOptions(lang = lang)
                if (response.isSuccessful) {
                    val baseResponse: BaseResource<TattooOptionsResponse>? = response.body()
                    val data: TattooOptionsResponse? = baseResponse?.data
                    Log.d("TattooMaker", "API Success, data = $data, styles = ${data?.styles?.size}, palettes = ${data?.palettes?.size}, positions = ${data?.positions?.size}")
                    // The lists are set synchronously on the main thread. A null list in the
                    // response is skipped, so that LiveData keeps whatever it held before.
                    withContext(Dispatchers.Main) {
                        data?.styles?.let { _styles.value = it }
                        data?.palettes?.let { _palettes.value = it }
                        data?.positions?.let { _positions.value = it }
                    }
                } else {
                    Log.e("TattooMaker", "API Error: ${response.message()}")
                    // A non-successful HTTP response does not throw, so its error is reported here
                    // rather than in the catch block.
                    _error.postValue("Failed to fetch options: ${response.message()}")
                }
            } catch (e: Exception) {
                Log.e("TattooMaker", "API Exception: ", e)
                // An exception without a message still produces a non-empty error text.
                _error.postValue(e.message ?: "Unknown error occurred")
            } finally {
                _isLoading.postValue(false)
            }
        }
    }
}
