/*
 * Maps a TRANSLATORS value to a new converter bound to the given callback. Callers reach it
 * through the single shared instance, because the constructor is private.
 */
package com.example.cca.thirdparty.translation_engine

import android.app.Activity
import com.example.cca.thirdparty.translation_engine.translators.SpeechToTextConverter
import com.example.cca.thirdparty.translation_engine.translators.TextToSpeechConverter
import java.util.Locale

class TranslatorFactory private constructor() {

    /**
     * Builds a fresh converter on every call. The when covers the whole enum, so any new
     * TRANSLATORS constant needs its own branch here.
     */
    fun with(translators: TRANSLATORS, conversionCallback: ConversionCallback): IConverter {
        return when (translators) {

            TRANSLATORS.TEXT_TO_SPEECH -> TextToSpeechConverter(conversionCallback)
            TRANSLATORS.SPEECH_TO_TEXT -> SpeechToTextConverter(conversionCallback)
        }
    }

    enum class TRANSLATORS {
        TEXT_TO_SPEECH,
        SPEECH_TO_TEXT
    }


    interface IConverter {
        fun initialize(
            appContext: Activity,
            success: (List<Locale>) -> Unit
        ): IConverter

        fun getErrorText(errorCode: Int): String
    }

    companion object {
        val instance = TranslatorFactory()
    }
}
