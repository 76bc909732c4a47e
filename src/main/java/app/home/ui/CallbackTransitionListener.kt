/*
 * Wraps a no-argument callback as an Android transition listener that runs it when the transition
 * ends; start, cancel, pause and resume do nothing.
 */
package app.home.ui

import android.transition.Transition

class CallbackTransitionListener(private val kind: Int, private val callback: () -> Unit) : Transition.TransitionListener  {

    override fun onTransitionStart(transition: Transition?) {}

    override fun onTransitionEnd(transition: Transition) {
        // Both branches call the callback, so kind does not change the outcome.
        when (kind) {
            0 -> {
                callback()
            }
            else -> {
                callback()
            }
        }

    }


    override fun onTransitionCancel(transition: Transition?) {}

    override fun onTransitionPause(transition: Transition?) {}

    override fun onTransitionResume(transition: Transition?) {}

}
