/*
 * Reacts to the end of a show or hide animation on one of three screens, chosen by kind: 0 for
 * HomeV2Activity, 1 for HomeV3Activity and any other value for EditActivity. isShowing sets the
 * direction. On both home screens, a finished show starts speech recognition, or asks for
 * microphone permission first, and a finished hide brings back the text input. On the edit screen,
 * it swaps the generate button for a loading animation and back. Only the end event does any work.
 */
package app.home.ui

import android.Manifest
import android.animation.Animator
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity

class ActivityAnimatorListener(
    private val isShowing: Boolean,
    private val host: AppCompatActivity,
    private val kind: Int,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                if (!isShowing) {
                    val activity = host as HomeV2Activity
                    // After the hide animation ends, the text input is shown again.
                    activity.binding.viewTextInput.visibility = View.VISIBLE
                } else {
                    val activity = host as HomeV2Activity
                    when {
                        // The V2 screen uses its own hasAudioPermission, while the V3 branch
                        // checks RECORD_AUDIO directly. Both start recognition only when it is
                        // granted.
                        activity.hasAudioPermission() -> {
                            activity.speechRecognizer?.clickSpeechRecognition(false)
                        }

                        !activity.hasAudioPermission() -> {
                            // Recognition is not started after asking. The grant result goes to
                            // the activity's permission callback with request code 1.
                            ActivityCompat.requestPermissions(
                                activity,
                                arrayOf(Manifest.permission.RECORD_AUDIO),
                                1,
                            )
                        }
                    }
                }
            }

            1 -> {
                if (!isShowing) {
                    val activity = host as HomeV3Activity
                    activity.binding.viewTextInput.visibility = View.VISIBLE
                } else {
                    val activity = host as HomeV3Activity
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        // If speechRecognizer is null, nothing starts, even with permission
                        // granted.
                        activity.speechRecognizer?.clickSpeechRecognition(false)
                    } else {
                        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
                    }
                }
            }

            else -> {
                val activity = host as EditActivity
                val binding = activity.binding
                // Here isShowing means the loading state. INVISIBLE keeps the button's layout
                // space, so the screen does not shift while the animation plays.
                if (isShowing) {
                    binding.btnGenerate.visibility = View.INVISIBLE
                    binding.viewLottie.visibility = View.VISIBLE

                    binding.aniLottie.playAnimation()
                } else {
                    binding.viewLottie.visibility = View.INVISIBLE
                    // Cancelling stops playback, so the hidden animation does not keep running.
                    binding.aniLottie.cancelAnimation()
                    binding.btnGenerate.visibility = View.VISIBLE
                    binding.lblGenerateTitle.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
