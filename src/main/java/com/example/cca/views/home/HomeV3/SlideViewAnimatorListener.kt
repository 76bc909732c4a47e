/*
 * Acts at the end of a slide animation, and only onAnimationEnd has a body. When hiding (show is
 * false), it makes the text input view visible again. When showing, it starts speech recognition,
 * first asking for audio permission if it is not held, and handles a grant or a denial the same
 * way AudioPermissionCallback does.
 */
package com.example.cca.views.Home.HomeV3

import android.animation.Animator
import android.util.Log
import android.view.View
import android.widget.Toast
import com.example.cca.R

class SlideViewAnimatorListener(private val show: Boolean, private val activity: HomeV3Activity) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        Log.e("end", "end called")
        if (!show) {
            activity.binding.viewTextInput.visibility = View.VISIBLE
        } else {
            // If permission is already held, listening starts at once without calling
            // setupSpeechRecognition again, so this branch relies on a recognizer that already
            // exists; the safe call does nothing while it is null.
            if (activity.checkPermissionAudio()) {
                activity.speechRecognizer?.clickSpeechRecognition(false)

            } else {
                activity.requestAudioPermission { isGranted ->
                    if (isGranted) {
                        // Khởi tạo Speech to Text
                        activity.setupSpeechRecognition()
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

        }
    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
