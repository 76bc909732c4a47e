/*
 * Renders a settings list in a RecyclerView, choosing a row layout and view holder from each
 * SettingItem's numeric type and letting SettingsDiffCallback work out list changes.
 * getItemViewType hands item.type to onCreateViewHolder, which inflates the matching binding, and
 * onBindViewHolder then dispatches to that holder's bind by checking its class. The inner holders
 * share the adapter's glideManager and callbacks. Profile, premium and normal rows pass the whole
 * item to onItemClick, while more-app rows pass only the entry's link to onItemMoreAppClick.
 */
package com.example.cca.views.home.frgaments.settings.adapter

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemSettingHeaderBinding
import com.example.cca.databinding.ItemSettingMoreAppBinding
import com.example.cca.databinding.ItemSettingNormalBinding
import com.example.cca.databinding.ItemSettingPremiumBinding
import com.example.cca.databinding.ItemSettingProfileBinding
import com.example.cca.databinding.ItemSettingVersionBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.GlideManager
import com.example.cca.model.SettingItem
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.getDrawable
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.safeSetOnClickListener

/**
 * glideManager loads remote avatar and app icons, onItemClick receives the tapped SettingItem, and
 * onItemMoreAppClick receives a link string.
 */
class SettingsAdapter(
    private val glideManager: GlideManager,
    private val onItemClick: (SettingItem) -> Unit,
    private val onItemMoreAppClick : (String) -> Unit
) : ListAdapter<SettingItem, RecyclerView.ViewHolder>(SettingsDiffCallback()) {

    /**
     * Declared inner so bind can reach glideManager and onItemMoreAppClick from the enclosing
     * adapter.
     */
    inner class MoreAppsViewHolder(private val binding: ItemSettingMoreAppBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingItem) {

            // cornerTopOrBottom 1 gives a top-rounded background with the divider shown, and 2
            // gives a bottom-rounded background with no divider, closing the group. Any other
            // value gives a flat item_color background with the divider. Every branch sets
            // viewLine because recycled holders would otherwise keep the previous row's divider
            // state.
            binding.root.background = when (item.cornerTopOrBottom) {
                1 -> {
                    binding.viewLine.isVisible = true
                    getDrawable(R.drawable.bg_item_setting_corner_top)
                }
                2 -> {
                    binding.viewLine.isVisible = false
                    getDrawable(R.drawable.bg_item_setting_corner_bottom)
                }

                else -> {
                    binding.viewLine.isVisible = true
                    getDrawable(R.color.item_color)
                }
            }

            // When itemMoreApp is null nothing in this block runs, so the icon, texts and click
            // listener stay as they were from the holder's previous bind.
            item.itemMoreApp?.run {

                // The same placeholder drawable is passed for both drawable arguments, and the
                // false and 8 arguments are passed through unchanged.
                glideManager.loadImage(
                    itemView.context,
                    binding.imgIcon,
                    this.icon,
                    getDrawable(R.drawable.img_placeholder_bot),
                    getDrawable(R.drawable.img_placeholder_bot),
                    false,
                    8
                )
                binding.lblTitle.text = this.title
                binding.lblDescription.text = this.desc

                binding.root.safeSetOnClickListener {
                    // The analytics event is recorded with the entry's title before the link is
                    // handed to the callback.
                    ChatAnalytics.settingMoreApp(title)

                    // The label on this@run names itemMoreApp as the receiver of link, inside the
                    // click lambda.
                    onItemMoreAppClick.invoke(this@run.link)
                }

            }

        }
    }


    /**
     * Only sets the title and attaches no click listener, and needs no adapter state, so it is a
     * nested class rather than an inner one.
     */
    class HeaderViewHolder(private val binding: ItemSettingHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingItem) {
            binding.tvTitle.text = item.title
        }
    }

    inner class ProfileViewHolder(private val binding: ItemSettingProfileBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(item: SettingItem) {

            // A non-empty avatar string is loaded through Glide, and otherwise the item's local
            // icon resource is shown.
            if (item.avatar.isNotEmpty()) {
                glideManager.loadImage(itemView.context, binding.ivAvatar, item.avatar)
            } else {
                binding.ivAvatar.setImageResource(item.icon)
            }

            binding.root.safeSetOnClickListener {
                onItemClick.invoke(item)
            }

            // An empty value shows the sign-in prompt string instead of an account value.
            binding.tvEmail.text = when {
                item.value.isEmpty() -> getString(R.string.sign_in_title)
                else -> item.value
            }
            // Builds "ID: " followed by User.ID, a hyphen and AppPreferences.qonversionID. The
            // span runs from 0 to the full length after the appends, so the whole line is drawn at
            // 70% of the normal text size.
            binding.lblId.text = SpannableStringBuilder(
                "ID: "
            ).append(User.ID).append("-").append(AppPreferences.qonversionID).apply {
                setSpan(RelativeSizeSpan(0.7f), 0, this.length, 0)
            }

            // Produces the status string followed by ": " and then the pro string when isEnabled
            // is true or the free string when it is false.
            binding.tvStatus.text = SpannableStringBuilder(getString(R.string.status)).append(": ").append(
                when {
                    item.isEnabled -> getString(R.string.pro)
                    else -> getString(R.string.free)
                }
            )
        }
    }

    inner class PremiumViewHolder(private val binding: ItemSettingPremiumBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingItem) {
            binding.root.safeSetOnClickListener {
                onItemClick.invoke(item)
            }

            // The title gets ": " appended, and the value appears in a separate view right after
            // it.
            binding.tvTitle.text = "${item.title}: "
            binding.tvPoint.text = item.value
            binding.ivIcon.setImageResource(item.icon)
        }
    }

    inner class NormalViewHolder(private val binding: ItemSettingNormalBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingItem) {

            // Matches the more-app row's corner handling, plus value 4, which uses the fully
            // rounded bg_item_setting with no divider for a row that stands alone.
            binding.main.background = when (item.cornerTopOrBottom) {
                1 -> {
                    binding.viewLine.isVisible = true
                    getDrawable(R.drawable.bg_item_setting_corner_top)
                }

                2 -> {
                    binding.viewLine.isVisible = false
                    getDrawable(R.drawable.bg_item_setting_corner_bottom)
                }
                4 -> {
                    binding.viewLine.isVisible = false
                    getDrawable(R.drawable.bg_item_setting)
                }

                else -> {
                    binding.viewLine.isVisible = true
                    getDrawable(R.color.item_color)
                }
            }


            // The listener goes on binding.main, the view whose background is set above, not on
            // binding.root.
            binding.main.safeSetOnClickListener {
                onItemClick.invoke(item)
            }

            binding.tvTitle.text = item.title
            binding.ivIcon.setImageResource(item.icon)
        }
    }

    inner class VersionViewHolder(private val binding: ItemSettingVersionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingItem) {
            binding.tvVersion.text = item.value
        }
    }

    /**
     * The item's type is used directly as the view type, so it must match the numbers handled in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Types 0, 1, 2, 4 and 5 get dedicated holders. Any other number, 3 included, falls
        // through to NormalViewHolder.
        return when (viewType) {
            0 -> HeaderViewHolder(
                ItemSettingHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            1 -> ProfileViewHolder(
                ItemSettingProfileBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            2 -> PremiumViewHolder(
                ItemSettingPremiumBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            4 ->   MoreAppsViewHolder(
                ItemSettingMoreAppBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            5 ->   VersionViewHolder(
                ItemSettingVersionBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            else -> NormalViewHolder(
                ItemSettingNormalBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Each holder class declares its own bind with no shared supertype, so the smart cast in
        // each branch is what lets bind be called. Every holder created in onCreateViewHolder has
        // a branch here.
        when (holder) {
            is HeaderViewHolder -> {
                holder.bind(item)
            }

            is ProfileViewHolder -> {
                holder.bind(item)
            }

            is PremiumViewHolder -> {
                holder.bind(item)
            }

            is NormalViewHolder -> {
                holder.bind(item)
            }

            is MoreAppsViewHolder ->{
                holder.bind(item)
            }

            is VersionViewHolder -> {
                holder.bind(item)
            }
        }
    }

}
