/*
 * Binds the upgrade row. It shows the given text, sends the upgrade button to the purchase screen
 * through ChatMenuClickHandler kind 0, and sends the reward button to the invite dialog.
 */
package app.chat.home

import android.content.Context
import androidx.core.view.isVisible
import com.example.cca.databinding.ItemHomeUpgradeBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.model.V2.TalkModel
import com.example.cca.R
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.safeSetOnClickListener

class UpgradeViewHolder(val binding: ItemHomeUpgradeBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val VIEW_TYPE = 0
    }

    fun bind(
        context: Context,
        item: TalkModel,
        content: String,
        position: Int,
        holder: ChatActionHandler,
        isOpenInviteFriend: Boolean
    ) {
        binding.lblContent.text = content
        // The reward button shows only while no invite has been recorded and isOpenInviteFriend is
        // false.
        binding.btnReward.isVisible =
            !AppPreferences.isInviteFriend && !isOpenInviteFriend
        // Fills the message string's format placeholder with the number 10.
        binding.txtReward.text = String.format(context.getString(R.string.message), 10)
        // The arguments fill ChatMenuClickHandler's first, kind, second and third slots with
        // content, 0, context and holder, the layout its kind 0 branch reads.
        binding.btnUpgrade.safeSetOnClickListener(ChatMenuClickHandler(content, 0, context, holder))
        binding.btnReward.safeSetOnClickListener(RewardClickHandler(holder, item, position))
    }
}
