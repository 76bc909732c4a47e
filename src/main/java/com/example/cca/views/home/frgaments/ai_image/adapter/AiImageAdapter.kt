/*
 * Shows bot cards and an optional trailing loading row in a RecyclerView, with ListAdapter diffing
 * each submitted list through AiImageDiffCallback. A card's height is computed from the screen
 * width and the bot's banner ratio, and tapping it plays a short press animation before
 * onItemClick runs. showLoading and hideLoading resubmit the current rows with or without a single
 * LoadingItem at the end. updateBots replaces every row with bot items only, which also drops any
 * loading row.
 */
package com.example.cca.views.home.frgaments.ai_image.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemAiImageBinding
import com.example.cca.databinding.ItemAiImageLoadingBinding
import com.example.cca.manager.GlideManager
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ratio
import com.example.cca.common.dp
import com.example.cca.thirdparty.getDrawable

class AiImageAdapter(
    private val glideManager: GlideManager,
    private val onItemClick: (BotModel) -> Unit
) : ListAdapter<AiImageItem, RecyclerView.ViewHolder>(AiImageDiffCallback()) {

    companion object {
        private const val TYPE_BOT = 0
        private const val TYPE_LOADING = 1
    }

    /**
     * The when needs no else branch because AiImageItem is sealed and both subtypes are covered.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is AiImageItem.BotItem -> TYPE_BOT
        is AiImageItem.LoadingItem -> TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_BOT -> AiImageItemViewHolder(
                ItemAiImageBinding.inflate(inflater, parent, false)
            )
            TYPE_LOADING -> LoadingViewHolder(
                ItemAiImageLoadingBinding.inflate(inflater, parent, false)
            )
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AiImageItemViewHolder -> {
                // The cast holds because this holder type was created for TYPE_BOT, which
                // getItemViewType returns only for BotItem rows.
                val bot = (getItem(position) as AiImageItem.BotItem).bot
                holder.bind(bot)
            }
            is LoadingViewHolder -> { /* Already animating in init */ }
        }
    }

    inner class AiImageItemViewHolder(
        private val binding: ItemAiImageBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BotModel) {
            val context = binding.root.context

            val displayMetrics = context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val marginStartEnd = 8.dp
            val columnGap = 8.dp
            // Example: on a 1080 px wide screen where 8.dp is 24 px, availableWidth is 1080 - 48 -
            // 24 = 1008 and columnWidth is 504.
            val availableWidth = screenWidth - (marginStartEnd * 2) - columnGap
            val columnWidth = availableWidth / 2

            // The column width is divided by this value, so it acts as width over height; a
            // missing resolution gives a square card, and a ratio of 0.75 makes a 504 px column
            // 672 px tall.
            val aspectRatio = item.verticalBannerResolution?.ratio() ?: 1f
            val calculatedHeight = (columnWidth / aspectRatio).toInt()

            val params = binding.mainContainer.layoutParams
            params.height = calculatedHeight
            binding.mainContainer.layoutParams = params
            // Uses the avatar when the vertical banner is null or empty; when both are missing, an
            // empty path is passed to the loader.
            val imageUrl = (item.verticalBanner ?: "").ifEmpty { item.avatar ?: "" }
            glideManager.loadImage(
                context = context,
                imageView = binding.imageView,
                imagePath = imageUrl,
                placeholder = getDrawable(R.drawable.img_placeholder_bot),
                error = getDrawable(R.drawable.img_placeholder_bot),
                animate = false
            )

            binding.lblNameAi.text = item.name
            binding.lblDescription.text = item.shortDescription

            // The listener is set again on every bind, so a recycled holder always reports the bot
            // it currently shows.
            binding.root.setOnClickListener { view ->
                animateItemClick(view) { onItemClick(item) }
            }
        }

        /**
         * Shrinks the view to 95% over 100 ms, then springs back with an overshoot over 200 ms,
         * and runs the callback from both the end and the cancel listener.
         */
        private fun animateItemClick(view: View, onAnimationEnd: () -> Unit) {
            val scaleDownX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.95f)
            val scaleDownY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.95f)

            val scaleUpX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.95f, 1f)
            val scaleUpY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.95f, 1f)

            val scaleDown = AnimatorSet().apply {
                playTogether(scaleDownX, scaleDownY)
                duration = 100
            }

            val scaleUp = AnimatorSet().apply {
                playTogether(scaleUpX, scaleUpY)
                duration = 200
                interpolator = OvershootInterpolator(1.2f)
            }

            AnimatorSet().apply {
                playSequentially(scaleDown, scaleUp)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) { onAnimationEnd() }
                    override fun onAnimationCancel(animation: Animator) { onAnimationEnd() }
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        }
    }

    inner class LoadingViewHolder(
        private val binding: ItemAiImageLoadingBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * init runs once per holder, not on each bind, which is why onBindViewHolder has nothing
         * to do for this row.
         */
        init {
            // Fade-in animation
            binding.root.alpha = 0f
            binding.root.animate()
                .alpha(1f)
                .setDuration(300)
                .start()

            // Pulse effect
            val pulse = ObjectAnimator.ofFloat(binding.progressBar, "alpha", 0.5f, 1f).apply {
                duration = 800
                // The pulse repeats without end while the view is attached.
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
            // After a detach cancels the pulse, isStarted is false, so reattaching starts it
            // again.
            binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) { if (!pulse.isStarted) pulse.start() }
                override fun onViewDetachedFromWindow(v: View) { pulse.cancel() }
            })
        }
    }

    fun showLoading() {
        // The local copy shadows the adapter's currentList; submitting a new list instance is
        // needed because ListAdapter ignores a list identical to the one it already holds.
        val currentList = currentList.toMutableList()
        // Removing first keeps at most one loading row, even when showLoading is called twice.
        currentList.removeAll { it is AiImageItem.LoadingItem }
        currentList.add(AiImageItem.LoadingItem)
        submitList(currentList)
    }

    fun hideLoading() {
        val currentList = currentList.toMutableList()
        currentList.removeAll { it is AiImageItem.LoadingItem }
        submitList(currentList)
    }

    fun updateBots(bots: List<BotModel>) {
        val newList = bots.map { AiImageItem.BotItem(it) }
        submitList(newList)
    }
}
