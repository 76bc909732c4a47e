/*
 * Receives converter outcomes: recognized text on success, or a readable error message.
 */
package com.example.cca.thirdparty.translation_engine

interface ConversionCallback {
    fun onSuccess(result: String)
    fun onErrorOccurred(errorMessage: String)
    fun onCompletion()
}
