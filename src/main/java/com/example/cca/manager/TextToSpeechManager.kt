/*
 * Wraps one app-wide TextToSpeech engine for speaking text and choosing the speech language.
 * initialize creates the engine once, and its asynchronous init callback filters Config.data down
 * to languages the engine supports, then applies the saved language from AppPreferences, choosing
 * one on first run. speakWithMessage flushes queued speech, speaks under a fresh utterance id and
 * stores the completion callback. The progress listener invokes that callback when the utterance
 * finishes, errors or is stopped. finishTTS releases the engine, after which initialize must run
 * again before speech works.
 */
package com.example.cca.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import com.example.cca.model.LanguageModelNew
import java.util.Locale

object TextToSpeechManager {
    private val tag = "TextToSpeechConverter"
    /**
     * Single engine shared by the whole app; non-null means initialize has run and finishTTS has
     * not since.
     */
    private var textToSpeech: TextToSpeech? = null
    /**
     * Completion callback of the latest speakWithMessage call; each call overwrites it.
     */
    private var onSpeakCallback: (() -> Unit)? = null
    /**
     * Volatile because speakWithMessage writes it while listener callbacks, which the engine may
     * deliver on another thread, read it in onStop.
     */
    @Volatile
    private var currentUtteranceId: String? = null
    /**
     * Incremented only in speakWithMessage, giving each utterance id a new number.
     */
    private var utteranceCount = 0
    /**
     * Filled by the init callback or lazily by getListLanguageAvailable; on first run it may gain
     * the device default language as an extra entry.
     */
    private var listLanguageAvailable = arrayListOf<LanguageModelNew>()

    fun initialize(appContext: Activity) {
        // Returns at once while an engine exists, so repeated calls create no new engines; the
        // application context keeps the engine from holding the activity.
        if (textToSpeech != null) return
        // The listener runs later, once the engine has bound; until then textToSpeech is set but
        // no language has been applied.
        textToSpeech = TextToSpeech(appContext.applicationContext) {
            if (it == TextToSpeech.SUCCESS) {
                textToSpeech?.let { tts ->
                    Log.e(tag, "language default ==== ${Locale.getDefault().toLanguageTag()}")
                    val defaultLanguage =
                        LanguageModelNew(Locale.getDefault().toLanguageTag(), Locale.getDefault().displayName)
                    // Keeps the Config.data entries whose tag the engine reports as available at
                    // language, country or variant level.
                    listLanguageAvailable =
                        Config.data.filter { tts.isLanguageAvailable(Locale.forLanguageTag(it.id)) == TextToSpeech.LANG_AVAILABLE || tts.isLanguageAvailable(Locale.forLanguageTag(it.id)) == TextToSpeech.LANG_COUNTRY_AVAILABLE || tts.isLanguageAvailable(Locale.forLanguageTag(it.id)) == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE } as ArrayList<LanguageModelNew>
                    // Only a first run with no saved choice picks a language. Example: a default
                    // "fr-FR" supported at country level is saved; if the list lacks it, it is
                    // appended, and either way setLanguageTTS applies it. If the default is
                    // supported only at language level or not at all, "en-US" is saved instead.
                    if (AppPreferences.languageForSpeech.isEmpty()) {
                        if (tts.isLanguageAvailable(Locale.getDefault()) >= TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                            AppPreferences.languageForSpeech = Locale.getDefault().toLanguageTag()
                            if (listLanguageAvailable.any { it.id == defaultLanguage.id }) {
                                setLanguageTTS()
                                // setLanguageTTS has just run, so leaving the let here skips the
                                // second call below.
                                return@let
                            } else listLanguageAvailable.add(defaultLanguage)
                        } else AppPreferences.languageForSpeech = "en-US"
                    }
                    setLanguageTTS()
                } ?: kotlin.run {
                    // Reached only if textToSpeech was cleared before the callback ran; -99
                    // matches none of the listed constants, so getErrorText returns its fallback
                    // text.
                    Log.e(tag, "error init tts: ${getErrorText(-99)}")
                    finishTTS()
                }
            } else {
                Log.e(tag, "error init status tts: ${getErrorText(it)}")
                finishTTS()
            }
        }
    }

    // languageForSpeech and the list ids are language tags ("en-US", or a bare "en"), read as tags.
    fun setLanguageTTS() {
        // Applied only when an engine exists; with none the call does nothing.
        textToSpeech?.language = Locale.forLanguageTag(AppPreferences.languageForSpeech)
    }

