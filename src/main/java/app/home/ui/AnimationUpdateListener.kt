package app.home.ui

import android.animation.ValueAnimator
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isInvisible
import com.example.cca.views.Home.HomeV3.HomeV3Activity

/**
 * Frames of the home's input card growing into the speech panel (isFadeIn) or shrinking back: the
 * card's height follows the animated value, the text input stays hidden while it runs and the
 * speech panel shows only while growing. kind 1 is HomeV3Activity, the one host that uses it.
 */
class AnimationUpdateListener(
    private val isFadeIn: Boolean,
    private val activity: AppCompatActivity,
    private val view: ViewGroup,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        view.minimumHeight = value
        view.layoutParams = view.layoutParams.apply { height = value }
        when (kind) {
            else -> with((activity as HomeV3Activity).binding) {
                viewSpeech.root.isInvisible = !isFadeIn
                viewTextInput.isInvisible = true
            }
        }
    }
}
