/*
 * After a successful invite, records the invited flag in preferences and redraws the row at
 * position so it rebinds with the new flag.
 */
package app.chat.home

import app.invite.InviteFriendsCallback
import com.example.cca.manager.AppPreferences
import com.example.cca.views.Home.HomeV3.HomeV3Activity

class InviteFriendListener(
        private val activity: HomeV3Activity,
        private val position: Int
) : InviteFriendsCallback {
    override fun onInviteSuccess() {
        AppPreferences.isInviteFriend = true
        activity.adapter.notifyItemChanged(position)
    }
}
