/*
 * Supplies a fixed grid of six cells. Position 0 is a watch-ads cell and positions 1 to 5 are
 * point-package cells. Both holders size themselves to half the screen width at the same aspect
 * ratio. The ads cell forwards taps to PointStarListener, while a package cell only restyles
 * itself when its sub-view is tapped.
 */
package com.example.cca.view_ver_2.purchase.point_star

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemPointStarAdsBinding
import com.example.cca.databinding.ItemPointStarViewBinding
import com.example.cca.model.network_model.StoreAiModel
import com.example.cca.thirdparty.dpToPx
import com.example.cca.thirdparty.getColor
import com.example.cca.thirdparty.getDrawable
import com.example.cca.thirdparty.screenSize

class PointStarAdapter(private val listener: PointStarListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val tag = "AiStoreAdapter"
    private var list: List<StoreAiModel> = emptyList()

    /**
     * Replaces the list and redraws every cell, while the item count stays six whatever the list
     * size.
     */
    fun getContent(list: List<StoreAiModel>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return 6
    }

    /**
     * Only position 0 gets type 0, and every other position uses the package layout.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder mapping the same types to the same holders, and a
        // mismatch throws ClassCastException.
        if (getItemViewType(position) == 0) {
            val holder = holder as PointWatchAdsViewHolder
            holder.bind(listener)
        } else {
            val holder = holder as PointStarItemViewHolder
            holder.bind(listener)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val watchAdsBinding = ItemPointStarAdsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            val holder = PointWatchAdsViewHolder(watchAdsBinding)
            return holder
        }
        val binding = ItemPointStarViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder = PointStarItemViewHolder(binding)
        return holder
    }


    private class PointStarItemViewHolder(val binding: ItemPointStarViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * If the margins come to 63 px and 24 px on a 1080 px screen, then width is (1080 - 150) /
         * 2 = 465 and height is 465 * 93 / 170 = 254 after integer division.
         */
        fun bind(listener: PointStarListener) {
            // two columns with 21dp side margins and an 8dp gap, kept at a 170:93 ratio
            val width = (screenSize().first - (dpToPx(21) * 2 + dpToPx(8))) / 2
            val height = width * 93 / 170

            // Assigning the params back after changing them makes the view request a layout at the
            // new size.
            binding.main.layoutParams = binding.main.layoutParams.apply {
                this.width = width
                this.height = height
            }

            // The highlight colours go only onto this holder's views, and no listener callback is
            // made.
            binding.viewSub.safeSetOnClickListener {
                binding.viewPointStar.background = getDrawable(R.color.title_color)
                binding.lblPrice.background = getDrawable(R.color.main_color)
                binding.lblPointStar.setTextColor(getColor(R.color.title_color_reverse))
                TextViewCompat.setCompoundDrawableTintList(
                    binding.lblPointStar,
                    ColorStateList.valueOf(getColor(R.color.title_color_reverse))
                )
            }
        }
    }

    private class PointWatchAdsViewHolder(val binding: ItemPointStarAdsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: PointStarListener) {
            // two columns with 21dp side margins and an 8dp gap, kept at a 170:93 ratio
            val width = (screenSize().first - (dpToPx(21) * 2 + dpToPx(8))) / 2
            val height = width * 93 / 170

            binding.main.layoutParams = binding.main.layoutParams.apply {
                this.width = width
                this.height = height
            }

            // The whole ad cell is the tap target, and each tap calls the listener with no
            // position.
            binding.root.safeSetOnClickListener {
                listener.didSelectedItem()
            }
        }
    }
}
