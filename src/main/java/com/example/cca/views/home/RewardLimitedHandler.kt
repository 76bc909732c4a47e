/*
 * Reward-ad callback for a chat blocked by the message limit. Once the reward is earned, it
 * re-enables input, removes the limit item, refreshes the list and resends the user's message
 * flagged as earned.
 */
package com.example.cca.views.Home

import com.example.cca.ads.RewardStatus
import com.example.cca.model.ChatModel

internal class RewardLimitedHandler(
    private val activity: HomeActivity,
    private val item: ChatModel,
    private val chatUser: ChatModel
) :
    (RewardStatus) -> Unit {
    override fun invoke(it: RewardStatus) {
        // Any status other than EARNED leaves the limit item and the disabled input as they are.
        if (it == RewardStatus.EARNED) {
            activity.handlerIsEnabledViewInput()
            activity.viewModel.removeLimitedChat(item)
            activity.adapter.notifyDataSetChanged()
            activity.viewModel.cca(chatUser.content, isEarned = true)
        }
    }
}
