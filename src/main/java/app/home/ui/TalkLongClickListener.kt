/*
 * Long-pressing a chat row opens the chat menu for its content, anchored on the row, unless the
 * item's isIAP is true.
 */
package app.home.ui

import android.view.View
import com.example.cca.model.V2.TalkModel

class TalkLongClickListener(
    private val item: TalkModel,
    private val listener: TalkListener,
    private val holder: TalkViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (!item.isIAP) {
            val content = item.content
            val view = holder.binding.root
            (listener as HomeActivityCallback)
                .showChatMenu(content, view)
        }

        // Returning true on every path consumes the long press, so it never also triggers a normal
        // click.
        return true
    }
}
