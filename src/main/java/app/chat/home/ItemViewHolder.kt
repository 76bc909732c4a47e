/*
 * Row holder exposing the rating item binding. Its VIEW_TYPE constant is 0, the same value that
 * UpgradeViewHolder declares.
 */
package app.chat.home

import com.example.cca.databinding.ItemHomeRatingBinding
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(val binding: ItemHomeRatingBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val VIEW_TYPE = 0
    }
}
