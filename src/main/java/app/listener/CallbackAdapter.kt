package app.listener

import android.app.Dialog
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.example.cca.model.V2.ConversationModel
import com.example.cca.views.Conversation.ConversationActivity
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettings
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import java.io.File
import java.util.Date
import com.example.cca.R

/**
 * One adapter implements several callback interfaces; kind picks which call each entry point
 * makes, and target and argument are cast to whatever that branch expects, so a wrong pairing
 * fails with ClassCastException only when the callback fires.
 */
class CallbackAdapter(val target: Any, val argument: Any, val kind: Int) :
    PopupMenu.OnMenuItemClickListener, ViewIndexingTrigger.OnShakeListener, FileDownloadTask.Callback,
    SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any?>, ListenerSet.IterationFinishedEvent<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<Nothing>, Continuation<Any?, Any?> {
    /**
     * ListenerSet event: target is the event time, argument the payload and p1 the listener being
     * notified.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            // Kinds 6 to 15 each expect a specific payload type in argument; kind 9 is absent and
            // falls to the list branch.
            6 -> DefaultAnalyticsCollector.D(
                target as AnalyticsListener.EventTime,
                argument as Metadata,
                p1 as AnalyticsListener
            )

            7 -> DefaultAnalyticsCollector.m(
                target as AnalyticsListener.EventTime,
                argument as DeviceInfo,
                p1 as AnalyticsListener
            )

            8 -> DefaultAnalyticsCollector.g(
                target as AnalyticsListener.EventTime,
                argument as TrackSelectionParameters,
                p1 as AnalyticsListener
            )

            10 -> DefaultAnalyticsCollector.h(
                target as AnalyticsListener.EventTime,
                argument as VideoSize,
                p1 as AnalyticsListener
            )

            11 -> DefaultAnalyticsCollector.Z(
                target as AnalyticsListener.EventTime,
                argument as Tracks,
                p1 as AnalyticsListener
            )

            12 -> DefaultAnalyticsCollector.L(
                target as AnalyticsListener.EventTime,
                argument as AudioAttributes,
                p1 as AnalyticsListener
            )

            13 -> DefaultAnalyticsCollector.S(
                target as AnalyticsListener.EventTime,
                argument as Player.Commands,
                p1 as AnalyticsListener
            )

            14 -> DefaultAnalyticsCollector.N(
                target as AnalyticsListener.EventTime,
                argument as CueGroup,
                p1 as AnalyticsListener
            )

            15 -> DefaultAnalyticsCollector.t(
                target as AnalyticsListener.EventTime,
                argument as PlaybackParameters,
                p1 as AnalyticsListener
            )

            else -> DefaultAnalyticsCollector.s(
                target as AnalyticsListener.EventTime,
                argument as List<*>,
                p1 as AnalyticsListener
            )
        }
    }

    /**
     * Kind 0 serves the conversation row menu with a ConversationActivity and ConversationModel;
     * any other kind expects a HomeV3Activity and the message text.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val activity = target as ConversationActivity
                val model = argument as ConversationModel
                // Any item other than edit is treated as delete.
                if (item.itemId == R.id.edit) {
                    val callback = RenameCallback(model, activity)
                    // Title input padded inside a full-size container
                    val input = EditText(activity)
                    val container: ViewGroup = FrameLayout(activity)
                    // -1 is MATCH_PARENT for both width and height; the 50px side margins keep the
                    // text off the dialog edges.
                    val params = FrameLayout.LayoutParams(-1, -1)
                    params.leftMargin = 50
                    params.rightMargin = 50
                    input.layoutParams = params
                    input.hint = activity.getString(R.string.write_a_title)
                    // Prefills the current title so the user edits it rather than retyping.
                    input.setText(model.title, TextView.BufferType.EDITABLE)
                    container.addView(input)
                    val dialog: Dialog = MaterialAlertDialogBuilder(
                        activity,
                        R.style.ThemeOverlay_App_MaterialAlertDialog
                    )
                        .setTitle(activity.getString(R.string.edit_title)).setView(container)
                        .setPositiveButton(activity.getString(R.string.edit_swipe), DialogClickListener(input, callback, 0))
                        .setNegativeButton(activity.getString(R.string.cancel), CancelClickListener(0)).create()
                    dialog.show()
                } else {
                    // The deletion runs only from the positive button, so cancelling leaves the
                    // model untouched.
                    val callback = DeleteCallback(model, activity)
                    val dialog: Dialog = MaterialAlertDialogBuilder(
                        activity,
                        R.style.ThemeOverlay_App_MaterialAlertDialog_Delete
                    )
                        .setTitle(activity.getString(R.string.conversation_ask_delete))
                        .setMessage(activity.getString(R.string.conversation_ask_delete_message))
                        .setPositiveButton(activity.getString(R.string.delete_swipe), ActionClickListener(callback, 0))
                        .setNegativeButton(activity.getString(R.string.cancel), CancelClickListener(1)).create()
                    dialog.show()
                }
            }

            else -> {
                val activity = target as HomeV3Activity
                val content = argument as String
                // Any item other than copy shares the content.
                if (item.itemId == R.id.copy) {
                    activity.copyContent(content)
                } else {
                    activity.shareContent(content)
                }
            }
        }
        // Always reports the click as handled, so the menu does not pass it on.
        return true
    }

    override fun onShake() {
        CodelessManager.b(
            target as FetchedAppSettings,
            argument as String
        )
    }

    override fun onComplete(file: File) {
        ModelManager.TaskHandler.Companion.b(target as ModelManager.TaskHandler, argument as Model, file)
    }

    /**
     * IterationFinishedEvent: p2 carries the set of flags collected during the iteration.
     */
    override fun invoke(p1: Any?, p2: FlagSet) {
        DefaultAnalyticsCollector.h0(
            target as DefaultAnalyticsCollector,
            argument as Player,
            p1 as AnalyticsListener,
            p2
        )
    }

    /**
     * Kind 17 expects a String argument; every other kind expects an IntArray.
     */
    override fun create(
        p1: Int,
        p2: TrackGroup?,
        p3: IntArray?
    ): List<Nothing> {
        return when (kind) {
            17 -> DefaultTrackSelector.d(
                target as DefaultTrackSelector.Parameters,
                argument as String, p1, p2, p3
            ) as List<Nothing>

            else -> DefaultTrackSelector.c(
                target as DefaultTrackSelector.Parameters,
                argument as IntArray, p1, p2, p3
            ) as List<Nothing>
        }
    }

    /**
     * Kind 4 expects an Iterable argument; any other kind expects a Map.
     */
    override fun execute(): Any? {
        return when (kind) {
            4 -> Uploader.g(target as Uploader, argument as Iterable<*>)
            else -> Uploader.c(target as Uploader, argument as Map<*, *>)
        }
    }


    /**
     * Kinds 19 and 20 go to ConfigFetchHandler with a Date or a Map; any other kind expects a
     * ConfigRealtimeHttpClient and a Task.
     */
    override fun then(p0: Task<Any?>): Any? {
        return when (kind) {
            19 -> ConfigFetchHandler.d(
                target as ConfigFetchHandler,
                argument as Date, p0
            )

            20 -> ConfigFetchHandler.e(
                target as ConfigFetchHandler,
                argument as Map<*, *>, p0
            )

            else -> ConfigRealtimeHttpClient.a(
                target as ConfigRealtimeHttpClient,
                argument as Task<*>, p0
            )
        }
    }
}
