/*
 * Implements three unrelated callback interfaces, and each one reads the same three fields as
 * different types. The expandable-layout callback treats owner as a topics adapter and binding as
 * an item binding, and it scrolls the topics list once the row reaches state 2. The
 * critical-section and analytics-event callbacks pass the fields unchanged to static helpers.
 * Calling a callback whose casts don't match the stored types throws a ClassCastException.
 */
package app.home.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.manager.expandablelayout.ExpandableLayout
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet
import common.FieldBundle
import databinding.ItemBinding

class ExpansionListener : ExpandableLayout.OnExpansionUpdateListener,
    SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<AnalyticsListener> {
    val owner: Any
    val binding: Any
    val index: Int

    constructor(owner: Any, binding: Any, index: Int) {
        this.owner = owner
        this.binding = binding
        this.index = index
    }

    /**
     * Stores the same fields as the first constructor, but takes its arguments in the order
     * adapter, index, binding, which suits the expansion callback.
     */
    constructor(owner: TopicsAdapter, index: Int, binding: ItemBinding) {
        this.owner = owner
        this.index = index
        this.binding = binding
    }

    override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
        val adapter = owner as TopicsAdapter
        val itemBinding = binding as ItemBinding
        // Only state 2 can trigger scrolling; other states and the expansion fraction are ignored.
        if (state == 2) {
            val listener = adapter.listener
            val view: View = itemBinding.viewExpand as ExpandableLayout
            // Scroll the topics list so that the expanded item stays in view
            if (index >= 3) {
                val activity = listener.activity
                // Worked example: 10 topics give (10 - 1) * 30 = 270 of spacing. A 400 high item
                // in an 800 high list gives overflow 400 + 270 - 800 - 300 = -430, so the list
                // does not scroll.
                val spacing = (activity.viewModel.topics.size - 1) * 30
                val overflow = view.height + spacing -
                    ((activity.binding.viewTopics as FieldBundle).content as RecyclerView).height - 300
                val recyclerView = (activity.binding.viewTopics as FieldBundle).content as RecyclerView
                if (overflow > 0) {
                    // Only part of the overflow is scrolled: an overflow of 600 with 10 topics
                    // moves the list by 60.
                    recyclerView.scrollBy(0, overflow / activity.viewModel.topics.size)
                }
            }
        }
    }

    /**
     * Passes owner, binding and index straight to Uploader.h and returns its result.
     */
    override fun execute(): Any? = Uploader.h(owner as Uploader, binding as TransportContext, index)

    override fun invoke(listener: AnalyticsListener) {
        DefaultAnalyticsCollector.u(
            owner as AnalyticsListener.EventTime,
            binding as MediaItem,
            index,
            listener
        )
    }
}
