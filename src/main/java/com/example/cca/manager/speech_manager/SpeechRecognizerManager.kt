/*
 * Wraps the platform SpeechRecognizer for one Activity and rebuilds a fresh recognizer and request
 * Intent on every startListening, so each attempt runs in its own numbered session. Callbacks act
 * only while their captured session id still equals mSessionId, which drops events from replaced
 * recognizers. Results, streamed partial text, errors and listening-state changes go to the
 * onResultsReady listener unless the attempt was cancelled. While hasHoldView is true, final
 * results are withheld and errors restart listening.
 */
package com.example.cca.manager.speech_manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics

class SpeechRecognizerManager(
    private val mActivity: Activity,
    private val voiceMode: Boolean = false
) {
    private val tag = this::class.java.simpleName
    /**
     * Set true only in startListening; results, errors, stopListening and destroy clear it.
     */
    private var mIsListening = false
    /**
     * Set by stopListening(withCancel = true) and cleared by the next startListening; while set,
     * nothing is passed to the listener.
     */
    private var mCancelListening = false
    private var mSessionId = 0
    private var mTextInput: String = ""
    private var mSpeechRecognizer: SpeechRecognizer? = null
    /**
     * Read only at construction, so every rebuilt Intent reuses this value and a later preference
     * change needs a new manager.
     */
    private var language: String = AppPreferences.languageForSpeech

    /**
     * Rebuilt after each recognizer is created; destroy swaps in an empty Intent, so
     * startListening relies on reinitialization to restore a usable request.
     */
    private lateinit var mSpeechRecognizerIntent: Intent

    var hasHoldView = false
    private var mListener: onResultsReady? = null

    init {
        language = AppPreferences.languageForSpeech
        initializeSpeechRecognizer()
    }

    @SuppressLint("LogNotTimber")
    private fun initializeSpeechRecognizer() {
        Log.e(tag, "initializeSpeechRecognizer called!!")
        destroy(silent = true) // Destroy any pre-existing instance
        val currentSessionId = ++mSessionId

        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(mActivity)

        mSpeechRecognizer?.setRecognitionListener(object : SpeechRecognitionListener() {
            override fun onReadyForSpeech(params: Bundle?) {
                super.onReadyForSpeech(params)
                Log.e(tag, "onReadyForSpeech called $params")
            }

            override fun onBeginningOfSpeech() {
                super.onBeginningOfSpeech()
                Log.e(tag, "onBeginningOfSpeech called")
            }

            override fun onEndOfSpeech() {
                super.onEndOfSpeech()
                Log.e(tag, "onEndOfSpeech called")
            }

            override fun onResults(bundle: Bundle) {
                super.onResults(bundle)

                if (currentSessionId == mSessionId) {
                    Log.e(tag, "onResults called !!!")

                    mIsListening = false
                    // With a hold view active, the final result is neither delivered nor followed
                    // by a restart.
                    if (!hasHoldView) {
                        Log.e(tag, "onResults called value mListener: $mListener")
                        if (mListener != null && !mCancelListening) {
                            val matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                            // ismIsListening() is false here because mIsListening was just
                            // cleared; the second argument says whether the bundle carried a
                            // recognition list.
                            mListener?.onUpdatedListening(ismIsListening(), matches != null)
                            Log.e(tag, "onResults called value: $matches")
                            ChatAnalytics.send("record_done")
                            mListener?.onResults(matches)
                        }
                    }
                }
            }

            override fun onError(errorCode: Int) {
                super.onError(errorCode)
                if (currentSessionId == mSessionId) {
                    Log.e(tag, "onError ===== $errorCode")
                    getErrorText(errorCode)
                    mIsListening = false
                    if (mListener != null && !mCancelListening) {
                        mListener!!.onError((errorCode))
                        mListener!!.onUpdatedListening(false)
                    }
                    // startListening reinitializes and increments mSessionId, so later callbacks
                    // from this recognizer fail the session check; errors keep restarting for as
                    // long as hasHoldView stays true.
                    if (hasHoldView) {
                        startListening()
                    }
                }
            }

            override fun onPartialResults(bundle: Bundle) {
                super.onPartialResults(bundle)

                if (currentSessionId == mSessionId && mListener != null && !mCancelListening) {
                    val matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    // Unstable text is used only when the stable list is absent, e.g. matches =
                    // null and unstable = ["hel"] streams "hel"; an empty list sends nothing.
                    val unmatches = bundle.getStringArrayList("android.speech.extra.UNSTABLE_TEXT")

                    val results: MutableList<String> = mutableListOf()
                    if (matches != null) {
                        results.addAll(matches)
                    } else if (unmatches != null) {
                        results.addAll(unmatches)
                    }
                    if (results.isEmpty()) return
                    mTextInput = results.first()
                    Log.e(tag, "onPartialResults called value: $mTextInput")
                    mListener?.onStreamingResult(results.first())
                }
            }
        })

        createIntentSpeechRecognizer()
    }

    private fun createIntentSpeechRecognizer() {
        mSpeechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mActivity.packageName)

        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language)
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, language)
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)

        // Voice mode asks the recognizer to listen for at least 2500 ms before treating input as
        // complete.
        if (voiceMode) {
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 2500L)
        }
    }

    fun startListening() {
        Log.e(tag, "startListening called!!")
        // The destroy inside reinitialization clears mIsListening, so the guard below passes
        // whenever a recognizer exists and recognition is available.
        initializeSpeechRecognizer() // Re-initialize

        if (mSpeechRecognizer != null && SpeechRecognizer.isRecognitionAvailable(mActivity)) {
            if (mCancelListening) {
                mCancelListening = false
            }
            if (!mIsListening) {
                mIsListening = true
                mListener?.onUpdatedListening(ismIsListening())
                Log.e(tag, "startListening running!!")
                try {
                    mSpeechRecognizer?.startListening(mSpeechRecognizerIntent)
                } catch (e: java.lang.SecurityException) {
                    Log.e(tag, "startListening error === " + e.message)
                }
            }
        } else {
            Log.e(
                tag,
                "startListening not running!! ${mSpeechRecognizer != null} and ${
                    SpeechRecognizer.isRecognitionAvailable(
                        mActivity
                    )
                }"
            )
        }
    }

    fun stopListening(withCancel: Boolean) {
        Log.e(tag, "stopListening called!! withCancel: $withCancel")
        Log.e(tag, "stopListening called!! mSpeechRecognizer: null: ${mSpeechRecognizer == null}")
        if (mSpeechRecognizer != null) {
            // Nothing happens unless an attempt is active; a plain stop can still produce an
            // onResults that is delivered, while cancelling sets mCancelListening to block
            // delivery.
            if (mIsListening) {
                Log.e(tag, "stopListening stopping!!")
                mIsListening = false
                mSpeechRecognizer?.stopListening()
                if (withCancel) {
                    mCancelListening = true
                    mSpeechRecognizer?.cancel()
                }
                mListener?.onUpdatedListening(ismIsListening())
            }
        }
    }

    fun destroy(silent: Boolean = false) {
        Log.e(tag, "mSpeechRecognizer destroy called!! silent=$silent")
        // Only a non-silent destroy of an active attempt tells the listener that listening ended;
        // the listener is detached first so stop and cancel no longer reach this manager's
        // callbacks.
        val wasListening = mIsListening
        mIsListening = false
        try {
            mSpeechRecognizer?.run {
                // De-register listener
                setRecognitionListener(null)
                stopListening()
                cancel()
                if (wasListening && !silent) {
                    mListener?.onUpdatedListening(false)
                }
                destroy()
            }
            mSpeechRecognizer = null
            mSpeechRecognizerIntent = Intent()
        } catch (e: IllegalArgumentException) {
            Log.e(tag, "Error destroying SpeechRecognizer: ${e.message}")
        }
    }

    private fun getErrorText(errorCode: Int) {
    }

    /**
     * Reports false whenever no recognizer exists, regardless of the flag.
     */
    fun ismIsListening(): Boolean {
        return if (mSpeechRecognizer == null) {
            false
        } else {
            mIsListening
        }
    }

    /**
     * Stops an active attempt, cancelling it when withCancel is true; otherwise starts a new one.
     */
    fun clickSpeechRecognition(withCancel: Boolean) {
        if (ismIsListening()) {
            stopListening(withCancel)
        } else {
            startListening()
        }
    }

    fun setListener(listener: onResultsReady) {
        try {
            mListener = listener
        } catch (e: ClassCastException) {
            Log.e(tag, e.toString())
        }
    }
}
