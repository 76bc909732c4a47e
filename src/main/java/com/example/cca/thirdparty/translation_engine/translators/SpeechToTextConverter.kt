/*
 * Runs one speech recognition session for each initialize call and reports the outcome through the
 * ConversionCallback. initialize builds a free-form recognition intent for the device's default
 * locale, destroys any earlier recognizer, attaches an inner listener and starts listening at
 * once. The listener only logs progress events. A final result list or an error code is turned
 * into text for the callback, and then the recognizer is destroyed and the field is cleared.
 */
package com.example.cca.thirdparty.translation_engine.translators

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import com.example.cca.thirdparty.translation_engine.ConversionCallback
import com.example.cca.thirdparty.translation_engine.TranslatorFactory
import java.util.Locale

class SpeechToTextConverter( private val conversionCallback: ConversionCallback) :
    TranslatorFactory.IConverter {
    private val TAG = SpeechToTextConverter::class.java.name
    /**
     * Holds the recognizer from initialize until its session ends with a result or an error, and
     * is null otherwise.
     */
    private var speechRecognizer: SpeechRecognizer? = null

    override fun initialize(appContext: Activity, success: (List<Locale>) -> Unit): TranslatorFactory.IConverter {
        val speechIntent: Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "message")

        // Asks for up to five candidate transcriptions, and onResults writes each one on its own
        // line.
        speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
        speechIntent.putExtra("calling_package", appContext.packageName)
        val listener = CustomRecognitionListener()
        // Destroys a recognizer still held from an earlier call before the field is overwritten,
        // so that only one session is listening.
        speechRecognizer?.destroy()
        val recognizer: SpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(appContext)
        speechRecognizer = recognizer
        recognizer.setRecognitionListener(listener)
        recognizer.startListening(speechIntent)
        return this
    }

    /**
     * Turns a SpeechRecognizer error code into a readable message. Any code not listed falls back
     * to a generic retry prompt.
     */
    override fun getErrorText(errorCode: Int): String {
        val message: String
        message = when (errorCode) {
            SpeechRecognizer.ERROR_AUDIO -> "Audio recording error"
            SpeechRecognizer.ERROR_CLIENT -> "Client side error"
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Insufficient permissions"
            SpeechRecognizer.ERROR_NETWORK -> "Network error"
            SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Network timeout"
            SpeechRecognizer.ERROR_NO_MATCH -> "No match"
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "RecognitionService busy"
            SpeechRecognizer.ERROR_SERVER -> "error from server"
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "No speech input"
            else -> "Didn't understand, please try again."
        }
        return message
    }




    /** The session ends with a result or an error, so the recognizer is destroyed then. */
    private fun releaseRecognizer() {
        speechRecognizer?.destroy()
        speechRecognizer = null
    }

    /**
     * An inner class, so it can reach the converter's callback, TAG and releaseRecognizer.
     */
    inner class CustomRecognitionListener : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle) {
            Log.d(TAG, "onReadyForSpeech") //$NON-NLS-1$
        }

        override fun onBeginningOfSpeech() {
            Log.d(TAG, "onBeginningOfSpeech") //$NON-NLS-1$
        }

        override fun onRmsChanged(rmsdB: Float) {
            Log.d(TAG, "onRmsChanged") //$NON-NLS-1$
        }

        override fun onBufferReceived(buffer: ByteArray) {
            Log.d(TAG, "onBufferReceived") //$NON-NLS-1$
        }

        override fun onEndOfSpeech() {
            Log.d(TAG, "onEndofSpeech") //$NON-NLS-1$
        }

        override fun onError(error: Int) {
            Log.e(TAG, "error $error")
            conversionCallback.onErrorOccurred(getErrorText(error))
            releaseRecognizer()
        }

        override fun onResults(results: Bundle) {
            val sb = StringBuilder()

            // Joins every candidate with a trailing newline: hello and hallo give "hello", a
            // newline, "hallo" and a newline. A missing list still passes an empty string to
            // onSuccess.
            val data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            data?.forEach {
                sb.append(it).append("\n")
            }
            conversionCallback.onSuccess(sb.toString())
            releaseRecognizer()
        }

        override fun onPartialResults(partialResults: Bundle) {
            Log.d(TAG, "onPartialResults") //$NON-NLS-1$
        }

        override fun onEvent(eventType: Int, params: Bundle) {
            Log.d(TAG, "onEvent $eventType") //$NON-NLS-1$
        }
    }

}
