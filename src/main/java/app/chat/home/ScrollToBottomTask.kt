/*
 * A Runnable that the message list observer posts 300 ms late, so the list smooth-scrolls to its
 * newest row. Each branch reads the adapter's item count and scrolls to count minus one. A count
 * of zero is skipped because position -1 does not exist.
 */
package app.chat.home

import com.example.cca.views.Home.HomeV3.HomeV3Activity

// Scrolls the chat list to its last item; every mode does the same work.
class ScrollToBottomTask(@JvmField val activity: HomeV3Activity, @JvmField val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val adapterSize = activity.adapter.itemCount
                if (adapterSize != 0) {
                    activity.binding.listView.smoothScrollToPosition(adapterSize - 1)
                }
            }
            1 -> {
                val adapterSize = activity.adapter.itemCount
                if (adapterSize != 0) {
                    activity.binding.listView.smoothScrollToPosition(adapterSize - 1)
                }
            }
            else -> {
                val adapterSize = activity.adapter.itemCount
                if (adapterSize != 0) {
                    activity.binding.listView.smoothScrollToPosition(adapterSize - 1)
                }
            }
        }
    }
}
