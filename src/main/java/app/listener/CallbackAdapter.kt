/*
 * Turns a popup-menu choice into an action. For a conversation row it builds either an edit-title
 * dialog or a delete confirmation and wires their buttons to the listener classes in this package.
 * For a chat answer it copies or shares the text. Target and argument are cast by kind, so callers
 * must pass a matching pair or a ClassCastException is thrown. Every click is reported to the menu
 * as handled.
 */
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.example.cca.R

/**
 * Popup-menu click handler; kind picks the host: 0 a conversation row of ConversationActivity,
 * any other kind a chat answer of HomeV3Activity. The library callbacks that the shrinker had
 * merged into this class are left out: they were the libraries' own internals.
 */
class CallbackAdapter(val target: Any, val argument: Any, val kind: Int) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val activity = target as ConversationActivity
                val model = argument as ConversationModel
                // Any item other than edit falls through to the delete branch, so a new menu entry
                // would open the delete dialog unless it is handled here.
                if (item.itemId == R.id.edit) {
                    val callback = ConversationItemHandler(model, activity)
                    // Title input padded inside a full-size container
                    val input = EditText(activity)
                    val container: ViewGroup = FrameLayout(activity)
                    // -1 is MATCH_PARENT for both width and height, and the 50 px side margins
                    // keep the field off the dialog edges.
                    val params = FrameLayout.LayoutParams(-1, -1)
                    params.leftMargin = 50
                    params.rightMargin = 50
                    input.layoutParams = params
                    input.hint = activity.getString(R.string.write_a_title)
                    input.setText(model.title, TextView.BufferType.EDITABLE)
                    container.addView(input)
                    // The positive button hands the field and the rename callback to
                    // DialogClickListener kind 0, which trims the text and calls back only when it
                    // is non-empty.
                    val dialog: Dialog = MaterialAlertDialogBuilder(
                        activity,
                        R.style.ThemeOverlay_App_MaterialAlertDialog
                    )
                        .setTitle(activity.getString(R.string.edit_title)).setView(container)
                        .setPositiveButton(activity.getString(R.string.edit_swipe), DialogClickListener(input, callback, 0))
                        .setNegativeButton(activity.getString(R.string.cancel), DismissClickListener(0)).create()
                    dialog.show()
                } else {
                    val callback = DeleteConversationAction(model, activity)
                    // Deletion goes through ActionClickListener kind 0, which simply invokes the
                    // delete action with no argument.
                    val dialog: Dialog = MaterialAlertDialogBuilder(
                        activity,
                        R.style.ThemeOverlay_App_MaterialAlertDialog_Delete
                    )
                        .setTitle(activity.getString(R.string.conversation_ask_delete))
                        .setMessage(activity.getString(R.string.conversation_ask_delete_message))
                        .setPositiveButton(activity.getString(R.string.delete_swipe), ActionClickListener(callback, 0))
                        .setNegativeButton(activity.getString(R.string.cancel), DismissClickListener(1)).create()
                    dialog.show()
                }
            }

            else -> {
                val activity = target as HomeV3Activity
                val content = argument as String
                // Any item other than copy shares the text instead.
                if (item.itemId == R.id.copy) {
                    activity.copyToClipboard(content)
                } else {
                    activity.shareText(content)
                }
            }
        }
        return true
    }
}
