/*
 * When the invite sheet is dismissed, sets the invite-friend preference to true and redraws the
 * list item at the stored position.
 */
package com.example.cca.views.Home.HomeV3

import com.example.cca.manager.AppPreferences
import com.example.cca.views.Home.Invite.OnDismissInvite

class RewardDismissListener(private val activity: HomeV3Activity, private val position: Int) : OnDismissInvite {
    override fun onDismissSheet() {
        AppPreferences.setInviteFriend(true)
        activity.adapter.notifyItemChanged(position)
    }
}
