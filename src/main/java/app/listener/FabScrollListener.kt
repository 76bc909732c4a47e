/*
 * Hides the new-chat button while the conversation list scrolls down (positive dy) and shows it
 * again on any upward or zero scroll.
 */
package app.listener

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.views.Conversation.ConversationActivity

class FabScrollListener(val activity: ConversationActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0) activity.binding.btnNewChat.hide() else activity.binding.btnNewChat.show()
        super.onScrolled(recyclerView, dx, dy)
    }
}
