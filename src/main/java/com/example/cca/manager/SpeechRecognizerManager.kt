/*
 * Drives Android's SpeechRecognizer for one activity and reports listening-state changes, partial
 * text, final results and errors to a single onResultsReady listener. Construction creates the
 * recognizer, attaches the callback object and builds the intent, and startListening rebuilds the
 * intent before each start. mIsListening is the shared state: startListening, stopListening,
 * destroy and the callbacks change it, and ismIsListening reads it only while a recognizer exists.
 * After destroy the recognizer is null and only a new instance creates another, so later starts
 * just log.
 */
package com.example.cca.manager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import com.example.cca.manager.speech_manager.SpeechRecognitionListener

class SpeechRecognizerManager(
    private val mActivity: Activity,
    private val voiceMode: Boolean = false
) {

    private val tag = "SpeechRecognizerManager"
    private var mSpeechRecognizer: SpeechRecognizer? = null
    private var mListener: onResultsReady? = null
    private var mIsListening = false

    private var mTextInput: String = ""
    /**
     * When true, onError restarts listening and onResults returns early, so recognition keeps
     * cycling while the flag stays set.
     */
    var hasHoldView: Boolean = false
    /**
     * Read here and again in init; the intent reuses this value, so a language changed later takes
     * effect only in a new instance.
     */
    private var language: String = AppPreferences.getLanguageForSpeech()
    private lateinit var mSpeechRecognizerIntent: Intent

    /** The form the first-generation homes use: the listener comes with the recognizer. */
    constructor(activity: Activity, listener: onResultsReady) : this(activity) {
        setListener(listener)
    }

    init {
        // mSpeechRecognizer is still null at this point, so this call only clears mIsListening.
        destroy()
        language = AppPreferences.getLanguageForSpeech()
        Log.e(tag, "init called $language")

        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(mActivity)

        mSpeechRecognizer?.setRecognitionListener(object : SpeechRecognitionListener() {
            override fun onBeginningOfSpeech() {
                super.onBeginningOfSpeech()
                Log.e(tag, "onBeginningOfSpeech called")
            }

            override fun onEndOfSpeech() {
                super.onEndOfSpeech()
                Log.e(tag, "onEndOfSpeech called")
            }

            override fun onError(error: Int) {
                super.onError(error)
                Log.e(tag, "onError ===== $error")
                getErrorText(error)
                if (mListener != null) {
                    mListener!!.onError(error)
                }
                if (hasHoldView) {
                    // Cleared first because startListening does nothing while mIsListening is
                    // true.
                    mIsListening = false
                    startListening()
                }
            }

            // Uses RESULTS_RECOGNITION and falls back to the unstable-text list only when the
            // first is absent. An empty list sends nothing; otherwise only the first candidate is
            // kept in mTextInput and forwarded.
            override fun onPartialResults(partialResults: Bundle) {
                super.onPartialResults(partialResults)
                if (mListener != null) {
                    val receivedList = partialResults.getStringArrayList(
                        SpeechRecognizer.RESULTS_RECOGNITION
                    )
                    val unstableText =
                        partialResults.getStringArrayList("android.speech.extra.UNSTABLE_TEXT")
                    val resList: ArrayList<String> = ArrayList()

                    if (receivedList != null) {
                        resList.addAll(receivedList)
                    } else if (unstableText != null) {
                        resList.addAll(unstableText)
                    }

                    if (resList.isEmpty()) return
                    mTextInput = resList.first()

                    mListener?.onStreamingResult(arrayListOf(resList.first()))
                }
            }

            override fun onReadyForSpeech(params: Bundle?) {
                super.onReadyForSpeech(params)
                Log.e(tag, "onReadyForSpeech called $params")
            }


            override fun onResults(results: Bundle) {
                super.onResults(results)

                Log.e(tag, "onResults called !!!")
                // In hold mode the result is dropped without stopping the recognizer or clearing
                // mIsListening.
                if (hasHoldView) return

                if (mListener != null) {
                    mListener?.let {
                        // Stopping, cancelling and clearing the flag before reporting means
                        // onUpdatedListening gets false. Its second argument is true only when a
                        // result list came back, and that list, possibly null, is passed on as
                        // received.
                        mSpeechRecognizer?.stopListening()
                        mSpeechRecognizer?.cancel()

                        mIsListening = false
                        val receivedList = results.getStringArrayList(
                            SpeechRecognizer.RESULTS_RECOGNITION
                        )

                        it.onUpdatedListening(
                            ismIsListening(),
                            receivedList != null
                        )
                        Log.e(tag, "onResults called value: $receivedList")

                        it.onResults(receivedList)
                    }
                }
            }
        })
        createIntentSpeechRecognizer()
    }

    /**
     * The same language string fills three extras. EXTRA_MAX_RESULTS of 1 asks for one candidate,
     * and partial results are requested so onPartialResults is fed.
     */
    private fun createIntentSpeechRecognizer() {
        mSpeechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            this.putExtra(
                RecognizerIntent.EXTRA_CALLING_PACKAGE,
                mActivity.packageName
            )
            this.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            this.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
            this.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language)
            this.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, language)
            this.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            // voiceMode only adds a 2500 ms minimum speech input length.
            if (voiceMode) {
                this.putExtra(
                    RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
                    2500L
                )
            }
            this.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        }
    }

    private fun getErrorText(errorCode: Int) {
    }

    /**
     * Toggles on the current state. For example, while listening, clickSpeechRecognition(true)
     * stops and also cancels; when idle or destroyed it calls startListening.
     */
    fun clickSpeechRecognition(withCancel: Boolean) {
        if (ismIsListening()) {
            stopListening(withCancel = withCancel)
        } else {
            startListening()
        }
    }

    /**
     * Destroy the resources while the resources is still not destroy yet.
     * Only the object is not null.
     */
    fun destroy() {
        mIsListening = false
        try {
            mSpeechRecognizer?.let { speechRecognizer ->
                if (speechRecognizer != null) {
                    speechRecognizer.stopListening()
                    speechRecognizer.cancel()
                    // mIsListening is already false here, so the listener is told false.
                    if (mListener != null) mListener?.onUpdatedListening(ismIsListening())
                    speechRecognizer.destroy()
                    mSpeechRecognizer = null
                    // Keeps the lateinit intent initialized after the recognizer is released;
                    // mListener is kept.
                    mSpeechRecognizerIntent = Intent()
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Log.e(tag, "${e.message}")
        }
    }

    fun disconnectListener() {
        // Only drops the listener. The recognizer keeps running and the callbacks then report
        // nothing, though hold-mode restarts on error still happen.
        if (mListener != null) {
            mListener = null
        }
    }

    fun ismIsListening(): Boolean {
        // A null recognizer always reads as not listening, whatever mIsListening holds.
        return when (mSpeechRecognizer == null) {
            true -> {
                false
            }
            false -> {
                mIsListening
            }
        }
    }

    fun setListener(listener: onResultsReady) {
        try {
            mListener = listener
        } catch (e: ClassCastException) {
            Log.e(tag, "$e")
        }
    }

    fun startListening() {
        createIntentSpeechRecognizer()

        // With no recognizer, or no recognition service on the device, nothing starts and only a
        // log line is written.
        if (mSpeechRecognizer != null && SpeechRecognizer.isRecognitionAvailable(mActivity)) {
            if (!mIsListening) {
                // The flag is set and reported before the recognizer starts. If startListening
                // throws SecurityException, the error is only logged and the flag stays true.
                mIsListening = true
                if (mListener != null) {
                    mListener!!.onUpdatedListening(ismIsListening())
                }
                Log.e(tag, "startListening running!!")

                try {
                    mSpeechRecognizer?.startListening(mSpeechRecognizerIntent)
                } catch (s: SecurityException) {
                    Log.e(
                        tag,
                        "startListening error === ${s.message}"
                    )
                }
            }
        } else {
            Log.e(
                tag,
                "startListening not running!! ${mSpeechRecognizer != null} and ${
                    SpeechRecognizer.isRecognitionAvailable(mActivity)
                }"
            )
        }
    }

    /**
     * Stop the [SpeechRecognizer] from listening.
     * @param withCancel also cancels the running recognition.
     */
    fun stopListening(withCancel: Boolean) {
        mSpeechRecognizer?.let {
            // Nothing happens unless a recognizer exists and mIsListening is true, so the listener
            // hears false only when a stop actually happened.
            if (mIsListening) {
                Log.e(tag, "stopListening stopping!!")
                mIsListening = false
                mSpeechRecognizer?.stopListening()

                if (withCancel) mSpeechRecognizer?.cancel()

                if (mListener != null) mListener!!.onUpdatedListening(ismIsListening())
            }
            return
        }
    }
}
