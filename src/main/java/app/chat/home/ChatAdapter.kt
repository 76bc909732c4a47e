/*
 * Renders a list of TalkModel items in a RecyclerView, choosing the layout from each item's
 * integer type: 1 the user layout, 2 the chat bot layout with tool buttons, 3 and 5 the upgrade
 * layout, 4 the rating bar, and any other value the loading layout. getItemViewType returns that
 * type, so onCreateViewHolder builds a holder whose class matches the cast in onBindViewHolder.
 * Clicks and rating changes are wrapped in small handler objects that forward to the shared
 * ChatActionHandler. Callers change the public list directly and must notify the adapter
 * afterwards.
 */
package app.chat.home

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import com.example.cca.manager.AppPreferences
import com.example.cca.views.Home.setTextColorRes
import com.example.cca.model.V2.TalkModel

import androidx.recyclerview.widget.RecyclerView
import app.home.ui.RatingChangeListener
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemHomeChatBotBinding
import com.example.cca.databinding.ItemHomeLoadingBinding
import com.example.cca.databinding.ItemHomeRatingBinding
import com.example.cca.databinding.ItemHomeUpgradeBinding
import com.example.cca.databinding.ItemHomeUserBinding
import io.noties.markwon.Markwon

import kotlin.jvm.internal.Ref

import com.example.cca.R

class ChatAdapter(
    private val listener: ChatActionHandler,
    private val context: Context,
    private val markwon: Markwon
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read directly by getItemCount, getItemViewType and onBindViewHolder, so positions index
     * straight into it.
     */
    var list = ArrayList<TalkModel>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: TalkModel = list[position]
        // Types other than 1 to 5 fall through with no binding, because their loading row has
        // nothing to fill.
        when (item.type) {
            1 -> {
                // The cast holds only because onCreateViewHolder built a ConstraintViewHolder for
                // type 1.
                val viewHolder = holder as ConstraintViewHolder
                val content = item.content
                viewHolder.binding.lblContent.text = content
                // The handler receives both the text and the holder.
                viewHolder.binding.lblContent.safeSetOnClickListener(ChatMenuClickHandler(listener, content, viewHolder))
            }

            2 -> {
                val viewHolder = holder as TopicChipViewHolder
                with(viewHolder.binding) {
                    // Loaded on each bind and handed to all four button listeners.
                    val animation = AnimationUtils.loadAnimation(context,R.anim.fade)
                    // Content equal to the network string gets a fixed color; otherwise the color
                    // depends on darkthemes, with 2 giving white.
                    if (item.content.equals(context.getString(R.string.content_network))) {
                        lblContent.setTextColor(Color.parseColor("#E06D2C"))
                    } else {
                        if (AppPreferences.darkthemes == 2) lblContent.setTextColor(Color.WHITE)
                        else lblContent.setTextColorRes(R.color.text_left_chat)
                    }
                    // Markdown is set after the color, so the rendered text keeps it.
                    markwon.setMarkdown(lblContent, item.content)
                    // Copy, share, like and dislike are shown only for items whose role is
                    // "assistant".
                    viewTools.visibility = if (item.role == "assistant") View.VISIBLE else View.GONE
                    // Shared between the like and dislike handlers so each sees the other's changes
                    val like = Ref.BooleanRef()
                    like.element = item.isLike
                    val dislike = Ref.BooleanRef()
                    dislike.element = item.isDislike
                    // An icon is selected only when its own flag is set and the other is not, so
                    // isLike and isDislike both true show neither selected.
                    btnDislike.setImageResource(if (dislike.element && !like.element) R.drawable.icon_selected_dislike else R.drawable.icon_dislike)
                    btnLike.setImageResource(if (like.element && !dislike.element) R.drawable.icon_selected_like else R.drawable.icon_like)
                    // The trailing index is 0 for copy and 1 for share.
                    btnCopy.safeSetOnClickListener(ChatItemClickListener(animation, listener, item, 0))
                    btnShare.safeSetOnClickListener(ChatItemClickListener(animation, listener, item, 1))
                    // Like and dislike pass the two refs in swapped order, so each listener gets
                    // its own flag first; the index is 0 for like and 1 for dislike.
                    btnLike.safeSetOnClickListener(
                        ChatItemToggleClickListener(animation, like, dislike, listener, item, position, 0))
                    btnDislike.safeSetOnClickListener(
                        ChatItemToggleClickListener(animation, dislike, like, listener, item, position, 1))
                }
            }

            3, 5 -> {
                val upgradeHolder = holder as UpgradeViewHolder
                val content = item.content
                upgradeHolder.bind(context, item, content, position, listener, item.type == 5)
            }
            4 -> {
                val ratingHolder = holder as ItemViewHolder
                // The constant 1 is passed on with every rating change.
                ratingHolder.binding.rating.setOnRatingBarChangeListener(RatingChangeListener(listener, item, 1))
            }
        }
    }

    /**
     * viewType comes from getItemViewType; types 3 and 5 share a layout and are told apart in bind
     * through item.type == 5.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val view = ItemHomeChatBotBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_home_chat_bot, parent, false)
                )
                TopicChipViewHolder(view)
            }

            3, 5 -> {
                val view = ItemHomeUpgradeBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_home_upgrade, parent, false)
                )
                UpgradeViewHolder(view)
            }

            1 -> {
                val view = ItemHomeUserBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_home_user, parent, false)
                )
                ConstraintViewHolder(view)
            }

            4 -> {
                val view = ItemHomeRatingBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_home_rating, parent, false)
                )
                ItemViewHolder(view)
            }

            else -> {
                val view = ItemHomeLoadingBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_home_loading, parent, false)
                )
                // Covers type 0 and any value not listed above.
                SimpleViewHolder(view)
            }
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }
}
