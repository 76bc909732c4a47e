/*
 * Turns a click on a chat message row into one of four actions for one TalkModel, chosen by kind.
 * Kinds 0 and 2 report the item as selected, kind 1 asks the home view model to regenerate it, and
 * any other kind opens the invite-friends dialog. Every branch casts the listener to
 * HomeActivityCallback. Branches needing the activity act only when that callback's kind is 0.
 */
package app.home.ui

import android.view.View
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import app.invite.InviteFriendsDialog

class TalkClickAction(
    private val listener: TalkListener,
    private val item: TalkModel,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> invokeClick0(view)
            1 -> invokeClick1(view)
            2 -> invokeClick2(view)
            else -> invokeClick3(view)
        }
    }

    private fun invokeClick0(view: View) {
        val adapter = listener as HomeActivityCallback
        adapter.onTalkSelected(item)
    }

    private fun invokeClick1(view: View) {
        val adapter = listener as HomeActivityCallback
        when (adapter.kind) {
            0 -> {
                val activity =
                    adapter.activity as HomeV2Activity
                activity.viewModel.regenerateMessage(item)
            }
        }
    }

    private fun invokeClick2(view: View) {
        val adapter = listener as HomeActivityCallback
        adapter.onTalkSelected(item)
    }

    private fun invokeClick3(view: View) {
        val inviteListener = listener as HomeActivityCallback
        when (inviteListener.kind) {
            0 -> showInviteDialog(inviteListener)
            else -> {
            }
        }
    }

    private fun showInviteDialog(callback: HomeActivityCallback) {
        val activity = callback.activity as HomeV2Activity
        // The dialog's callback carries both the activity and this message item.
        val inviteListener = InviteCallback(
            activity,
            item,
        )
        // The tag "InviteFriends" lets the fragment manager find this dialog again.
        InviteFriendsDialog.newInstance(inviteListener).show(
            activity.supportFragmentManager,
            "InviteFriends",
        )
    }
}
