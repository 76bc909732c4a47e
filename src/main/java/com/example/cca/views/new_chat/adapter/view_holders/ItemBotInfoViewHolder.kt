/*
 * Fills a bot info card from a ConversationBotModel with its name, short description, usage count,
 * point cost, avatar and subscribe state, then routes taps to NewChatListener. The pro badge and
 * the subscribe button share one condition: the bot is VIP and AppPreferences reports no purchase.
 * The point line is a SpannableStringBuilder in which one placeholder space is swapped for a star
 * image. A tap on the card copies the stored fields into a BotModel for botInfoAction.
 */
package com.example.cca.views.new_chat.adapter.view_holders

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemNewChatBotInfoBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.GlideManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.dpToPx
import com.example.cca.thirdparty.getDrawable
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.new_chat.adapter.NewChatListener
import java.io.IOException

class ItemBotInfoViewHolder(
    val binding: ItemNewChatBotInfoBinding,
    val context: Context,
    val glideManager: GlideManager,
    val listener: NewChatListener
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ConversationBotModel) {
        binding.lblDescription.text = item.shortDescription
        binding.lblNameAi.text = item.name

        // The else branch clears the end drawable so that a reused holder bound to a non-VIP bot
        // does not keep an earlier badge.
        if (!AppPreferences.isPurchased() && item.isVip) {
            val drawable = getDrawable(R.drawable.ic_pro)?.apply {
                // setCompoundDrawables uses the drawable's current bounds, so without setBounds
                // the badge would draw at zero size.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }

            binding.lblNameAi.setCompoundDrawables(null, null, drawable, null)
            binding.lblNameAi.compoundDrawablePadding = 4.dpToPx()
        } else {
            binding.lblNameAi.setCompoundDrawables(null, null, null, null)
        }

        // The used_times format string is filled with the follower count.
        binding.lblFollowCount.text = java.lang.String.format(
            getString(R.string.used_times),
            item.followers
        )

        val starDrawable =
            ContextCompat.getDrawable(context, R.drawable.icon_point_star)?.apply {
                // The star is tinted with title_color so it matches the text colour.
                setTint(context.resources.getColor(R.color.title_color, null))
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }

        // With point 5 and maxPoint 10 the text is "5-10  ", and with maxPoint 0 it is "5  ", so a
        // range appears only when a nonzero maximum is set.
        val pointText = if (item.maxPoint != 0L) {
            "${item.point}-${item.maxPoint}  "
        } else {
            "${item.point}  "
        }
        val spannable = SpannableStringBuilder(pointText)

        val detailText = getString(R.string.per_message)
        val spannableDetail = SpannableStringBuilder(detailText)

        // start is the index of the space appended next, and the span covers only that one
        // character, which the star image replaces; for "5  " (length 3) the span is [3,4).
        val start = spannable.length
        spannable.append(" ")
        spannable.setSpan(
            ImageSpan(starDrawable!!, ImageSpan.ALIGN_BASELINE),
            start,
            start + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The second space separates the star from the per_message text.
        spannable.append(" ")

        spannable.append(spannableDetail)
        binding.lblPointStar.text = spannable

        // The tap shows the point info popup and posts a main-thread task that hides it 2000 ms
        // later.
        binding.lblPointStar.safeSetOnClickListener {
            binding.popupPointInfo.root.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({
                binding.popupPointInfo.root.visibility = View.GONE
            }, 2000)
        }

        // Only an IOException from the avatar load is caught here, and it is logged.
        try {
            glideManager.loadImage(
                context = context,
                imageView = binding.imgAiAvatar,
                imagePath = item.avatar,
                placeholder = ContextCompat.getDrawable(context, R.drawable.img_placeholder_bot),
                error = ContextCompat.getDrawable(context, R.drawable.img_placeholder_bot)
            )
        } catch (e: IOException) {
            Log.e("Glide", "Error loading image from file", e)
        }
        binding.btnSubscribe.visibility = if (item.isVip && !AppPreferences.isPurchased()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.btnSubscribe.safeSetOnClickListener {
            listener.upgradeAction(isSpeech = false, isInfoBot = true)
        }
        // The rest of the card opens the bot's info
        binding.root.safeSetOnClickListener {
            // The stored conversation bot's fields are copied into a BotModel for the listener.
            listener.botInfoAction(
                BotModel(
                    id = item.botId, name = item.name, avatar = item.avatar,
                    shortDescription = item.shortDescription, followers = item.followers,
                    point = item.point, type = item.type, isVip = item.isVip,
                    service = item.service, model = item.model
                ), false
            )
        }
    }
}
