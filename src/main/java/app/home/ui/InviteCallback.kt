/*
 * After an invite succeeds, records it in preferences and redraws the matching conversation row.
 */
package app.home.ui

import com.example.cca.manager.AppPreferences
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import invite.InviteCallbackContract

class InviteCallback(val activity: HomeV2Activity, val model: TalkModel) :
    InviteCallbackContract {
    override fun onInvited() {
        AppPreferences.setInviteFriend(true)
        val index = (activity.viewModel.conversationsLiveData.value)?.indexOf(model)
        (activity.viewModel.conversationsLiveData.value)?.indexOf(model)?.let {
            activity.adapter.notifyItemChanged(it)
        }
    }
}
