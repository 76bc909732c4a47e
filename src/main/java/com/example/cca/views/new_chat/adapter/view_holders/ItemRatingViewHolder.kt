/*
 * Binds a rating-bar row that reports the user's star rating to the listener. A change that comes
 * within 500 ms of the last reported change is dropped.
 */
package com.example.cca.views.new_chat.adapter.view_holders

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemNewChatRatingBinding
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.views.new_chat.adapter.NewChatListener

class ItemRatingViewHolder(val binding: ItemNewChatRatingBinding, val listener: NewChatListener) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: MessagesModel) {
        // The listener is removed before the reset to 0, so the reset itself does not report a
        // rating of zero.
        binding.rating.setOnRatingBarChangeListener(null)
        binding.rating.rating = 0f
        binding.rating.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            val currentTime = System.currentTimeMillis()
            // The 500 ms window is stored per holder, so it carries over when the holder is bound
            // to another item.
            if (currentTime - lastClickTime > CLICK_DELAY) {
                lastClickTime = currentTime
                listener.reviewAppAction(item, rating)
            }
        }
    }

    private var lastClickTime: Long = 0
    private val CLICK_DELAY = 500L
}
