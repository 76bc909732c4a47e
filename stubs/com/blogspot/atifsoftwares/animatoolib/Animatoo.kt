// Stand-in for the Animatoo library (not served): activity transitions through overridePendingTransition with the app's anim resources.
package com.blogspot.atifsoftwares.animatoolib

import android.app.Activity
import android.content.Context
import com.example.cca.R

object Animatoo {
    /**
     * A context that is not an Activity is silently ignored here, whereas Animatoo casts it and
     * throws ClassCastException.
     */
    private fun transition(context: Context, enter: Int, exit: Int) {
        (context as? Activity)?.overridePendingTransition(enter, exit)
    }

    @JvmStatic
    fun animateSlideLeft(context: Context) = transition(context, R.anim.slide_in_right, R.anim.slide_out_left)

    @JvmStatic
    fun animateSlideRight(context: Context) = transition(context, R.anim.slide_in_left, R.anim.slide_out_right)

    @JvmStatic
    fun animateSlideUp(context: Context) = transition(context, R.anim.slide_in_up, R.anim.slide_out_up)

    @JvmStatic
    fun animateSlideDown(context: Context) = transition(context, R.anim.slide_in_down, R.anim.slide_out_down)

    @JvmStatic
    fun animateFade(context: Context) = transition(context, R.anim.fade_in, R.anim.fade_out)

    @JvmStatic
    fun animateZoom(context: Context) = transition(context, R.anim.zoom_enter, R.anim.zoom_exit)
}
