/*
 * Fetches logo-maker options in the app language and passes the response data to applyLogoOptions
 * on the main dispatcher. The finally block resets _isLoading after success, HTTP failure or
 * exception alike.
 */
package com.example.cca.views.logo

import api.ApiClient
import com.example.cca.manager.AppIdentity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches the options for the logo maker. */
internal suspend fun LogoMakerViewModel.loadLogoOptions() {
    _isLoading.value = true
    try {
        // An empty language code falls back to "en".
        val language = AppIdentity.languageCode().ifEmpty { "en" }
        val requestOutput = ApiClient.service().getTattooOptions(
            "v7.0",
            com.google.android.gms.internal.ads.i_2.c(),
            language
        )
        val apiResponse = requestOutput.raw()
        val data=requestOutput.body()
        // A successful status with a null body still calls applyLogoOptions with null, which
        // leaves every list unchanged.
        if (apiResponse.isSuccessful) {
            val options = data?.data
            withContext(Dispatchers.Main) {
                applyLogoOptions(options)
            }
        } else {
            _error.value = "Failed to fetch options: ${apiResponse.message()}"
        }
    } catch (e: Exception) {
        // Exceptions without a message get a generic text.
        _error.value = e.message ?: "Unknown error occurred"
    } finally {
        _isLoading.value = false
    }
}
