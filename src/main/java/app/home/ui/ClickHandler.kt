/*
 * Sends one callback to several unrelated actions chosen by kind, and casts host and extra to
 * whatever that action needs. The generic invoke is the entry point. It routes kinds 1 and 2 to
 * the View overload and handles kinds 0 and 3 itself. Every other kind goes to the Throwable
 * overload. If host or extra has the wrong type for the kind, a ClassCastException is thrown at
 * the cast.
 */
package app.home.ui

import android.app.Dialog
import android.view.View
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.example.cca.views.Home.MoreFeature.Photo.ResultActivity
import dialog.LoadingDialog
import dispatch.HandlerDispatcher
import kotlinx.coroutines.sync.c
import kotlinx.coroutines.sync.g_2
import reward.RewardState

class ClickHandler(
    val host: Any,
    val extra: Any,
    val kind: Int,
) : (Any) -> Any {

    fun invoke(anchor: View) {
        when (kind) {
            1 -> HomeV2Activity.hideTopicsWithTransition(
                host as HomeV2Activity,
                PendingAction(extra as kotlin.jvm.internal.e0_2, 0)
            )
            else -> {
                val activity = host as ResultActivity
                // The flag is cleared before the dialog closes, so the view model no longer counts
                // it as shown while the image saves.
                activity.viewModel.isDialogShown = false
                (extra as Dialog).dismiss()
                activity.saveImageToGallery()
            }
        }
    }

    override fun invoke(arg: Any): Any {
        when (kind) {
            0 -> {
                // Only an earned reward disables input and appends the upgrade message; any other
                // state is ignored.
                if (arg == RewardState.EARNED) {
                    val activity = host as HomeV2Activity
                    activity.setInputEnabled(false)
                    activity.viewModel.addUpgradeMessage(extra as TalkModel)
                }
            }

            1 -> invoke(arg as View)
            2 -> invoke(arg as View)
            3 -> {
                // true shows the loading dialog on the result activity's fragment manager; false
                // dismisses it.
                if (arg as Boolean) (host as LoadingDialog).showDialog((extra as ResultActivity).supportFragmentManager)
                else (host as LoadingDialog).dismiss()
            }

            else -> invoke(arg as Throwable)
        }
        // Every branch returns Unit.
        return Unit
    }

    fun invoke(throwable: Throwable) {
        when (kind) {
            4 -> (host as HandlerDispatcher).handler.removeCallbacks(extra as Runnable)
            5 -> (host as g_2).c((extra as c).g)
            else -> (host as g_2).c(extra)
        }
    }
}
