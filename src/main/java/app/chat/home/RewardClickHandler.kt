/*
 * Reward button callback that opens the invite-friends dialog on the activity's support fragment
 * manager under the tag InviteFriends. It passes a RewardDismissListener built from the activity
 * and the row position.
 */
package app.chat.home

import android.view.View
import com.example.cca.views.Home.HomeV3.RewardDismissListener
import com.example.cca.views.Home.Invite.InviteFriendsFragment
import com.example.cca.model.V2.TalkModel

class RewardClickHandler(
    private val holder: ChatActionHandler,
    private val talkModel: TalkModel,
    private val position: Int,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val dialog = InviteFriendsFragment.newInstance(RewardDismissListener(holder.activity, position))
        dialog.show(holder.activity.supportFragmentManager, "InviteFriends")
    }
}
