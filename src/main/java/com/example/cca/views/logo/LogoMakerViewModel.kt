/*
 * Fetches logo options from the network on a background coroutine and publishes them as LiveData
 * for the UI to observe. fetchLogoOptions raises the loading flag, makes the request, then
 * switches to the main thread to store styles and split palettes into single-color and multi-color
 * lists. Failures go to the error stream, and loading is cleared whatever the outcome.
 */
package com.example.cca.views.logo

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.TattooOptionsResponse
import com.example.cca.model.network_model.TattooPaletteModel
import com.example.cca.model.network_model.TattooStyleModel
import com.example.cca.network.api.NetworkClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogoMakerViewModel : ViewModel() {

    /**
     * Each mutable field is internal, so code in the same module can write it, while observers use
     * the read-only view beside it.
     */
    internal val _styles = MutableLiveData<List<TattooStyleModel>>()
    val styles: LiveData<List<TattooStyleModel>> = _styles

    internal val _palettes = MutableLiveData<List<TattooPaletteModel>>()
    val palettes: LiveData<List<TattooPaletteModel>> = _palettes

    internal val _singleColors = MutableLiveData<List<TattooPaletteModel>>()
    val singleColors: LiveData<List<TattooPaletteModel>> = _singleColors

    internal val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    internal val _error = MutableLiveData<String>()
    val error: LiveData<String> = _error

    fun fetchLogoOptions() {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoading.postValue(true)
            try {
                val language = AppPreferences.getAppLanguage()
                // An empty stored language falls back to "en" before the request is made.
                val lang = language.ifEmpty { "en" }
                // The first two parameters keep their default values
                val response = NetworkClient.apiInterface.getLogoOptions(language = lang)

                if (response.isSuccessful) {
                    val options = (response.body() as BaseResource<TattooOptionsResponse>?)?.data
                    // LiveData.value must be set on the main thread, hence the switch; if the body
                    // or its data is null, nothing is updated and the earlier values remain.
                    withContext(Dispatchers.Main) {
                        options?.let {
                            it.styles?.let { styles ->
                                _styles.value = styles
                            }

                            // Palettes are split by hex count: A with hexes [x], B with hexes [x,
                            // y] and C with no extra give singleColors [A] and palettes [B], and C
                            // is dropped. An empty hexes list counts as 0 and does not fall back
                            // to hex.
                            it.palettes?.let { allPalettes ->
                                // 1. Helper to count hex codes (checks plural first, then singular)
                                fun getHexCount(item: TattooPaletteModel): Int {
                                    // If the hexes list is null, fall back to the hex list
                                    return item.extra?.hexes?.size ?: item.extra?.hex?.size ?: 0
                                }

                                // 2. Filter Logic
                                // Single: Check count == 1
                                val singleList = allPalettes.filter { getHexCount(it) == 1 }

                                // Multi: Check count > 1
                                val multiList = allPalettes.filter { getHexCount(it) > 1 }

                                // 3. Update LiveData
                                _palettes.value = multiList
                                _singleColors.value = singleList
                            }
                        }
                    }
                } else {
                    Log.e("LogoMaker", "API Error: ${response.message()}")
                    // This runs on the IO thread, so postValue is used rather than setting value.
                    _error.postValue("Failed to fetch options: ${response.message()}")
                }
            } catch (e: Exception) {
                Log.e("LogoMaker", "API Exception: ", e)
                _error.postValue(e.message ?: "Unknown error occurred")
            } finally {
                // This runs after the main-thread block has returned, so loading ends only once
                // the lists are set, and it also runs after an error or exception.
                _isLoading.postValue(false)
            }
        }
    }
}