    /**
     * With no engine it starts initialization and returns the list as it is now, which the
     * asynchronous init callback replaces later, so the first call can return an empty list. With
     * an engine it builds the list once and then returns the cached one.
     */
    fun getListLanguageAvailable(context: Activity): ArrayList<LanguageModelNew> {
        if (AppPreferences.languageForSpeech.isEmpty()) AppPreferences.languageForSpeech = "en-US"
        if (textToSpeech == null) {
            initialize(context)
            Handler(Looper.getMainLooper()).postDelayed({}, 200)
            return listLanguageAvailable
        } else {
            if (listLanguageAvailable.isEmpty()) listLanguageAvailable =
                Config.data.filter {
                    textToSpeech?.isLanguageAvailable(Locale.forLanguageTag(it.id)) == TextToSpeech.LANG_AVAILABLE ||
                            textToSpeech?.isLanguageAvailable(Locale.forLanguageTag(it.id)) == TextToSpeech.LANG_COUNTRY_AVAILABLE ||
                            textToSpeech?.isLanguageAvailable(Locale.forLanguageTag(it.id)) == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE
                } as ArrayList<LanguageModelNew>
            return listLanguageAvailable
        }
    }

    /**
     * Stopping before shutdown ends current playback; clearing the reference lets a later
     * initialize build a new engine.
     */
    fun finishTTS() {
        textToSpeech?.stop()
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    fun isSpeaking(): Boolean {
        return textToSpeech?.isSpeaking ?: false
    }

    fun stopTTS() {
        if (textToSpeech != null && textToSpeech!!.isSpeaking) {
            textToSpeech!!.stop()
        }
    }

    /**
     * Registered on the engine by speakWithMessage once a speak call is accepted.
     */
    private val onUtteranceProgressListener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {
            Log.e("TextToSpeechInterface", "onStart called!!!")
        }

        override fun onDone(utteranceId: String?) {
            Log.e("TextToSpeechInterface", "onDone chay xong audio!!!")
            // Runs the latest stored callback without checking the utterance id.
            onSpeakCallback?.invoke()
        }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String?) {
            //Not used
        }

        // A stop of the current utterance also runs the callback, so callers see completion on
        // interruption; a stop of an earlier one flushed by a new speak is ignored.
        override fun onStop(utteranceId: String?, interrupted: Boolean) {
            if (utteranceId == currentUtteranceId) onSpeakCallback?.invoke()
        }

        override fun onError(utteranceId: String?, errorCode: Int) {
            super.onError(utteranceId, errorCode)
            Log.e("TextToSpeechInterface", "onError chay xong audio!!!")
            // On error, playback stops and the success callback runs; the error lambda is used
            // only when speak throws or fails.
            stopTTS()
            onSpeakCallback?.invoke()
        }
    }

    fun speakWithMessage(
        text: String, callback: (() -> Unit), error: (() -> Unit)
    ) {
        try {
            // The id differs for every call, so callbacks can tell the current utterance from
            // another; QUEUE_FLUSH drops earlier text anyway.
            val utteranceId = "${this.hashCode()}-${++utteranceCount}"
            // Written before speak so that an onStop for this utterance matches it.
            currentUtteranceId = utteranceId
            onSpeakCallback = callback
            val result = textToSpeech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
            // A null engine yields a null result, which also throws here, so error runs whenever
            // nothing was queued.
            if (result != TextToSpeech.SUCCESS) throw IllegalStateException("speak result: $result")
            textToSpeech?.setOnUtteranceProgressListener(onUtteranceProgressListener)
        } catch (e: Exception) {
            Log.e(tag, "speakWithMessage: ${e.message}")
            error.invoke()
        }
    }


    /**
     * Maps TextToSpeech error constants to log text; any other code gets the last message.
     */
    private fun getErrorText(errorCode: Int): String {
        return when (errorCode) {
            TextToSpeech.ERROR_SYNTHESIS -> "Failure of a TTS engine to synthesize the given input."
            TextToSpeech.ERROR_SERVICE -> "error from server"
            TextToSpeech.ERROR_OUTPUT -> "Failure in to the output (audio device or a file)"
            TextToSpeech.ERROR_NETWORK -> "Network error"
            TextToSpeech.ERROR_NETWORK_TIMEOUT -> "Network timeout"
            TextToSpeech.ERROR_INVALID_REQUEST -> "Client side error, invalid request"
            TextToSpeech.ERROR_NOT_INSTALLED_YET -> "Insufficient download of the voice data"
            TextToSpeech.ERROR -> "Generic error"
            else -> "Didn't understand, please try again."
        }
    }
}
