/*
 * Retries text-to-speech after a token error, letting the repository's tokenExpired decide the
 * outcome. A new token cancels the view model's job, then calls textToSpeechAI again with the same
 * content and callbacks; otherwise failure receives the token error.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.ErrorModel

class TextToSpeechRetryBlock(private val geminiService: GeminiService, private val content: String, private val error: ErrorModel, private val completion: (String) -> Unit, private val failure: (String) -> Unit) {
    suspend operator fun invoke() {
        geminiService.repository.tokenExpired(error) { isNewToken, tokenError ->
            if (isNewToken) {
                geminiService.mViewModel.job.cancel()
                geminiService.textToSpeechAI(content, completion, failure)
            } else {
                failure(tokenError)
            }
        }
    }
}
