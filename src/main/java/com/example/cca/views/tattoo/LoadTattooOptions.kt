/*
 * Fetches tattoo options for the current language, hands the response data to applyTattooOptions
 * on the main thread, and routes HTTP failures and exceptions to the view model's error field,
 * bracketing the work with showLoading calls.
 */
package com.example.cca.views.tattoo

import com.example.cca.manager.AppIdentity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ApiClient

suspend fun loadTattooOptions(viewModel: TattooMakerViewModel) {
    viewModel.showLoading.k(true) // showLoading
    try {
        // An empty language code falls back to "en".
        val lng = AppIdentity.getLanguageCode().ifEmpty { "en" }
        val response = ApiClient.getApiService()
            .getTattooOptions("v7.0", com.google.android.gms.internal.ads.i_2.c(), lng)
        if (!response.raw().isSuccessful) {
            val errorMsg = "Failed to fetch options: ${response.raw().message}"
            viewModel.error.k(errorMsg) // error
            return
        }
        // A missing body gives null, which applyTattooOptions treats as nothing to apply.
        val fetched = response.body()?.data

        // Results are unused
        fetched?.styles?.size
        fetched?.palettes?.size
        fetched?.positions?.size
        fetched.toString()

        // Publish to UI
        withContext(Dispatchers.Main) {
            applyTattooOptions(fetched, viewModel)
        }

    } catch (ex: Exception) {
        viewModel.error.k(ex.message ?: "Unknown error occurred") // error
    } finally {
        // The finally block runs after success, the early HTTP-failure return and exceptions
        // alike.
        viewModel.showLoading.k(false) // showLoading
    }
}
