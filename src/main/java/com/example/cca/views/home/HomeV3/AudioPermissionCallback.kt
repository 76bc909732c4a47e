/*
 * Reacts to an audio permission result: a grant sets up speech recognition and starts it, and a
 * denial clears the loading state and shows a long toast.
 */
package com.example.cca.views.Home.HomeV3

import android.widget.Toast
import com.example.cca.R

class AudioPermissionCallback(private val activity: HomeV3Activity) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            // Khởi tạo Speech to Text
            activity.setupSpeechRecognition()
            // This runs after setupSpeechRecognition so that it starts the recognizer just
            // prepared, and nothing happens while speechRecognizer is null.
            activity.speechRecognizer?.clickSpeechRecognition(false)

        } else {
            activity.setSpeechState(isLoading = false)
            // Quyền bị từ chối
            Toast.makeText(
                activity, activity.getString(R.string.permission_audio_denied),
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
