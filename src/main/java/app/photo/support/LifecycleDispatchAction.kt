/*
 * When invoked, hands its block to the ResumeTracker as DeferredAction(2, block).
 */
package app.photo.support

import app.chat.home.DeferredAction
import app.home.ui.ResumeTracker

internal class LifecycleDispatchAction(
    private val tracker: ResumeTracker,
    private val block: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        tracker.dispatch(DeferredAction(2, block))
    }
}
