/*
 * Shows a themed popup menu of conversation edit options anchored to a row's more button. Menu
 * clicks go to CallbackAdapter along with the listener's activity and the conversation.
 */
package app.listener

import android.os.Build
import android.view.ContextThemeWrapper
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.GravityCompat
import com.example.cca.model.V2.ConversationModel
import com.example.cca.R

class ConversationMenuAction(
    private val listener: MoreFeatureListener,
    private val conversation: ConversationModel,
    private val holder: ConversationViewHolder
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The anchor comes from the holder's binding rather than the view passed to invoke.
        holder.binding.btnMore.let {
            val anchor = it
            val activity = listener.activity
            val wrapper = ContextThemeWrapper(activity, R.style.PopupMenu)
            val menu = PopupMenu(wrapper, anchor)
            menu.setForceShowIcon(true)
            menu.menuInflater.inflate(R.menu.menu_conversation_edit, menu.menu)
            menu.gravity = GravityCompat.END
            // Group dividers are enabled only on API 28 and up, where Menu.setGroupDividerEnabled
            // exists.
            if (Build.VERSION.SDK_INT >= 28) {
                menu.menu.setGroupDividerEnabled(true)
            }
            menu.setOnMenuItemClickListener(CallbackAdapter(activity, conversation, 0))
            // Clearing on dismiss empties only this instance, since every click builds a new
            // PopupMenu.
            menu.setOnDismissListener { popup -> popup.menu.clear() }
            menu.show()
        }
    }
}
