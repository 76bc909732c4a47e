/*
 * Turns text-to-speech progress callbacks into UI updates. Each callback launches a coroutine on
 * the main dispatcher, because UtteranceProgressListener is called off the UI thread. onStart
 * switches to the listening animation and logs "Ready". onDone and the two-argument onError both
 * clear loading, log "End" and stop and delete the audio.
 */
package com.example.cca.views.Home.HomeV3

import android.speech.tts.UtteranceProgressListener
import android.util.Log
import com.example.cca.R
import com.example.cca.manager.ChatAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TtsProgressListener(
    private val activity: HomeV3Activity,
) : UtteranceProgressListener() {
    /**
     * Error path hops to the main dispatcher, like onStart and onDone.
     */
    override fun onError(utteranceId: String?, errorCode: Int) {
        // The base implementation forwards to the one-argument onError, which here does nothing.
        super.onError(utteranceId, errorCode)
        CoroutineScope(Dispatchers.Main).launch {
            activity.setSpeechState(isLoading = false)
            ChatAnalytics.startTextToSpeech(true, "End")
            Log.e("TextToSpeechInterface", "onError chay xong audio!!!")
            activity.stopAndDeleteAudio()
        }
    }

    override fun onStart(utteranceId: String?) {
        Log.e("TextToSpeechInterface", "onStart called!!!")

        CoroutineScope(Dispatchers.Main).launch {
            activity.setSpeechState(R.raw.ani_speech_to_text, isListening = true)
            ChatAnalytics.startTextToSpeech(false, "Ready")
        }
    }

    override fun onDone(utteranceId: String?) {
        Log.e("TextToSpeechInterface", "onDone chay xong audio!!!")

        CoroutineScope(Dispatchers.Main).launch {
            activity.setSpeechState(isLoading = false)
            ChatAnalytics.startTextToSpeech(true, "End")
            activity.stopAndDeleteAudio()
        }
    }

    override fun onError(utteranceId: String?) {
    }

}
