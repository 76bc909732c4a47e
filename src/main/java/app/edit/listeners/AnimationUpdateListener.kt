/*
 * Handles frames from a ValueAnimator in one of two ways, chosen by kind. Kind 0 sets a view's
 * minimum width and the generate button's width on an EditActivity to the animated integer width.
 * Any other kind passes the helper, the start bounds and the animator to
 * ExpandCollapseAnimationHelper.a.
 */
package app.edit.listeners

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import com.google.android.material.internal.ExpandCollapseAnimationHelper

class AnimationUpdateListener(
    val target: Any,
    val argument: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val view = target as View
                val activity = argument as EditActivity

                // The animator must produce Int values, because a Float animator makes this cast
                // throw on every frame.
                val width = animation.animatedValue as Int
                view.minimumWidth = width
                val params = activity.binding.btnGenerate.layoutParams
                params.width = width
                activity.binding.btnGenerate.requestLayout()
            }

            else -> {
                val helper = target as ExpandCollapseAnimationHelper
                val startBounds = argument as Rect
                ExpandCollapseAnimationHelper.a(helper, startBounds, animation)
            }
        }
    }
}
