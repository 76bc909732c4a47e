package app.chat.home

import android.content.Context
import androidx.core.view.isVisible
import app.ui.binding.ResponseItemBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.model.V2.TalkModel
import com.example.cca.R
import recycler.BaseViewHolder
import util.setOnClick

/**
 * Row telling the user a limit was hit, with upgrade and invite-reward buttons.
 */
class UpgradeViewHolder(val binding: ResponseItemBinding) : BaseViewHolder(binding.rootLayout) {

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
        binding.label.text = content
        // The reward button shows only while no invite was claimed and the invite screen is not
        // already open.
        binding.btnReward.isVisible =
            !AppPreferences.isInviteFriend && !isOpenInviteFriend
        // The 10 fills the first placeholder of the message string.
        binding.footer.text = String.format(context.getString(R.string.message), 10)
        binding.btnUpgrade.setOnClick(ChatMenuClickHandler(content, 0, context, holder))
        binding.btnReward.setOnClick(RewardClickHandler(holder, item, position))
    }
}
