/*
 * Starts a text-to-speech engine only to learn which languages it supports and to settle the
 * speech language preference. When the engine reports success, the init callback filters the
 * Config entries by engine support and saves a default preference if none is stored. It then
 * applies that preference, hands the engine's locales to the success lambda and shuts the engine
 * down. A failed start is reported through the ConversionCallback instead. listLanguageAvailable
 * stays empty until that callback runs.
 */
package com.example.cca.thirdparty.translation_engine.translators

import android.app.Activity
import android.speech.tts.TextToSpeech
import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.model.LanguageModelNew
import com.example.cca.thirdparty.translation_engine.ConversionCallback
import com.example.cca.thirdparty.translation_engine.TranslatorFactory
import java.util.ArrayList
import java.util.Locale

class TextToSpeechConverter(private val conversionCallaBack: ConversionCallback) :
    TranslatorFactory.IConverter {
    private val tag = "TextToSpeechConverter"
    private var textToSpeech: TextToSpeech? = null
    var listLanguageAvailable: ArrayList<LanguageModelNew> = ArrayList()
        private set

    override fun initialize(appContext: Activity, success: (List<Locale>) -> Unit): TranslatorFactory.IConverter {
        textToSpeech = TextToSpeech(appContext) {
            if (it == TextToSpeech.SUCCESS) {
                textToSpeech?.let { tt ->

                    Log.e(tag, "language default ==== " + Locale.getDefault().toLanguageTag())

                    val current = LanguageModelNew(
                        Locale.getDefault().toLanguageTag(),
                        Locale.getDefault().language
                    )


                    // Keeps Config entries when the engine answers LANG_AVAILABLE or a finer level.
                    // Any other result drops the entry.
                    listLanguageAvailable = Config.getData().filter { language ->
                        tt.isLanguageAvailable(Locale.forLanguageTag(language.id)) >= TextToSpeech.LANG_AVAILABLE
                    } as ArrayList<LanguageModelNew>

                    // Sets a default only when no preference is saved: the device locale if the
                    // engine supports it down to country level, and otherwise en-US. For example,
                    // fr-CA with only LANG_AVAILABLE for French falls back to en-US.
                    if (AppPreferences.getLanguageForSpeech().isEmpty()) {

                        if (tt.isLanguageAvailable(Locale.getDefault()) >= TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                            AppPreferences.setLanguageForSpeech(
                                Locale.getDefault().toLanguageTag()
                            )

                            // Adds the device locale only when no entry equal to it under
                            // LanguageModelNew's equals is already listed, so a match from the
                            // filter is not duplicated.
                            if (!listLanguageAvailable.contains(current)) {
                                listLanguageAvailable.add(current)
                            }
                        } else {
                            AppPreferences.setLanguageForSpeech("en-US")
                        }
                    }

                    setLanguageTTS()

                    val localeSet = tt.availableLanguages
                    // success receives every locale the engine offers, not the filtered list;
                    // the engine is released once they are reported.
                    success(localeSet.toList())
                    finish()
                }


            } else {
                conversionCallaBack.onErrorOccurred("Failed to initialize TTS engine")
            }
        }
        return this
    }

    /**
     * Does nothing while textToSpeech is null, that is, before initialize has been called.
     */
    fun setLanguageTTS() {
        textToSpeech?.setLanguage(Locale.forLanguageTag(AppPreferences.getLanguageForSpeech()))
    }

    /**
     * Stops and shuts down the engine but keeps the reference, so textToSpeech stays non-null
     * afterwards.
     */
    private fun finish() {
        textToSpeech?.stop()
        textToSpeech?.shutdown()
    }

    /**
     * Queues the text behind any speech already playing and uses this converter's hash code as the
     * utterance id. The !! throws if textToSpeech is null.
     */
    private fun speakWithMessage(text: String) {

        val hashCode = ("" + hashCode())
        textToSpeech!!.speak(text, TextToSpeech.QUEUE_ADD, null, hashCode)

    }


    /**
     * Maps TextToSpeech error codes to messages. Codes not listed get the generic retry prompt.
     */
    override fun getErrorText(errorCode: Int): String {
        val message: String
        message = when (errorCode) {
            TextToSpeech.ERROR -> "Generic error"

            TextToSpeech.ERROR_NETWORK -> "Network error"
            TextToSpeech.ERROR_NETWORK_TIMEOUT -> "Network timeout"
            TextToSpeech.ERROR_INVALID_REQUEST -> "Client side error, invalid request"
            TextToSpeech.ERROR_NOT_INSTALLED_YET -> "Insufficient download of the voice data"
            TextToSpeech.ERROR_OUTPUT -> "Failure in to the output (audio device or a file)"
            TextToSpeech.ERROR_SERVICE -> "error from server"
            TextToSpeech.ERROR_SYNTHESIS -> "Failure of a TTS engine to synthesize the given input."
            else -> "Didn't understand, please try again."
        }
        return message
    }
}
