/*
 * Runs when a slide animation in HomeActivity ends. A hide slide (show false) makes the text input
 * row visible again, while a show slide switches to speech mode by selecting the speech button.
 */
package com.example.cca.views.Home

import android.animation.Animator
import android.util.Log
import android.view.View

internal class SlideViewEndListener(private val show: Boolean, private val activity: HomeActivity) :
    Animator.AnimatorListener {
    /**
     * Only the end of the animation triggers work; start, cancel and repeat do nothing.
     */
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        Log.e("end", "end called")
        if (!show) {
            activity.binding.viewTextInput.visibility = View.VISIBLE
        } else {
            activity.didSelectedBtnSpeech(true)
        }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
