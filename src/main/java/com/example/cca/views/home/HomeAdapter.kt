/*
 * Shows a chat conversation in a RecyclerView, where each ChatModel's type number picks both the
 * row layout and the holder that binds it. getData swaps in a copy of the caller's list and
 * redraws every row. getItemViewType hands the type to onCreateViewHolder, and onBindViewHolder
 * casts the holder back by that same type, so the two must stay in step. AI rows type their text
 * out once, then set isDone on the shared model so later binds show it at once. Clicks go to the
 * HomeListener, along with the row just above when an upgrade or reward is involved.
 */
package com.example.cca.views.Home

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemChatAiBinding
import com.example.cca.databinding.ItemChatLimitedBinding
import com.example.cca.databinding.ItemChatLoadingBinding
import com.example.cca.databinding.ItemChatUserBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.model.ChatModel
import com.example.cca.views.typewriter.TypeWriterListener
import com.example.cca.R

class HomeAdapter(
    private val listener: HomeListener,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own row list; it is replaced only in getData, and item count, view type and
     * binding all read it by position.
     */
    private var list: ArrayList<ChatModel> = ArrayList()

    fun getData(listChat: ArrayList<ChatModel>) {
        Log.e("getData", "get data called !!!")
        // A new list is built, so later edits to listChat don't reach the adapter until getData
        // runs again; the ChatModel objects are still shared, so flags set while binding, such as
        // isDone, land in the caller's models too.
        list = arrayListOf()
        list.addAll(listChat)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types: 1 = user, 2 = AI, 3 = limited, anything else = loading
        return when (viewType) {
            1 -> {
                val view = ItemChatUserBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CCAItemUserViewHolder(view)
            }

            2 -> {
                val view = ItemChatAiBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CCAItemAIViewHolder(view)
            }

            3 -> {
                val view = ItemChatLimitedBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CCAItemLimitedViewHolder(view)
            }

            else -> {
                val view = ItemChatLoadingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CCAItemLoadingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = list[position]
        // The row above this one, passed along for upgrade and reward actions; position 0 has
        // none, so the row itself is used, e.g. position 4 gives list[3] while position 0 gives
        // list[0].
        val chatUser: ChatModel =
            if (position > 0) list[position - 1] else list[0]

        // The casts hold because getItemViewType returned model.type, so the holder was made for
        // the same number; other types got the loading holder, which has nothing to bind.
        when (model.type) {
            1 -> (holder as CCAItemUserViewHolder).bind(model.content, listener)
            2 -> (holder as CCAItemAIViewHolder).bind(model, listener, context, chatUser)
            3 -> (holder as CCAItemLimitedViewHolder).bind(
                model,
                model.content,
                chatUser,
                listener
            )
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
    override fun getItemViewType(position: Int): Int {
        // Using the row type as the view type means RecyclerView reuses a holder only for rows of
        // the same type.
        return list[position].type
    }

    class CCAItemUserViewHolder(val binding: ItemChatUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(content: String, listener: HomeListener) {
            binding.lblContent.text = content
            binding.lblContent.safeSetOnClickListener {
                listener.handlerCopyText(content, binding.lblContent, true)
            }
            // Clears the shared animating flag that AI rows set while typing.
            Config.isAnimated.value = false
        }
    }

    class CCAItemAIViewHolder(val binding: ItemChatAiBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ChatModel, listener: HomeListener, context: Context, chatUser: ChatModel) {
            // Check conditions to apply specific styles
            if (item.content == context.getString(R.string.contact_fragment_title)) {
                // Replies equal to the contact title string are coloured orange; other replies are
                // white when AppPreferences.darkthemes is 2 and teal otherwise.
                binding.lblContent.setTextColor(Color.parseColor("#E06D2C"))
                binding.blurBottom.visibility = View.GONE
                binding.viewLimited.visibility = View.GONE
            } else {
                if (AppPreferences.darkthemes == 2) {
                    binding.lblContent.setTextColor(Color.WHITE)
                } else {
                    binding.lblContent.setTextColorRes(com.example.cca.R.color.teal_700)
                }
            }

            // Update reward button visibility
            if (AppPreferences.limit_reward_ads == 0 && AppPreferences.reward_video_unlock_limited_message == 0) {
                // Hidden only when both limit_reward_ads and reward_video_unlock_limited_message
                // are 0; either one non-zero shows the button.
                binding.btnReward.visibility = View.GONE
            } else {
                binding.btnReward.visibility = View.VISIBLE
            }

            // An unfinished reply is typed out with a delay of 20 while Config.isAnimated is true,
            // and the blur and limited panel stay hidden until typing ends.
            if (!item.isDone) {
                Config.isAnimated.value = true
                binding.blurBottom.visibility = View.GONE
                binding.viewLimited.visibility = View.GONE
                binding.lblContent.setWithMusic(false)
                binding.lblContent.setDelay(20)
                binding.lblContent.animateText(item.content)

                binding.lblContent.setTypeWriterListener(object : TypeWriterListener {
                    override fun onTypingEnd(text: String) {
                        binding.lblContent.removeAnimation()
                        // Setting isDone stops the animation from replaying: the next bind of this
                        // item takes the else branch and sets the full text directly.
                        item.isDone = true
                        Config.isAnimated.value = false
                        // The blur and limited panel appear together, and only for replies with
                        // isFinishLength set.
                        binding.blurBottom.visibility = if (item.isFinishLength) View.VISIBLE else View.GONE
                        binding.viewLimited.visibility =
                            if (!item.isFinishLength) View.GONE else View.VISIBLE
                    }

                    override fun onTypingStart(text: String) {
                        // No-op
                    }

                    override fun onCharacterTyped(text: String, position: Int) {}
                    override fun onTypingRemoved(text: String) {}
                })
            } else {
                binding.lblContent.setText(item.content)
                binding.blurBottom.visibility = if (item.isFinishLength) View.VISIBLE else View.GONE
                binding.viewLimited.visibility = if (item.isFinishLength) View.VISIBLE else View.GONE
            }


            // Handle button listeners
            binding.btnUpgrade.safeSetOnClickListener {
                listener.gotoIAP(chatUser)
            }

            binding.lblContent.safeSetOnClickListener {
                // isIAP replies can't be copied; others pass the whole row view and isUser false,
                // unlike user rows, which pass their label and true.
                if (!item.isIAP) {
                    listener.handlerCopyText(item.content, binding.root, false)
                }
            }

            binding.btnReward.safeSetOnClickListener {
                listener.showRewardLimited(item, chatUser)
            }
        }
    }

    class CCAItemLimitedViewHolder(val binding: ItemChatLimitedBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ChatModel, content: String, chatModel: ChatModel, listener: HomeListener) {

            binding.lblContent.setText(content)

            // The button shows only for ads rows where limit_reward_ads or
            // reward_video_revice_free_message is non-zero; with the latter at 3 the label reads
            // "+3 message".
            if (item.isAds) {
                binding.btnReward.visibility =
                    if (AppPreferences.limit_reward_ads != 0 || AppPreferences.reward_video_revice_free_message != 0)
                        View.VISIBLE
                    else
                        View.GONE

                binding.txtReward.text = "+" + AppPreferences.reward_video_revice_free_message + " message"
            } else {
                binding.btnReward.visibility = View.GONE
            }

            binding.btnContinue.safeSetOnClickListener {
                listener.gotoIAP(chatModel)
            }

            binding.btnReward.safeSetOnClickListener {
                listener.showRewardUpgrade(item)
            }
        }
    }

    private class CCAItemLoadingViewHolder(binding: ItemChatLoadingBinding) :
        RecyclerView.ViewHolder(binding.root)
}
