/*
 * Binds an upgrade prompt row. Purchasers see neither the title nor the upgrade button. Other
 * users see the title, and they see the button when the item allows an in-app purchase. A reward
 * button offering bonus points appears only when the remote-config ad slot allows it and the bot
 * is known to be non-VIP. All clicks go to the listener. A view analytics event is sent once per
 * item id, tracked through a set shared by all holders.
 */
package com.example.cca.views.new_chat.adapter.view_holders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemNewChatUpgradeBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.thirdparty.getDp
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.new_chat.adapter.NewChatListener

class ItemUpgradeViewHolder(val binding: ItemNewChatUpgradeBinding, val listener: NewChatListener) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: MessagesModel, content: String, position: Int, botModel: ConversationBotModel?, heightLeft: Int = 0) {
        // A heightLeft of 0 or less means wrap content.
        val height = if (heightLeft > 0) heightLeft else ViewGroup.LayoutParams.WRAP_CONTENT
        binding.root.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height).apply {
            topMargin = 20.getDp()
        }
        val isUpgraded = AppPreferences.isPurchased()

        if (isUpgraded) {
            binding.btnUpgrade.visibility = View.GONE
            binding.lblTitle.visibility = View.GONE
        } else {
            binding.btnUpgrade.visibility = if (item.isShowIap) View.VISIBLE else View.GONE
            binding.lblTitle.visibility = View.VISIBLE
            // Track each upgrade item view only once per process
            if (!viewedUpgrades.contains(item.id.toHexString())) {
                viewedUpgrades.add(item.id.toHexString())
                ChatAnalytics.upgradeItemView("free", item.isShowIap)
            }
        }
        // The title text follows isShowIap even when the title is hidden for purchasers.
        binding.lblTitle.text = if (item.isShowIap) getString(R.string.upgrade_to_pro) else getString(R.string.upgrade_your_experience)
        binding.lblContent.text = content
        binding.btnUpgrade.safeSetOnClickListener {
            // The flag is true only when content equals the voice_mode_sub string.
            listener.upgradeAction(content == getString(R.string.voice_mode_sub))
        }
        // Joins the watch-ad text with message_point_bonus, which is formatted with
        // NWAdsShared.point_bonus.
        binding.lblPointReward.text = getString(R.string.watch_ad_to_earn) + " " + String.format(
            getString(R.string.message_point_bonus),
            NWAdsShared.point_bonus
        )
        // Shown only when the reward ad slot allows it and the bot is known to be non-VIP.
        binding.btnReward.visibility =
            if (CCARemoteConfig.adsId.message_reward?.allowShow() == true && botModel?.isVip == false) View.VISIBLE else View.GONE
        binding.btnReward.safeSetOnClickListener {
            listener.rewardAction(item, position)
        }
    }
    companion object {
        /**
         * This set lives in the companion object, so it lasts for the whole process and is never
         * cleared here. Its entries are item ids in hex form.
         */
        private val viewedUpgrades: MutableSet<String> = mutableSetOf<String>()
    }
}
