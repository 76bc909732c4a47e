/*
 * SaveBitmapAction launches this in the activity's lifecycle scope to hold back its callback until
 * the screen is resumed. The file-wide suppressions let it call the lifecycle library's internal
 * suspendWithStateAtLeastUnchecked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.photo.support

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleDestroyedException
import androidx.lifecycle.suspendWithStateAtLeastUnchecked
import com.example.cca.views.Home.MoreFeature.Photo.ResultActivity
import app.chat.home.DeferredAction
import app.home.ui.ResumeTracker
import kotlin.coroutines.coroutineContext

// Runs the deferred action once the activity is at least RESUMED, the way withResumed does.
@Suppress("SameParameterValue")
internal suspend fun ResultActivity.awaitResumed(
    tracker: ResumeTracker,
    block: () -> Unit,
) {
    val lifecycle = this.lifecycle
    val minState = Lifecycle.State.RESUMED
    // Off the main thread, the state check and the wait happen inside
    // suspendWithStateAtLeastUnchecked after switching; true says a dispatch is needed.
    if (kotlinx.coroutines.Dispatchers.Main.immediate.isDispatchNeeded(coroutineContext)) {
        return lifecycle.suspendWithStateAtLeastUnchecked(
            minState,
            true,
            kotlinx.coroutines.Dispatchers.Main.immediate,
            LifecycleDispatchAction(tracker, block)
        )
    }
    // On the main thread the state is checked directly: destroyed throws, resumed dispatches at
    // once, and earlier states suspend without a switch.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        throw LifecycleDestroyedException()
    } else if (lifecycle.currentState >= minState) {
        tracker.dispatch(DeferredAction(2, block))
    } else {
        lifecycle.suspendWithStateAtLeastUnchecked(
            minState,
            false,
            kotlinx.coroutines.Dispatchers.Main.immediate,
            LifecycleDispatchAction(tracker, block)
        )
    }
}
