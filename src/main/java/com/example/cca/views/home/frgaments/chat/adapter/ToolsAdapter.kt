/*
 * Shows bot tools as fixed-width cells, each either a real tool row or a shimmer skeleton. A
 * single flag switches the whole list between the two modes. While the flag is set, getItemCount
 * returns the placeholder count and every position gets the loading view type, so onBindViewHolder
 * never reads the tools list. updateData and hideLoadingPlaceholders clear the flag. Every change
 * calls notifyDataSetChanged, so all visible rows rebind.
 */
package com.example.cca.views.home.frgaments.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.cca.R
import com.example.cca.model.network_model.BotModel
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel

class ToolsAdapter(
    private var tools: List<BotModel>,
    private val onItemClick: (BotModel, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // ID cho Layout thật và Layout Shimmer
    private companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_LOADING = 1
    }

    // Cờ để biết đang hiện skeleton hay không
    private var isShowingLoadingPlaceholders = false
    private var loadingPlaceholderCount = 0
    /**
     * Cell width in pixels. It is 0 until the first onCreateViewHolder computes it, and that value
     * is then reused for every later cell.
     */
    private var itemWidthPx: Int = 0

    /**
     * Hàm để set data mới
     */
    fun updateData(newTools: List<BotModel>) {
        // Clearing the placeholder state here lets callers go straight from
        // showLoadingPlaceholders to new data without calling hideLoadingPlaceholders.
        isShowingLoadingPlaceholders = false
        loadingPlaceholderCount = 0
        this.tools = newTools
        notifyDataSetChanged()
    }

    fun showLoadingPlaceholders(count: Int) {
        isShowingLoadingPlaceholders = true
        // The tools list is kept, so hiding the placeholders shows the previous data again. A
        // count of 0 shows an empty list.
        loadingPlaceholderCount = count
        notifyDataSetChanged()
    }

    fun hideLoadingPlaceholders() {
        if (!isShowingLoadingPlaceholders) return // Tránh gọi thừa
        isShowingLoadingPlaceholders = false
        loadingPlaceholderCount = 0
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Every position shares one view type, because loading mode applies to the whole list at
        // once.
        return if (isShowingLoadingPlaceholders) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (itemWidthPx == 0) {
            val screenWidth = parent.context.resources.displayMetrics.widthPixels
            // Example: a display 1080 px wide gives (1080 / 2.4).toInt() = 450 px per cell.
            itemWidthPx = (screenWidth / 2.4).toInt() // 2.4 items mỗi màn hình
        }
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == VIEW_TYPE_LOADING) {
            val view = inflater.inflate(R.layout.item_tool_view_shimmer, parent, false)
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = itemWidthPx
            view.layoutParams = layoutParams
            LoadingToolViewHolder(view)
        } else {
            // Đây là ViewHolder thật của bạn
            val view = inflater.inflate(R.layout.item_tool_view, parent, false)
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = itemWidthPx
            view.layoutParams = layoutParams
            ToolViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Chỉ bind nếu là ViewHolder thật
        if (holder is ToolViewHolder) {
            // Indexing tools matches getItemCount here. In item mode the count is tools.size, and
            // in loading mode no ToolViewHolder is bound.
            val tool = tools[position] // Lấy từ list thật
            holder.tvTitle.text = tool.name
            holder.tvDesc.text = tool.shortDescription

            if (tool.name == "AI Battle") {
                // Clearing any pending Glide load on this recycled view stops it from later
                // replacing the local drawable.
                Glide.with(holder.itemView.context).clear(holder.imgIcon)
                holder.imgIcon.setImageResource(R.drawable.ic_home_battle)
                // Both branches set shape, padding and scale type, because a recycled holder keeps
                // whatever the previous tool set. The default builder gives square corners.
                holder.imgIcon.shapeAppearanceModel = ShapeAppearanceModel.builder().build()
                // Example: 4 dp at a density of 2.75 is 11 px after toInt().
                val paddingDp = 4 * holder.itemView.context.resources.displayMetrics.density
                holder.imgIcon.setPadding(paddingDp.toInt(), paddingDp.toInt(), paddingDp.toInt(), paddingDp.toInt())
                holder.imgIcon.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                // A new shimmer drawable is built on each bind and serves only as the Glide
                // placeholder until the avatar loads. The error drawable is shown if the load
                // fails.
                val shimmer = Shimmer.AlphaHighlightBuilder().setDuration(1200L).setBaseAlpha(0.7f).setHighlightAlpha(1.0f).setDirection(0).setAutoStart(true).build()
                val shimmerDrawable = ShimmerDrawable().apply { setShimmer(shimmer) }

                Glide.with(holder.itemView.context).load(tool.avatar)
                    .placeholder(shimmerDrawable)
                    .error(R.drawable.img_placeholder_bot)
                    .into(holder.imgIcon)

                holder.imgIcon.shapeAppearanceModel =
                    ShapeAppearanceModel.builder()
                        .setAllCornerSizes(RelativeCornerSize(0.5f))
                        .build()
                holder.imgIcon.setPadding(0, 0, 0, 0)
                holder.imgIcon.scaleType = ImageView.ScaleType.CENTER_CROP
            }

            // Set click listener
            holder.itemView.setOnClickListener { onItemClick(tool, position) }
        }
        // Nếu là LoadingToolViewHolder, không cần làm gì, nó đã được inflate
    }

    /**
     * Example: showLoadingPlaceholders(6) over 10 tools reports 6 rows until the flag is cleared.
     */
    override fun getItemCount(): Int = if (isShowingLoadingPlaceholders) loadingPlaceholderCount else tools.size

    // --- ViewHolders ---
    inner class ToolViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgIcon: ShapeableImageView  = view.findViewById(R.id.imgIcon)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvDesc: TextView = view.findViewById(R.id.tvDesc)
    }

    inner class LoadingToolViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
