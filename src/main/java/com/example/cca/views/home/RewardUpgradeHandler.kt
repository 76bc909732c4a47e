/*
 * Reward-ad callback for the upgrade prompt in the chat list. When the reward is earned, it
 * removes that prompt item and grants extra free messages.
 */
package com.example.cca.views.Home

import com.example.cca.ads.RewardStatus
import com.example.cca.manager.AppPreferences
import com.example.cca.model.ChatModel

internal class RewardUpgradeHandler(
    private val activity: HomeActivity,
    private val item: ChatModel
) :
    (RewardStatus) -> Unit {
    override fun invoke(it: RewardStatus) {
        if (it == RewardStatus.EARNED) {
            activity.viewModel.removeUpgradeChat(item)
            // The stored count grows by the reward amount and is then pushed to the observable
            // count. For example, 2 remaining plus a reward of 3 shows 5.
            AppPreferences.countMessage += AppPreferences.reward_video_revice_free_message
            activity.viewModel.count.value = AppPreferences.countMessage
            activity.adapter.notifyDataSetChanged()
        }
    }
}
