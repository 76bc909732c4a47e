package app.chat.home

import android.view.View
import app.invite.InviteFriendsDialog
import com.example.cca.model.V2.TalkModel
import kotlin.jvm.functions.Function1

/**
 * Opens the invite dialog; its listener redraws this row when an invite succeeds.
 */
class RewardClickHandler(
    private val holder: ChatActionHandler,
    private val talkModel: TalkModel,
    private val position: Int,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val dialog = InviteFriendsDialog()
        dialog.setInviteListener(InviteFriendListener(holder.activity, position))
        // "InviteFriends" is the fragment tag under which the dialog is added.
        dialog.show(holder.activity.supportFragmentManager, "InviteFriends")
    }
}
