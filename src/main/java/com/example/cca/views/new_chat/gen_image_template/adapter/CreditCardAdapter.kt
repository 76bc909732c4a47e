/*
 * Shows credit packages as purchase cards in a RecyclerView and reports the chosen package's
 * StoreItem through the onBuy callback. ListAdapter diffs submitted lists with CreditDiffCallback,
 * and each bind restyles the card from scratch. Screens whose smallest width is at least 600dp get
 * larger sizes. Best sellers get a gradient-bordered card built in code, and other packages get a
 * resource background. All colors come from the one theme color via the companion helpers, and
 * every bind replays a staggered entry animation.
 */
package com.example.cca.views.new_chat.gen_image_template.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemCreditCardBinding
import com.example.cca.model.StoreItem
import kotlin.ranges.coerceIn

class CreditCardAdapter(
    private val themeColor: Int = DEFAULT_THEME_COLOR,
    private val onBuy: (StoreItem) -> Unit
) : ListAdapter<CreditPackage, CreditCardAdapter.CreditCardViewHolder>(CreditDiffCallback()) {

    companion object {
        private const val DEFAULT_THEME_COLOR = 0xFF00AE86.toInt()

        /**
         * Blends each RGB channel toward white by factor and keeps alpha: factor 0 returns the
         * color and 1 gives white. For example, a channel of 0 with factor 0.15 becomes 38.
         */
        fun lightenColor(color: Int, factor: Float): Int {
            val r = (Color.red(color) * (1 - factor) + 255 * factor).toInt().coerceIn(0, 255)
            val g = (Color.green(color) * (1 - factor) + 255 * factor).toInt().coerceIn(0, 255)
            val b = (Color.blue(color) * (1 - factor) + 255 * factor).toInt().coerceIn(0, 255)
            return Color.argb(Color.alpha(color), r, g, b)
        }

        /**
         * Replaces the alpha with a 0..1 fraction scaled to 0..255 and clamped, so 0.5 gives 127.
         */
        fun withAlpha(color: Int, alpha: Float): Int {
            return Color.argb(
                (alpha * 255).toInt().coerceIn(0, 255),
                Color.red(color), Color.green(color), Color.blue(color)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditCardViewHolder {
        val binding = ItemCreditCardBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CreditCardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CreditCardViewHolder, position: Int) {
        // The position is passed on only to stagger the entry animation.
        holder.bind(getItem(position), position)
    }

    inner class CreditCardViewHolder(
        private val binding: ItemCreditCardBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CreditPackage, position: Int) {
            val smallestWidthDp = binding.root.context.resources.configuration.smallestScreenWidthDp
            // On tablet-class screens the card is 220dp tall and gets larger text and icon.
            // Assigning layoutParams back to the view makes it lay out again with the changed
            // height; changing the params object alone does not.
            if (smallestWidthDp >= 600) {
                binding.root.layoutParams.height = dpToPx(220).toInt()
                binding.root.layoutParams = binding.root.layoutParams

                binding.tvPackageName.textSize = 16f
                binding.tvCreditsCount.textSize = 20f
                binding.tvPerCredit.textSize = 14f
                binding.btnBuy.textSize = 18f

                val iconParams = binding.ivCreditsIcon.layoutParams
                iconParams.width = dpToPx(24).toInt()
                iconParams.height = dpToPx(24).toInt()
                binding.ivCreditsIcon.layoutParams = iconParams
            }
            binding.tvPackageName.text = item.packageName
            binding.tvCreditsCount.text = "${item.creditsCount} Credits"
            binding.tvPerCredit.text = item.perCreditPrice
            // An empty price string shows "N/A" on the button.
            binding.btnBuy.text = item.storeItem.price.ifEmpty { "N/A" }

            binding.badgeMostPopular.visibility =
                if (item.isBestSeller) View.VISIBLE else View.GONE
            // The theme color moved 15% toward white; it is the start color of every gradient
            // here, with the theme color at the other end.
            val lightColor = lightenColor(themeColor, 0.15f)
            binding.ivCreditsIcon.imageTintList = ColorStateList.valueOf(themeColor)

            if (item.isBestSeller) {
                // Best seller: build full gradient border card via code
                val triggerColor = themeColor
                val baseRadius = dpToPx(18.toInt())

                // Set gradient background for "MOST POPULAR" badge
                val badgeDrawable = GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    intArrayOf(lightColor, triggerColor)
                ).apply {
                    // cornerRadii holds x/y pairs for the top-left, top-right, bottom-right and
                    // bottom-left corners, so only the badge's top corners are rounded.
                    cornerRadii = floatArrayOf(
                        baseRadius, baseRadius, baseRadius, baseRadius, 0f, 0f, 0f, 0f
                    )
                }
                binding.badgeMostPopular.background = badgeDrawable

                // 2dp in whole pixels, for example 6 at density 3.
                val strokeWidth = (2 * binding.root.context.resources.displayMetrics.density).toInt()

                // Background gradient card drawable
                val cardGradient = GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    intArrayOf(lightColor, triggerColor)
                ).apply {
                    cornerRadii = floatArrayOf(
                        baseRadius, baseRadius, baseRadius, baseRadius, 
                        baseRadius, baseRadius, baseRadius, baseRadius
                    )
                }
                
                // Inner white layer to create border effect
                val innerWhiteDrawable = GradientDrawable().apply {
                    setColor(Color.WHITE)
                    // Inner radii shrink by the stroke width so the inset white layer's corners
                    // follow the outer curve and leave an even gradient ring. At density 3 that is
                    // radius 54 outside and 48 inside.
                    cornerRadii = floatArrayOf(
                        baseRadius - strokeWidth, baseRadius - strokeWidth, 
                        baseRadius - strokeWidth, baseRadius - strokeWidth, 
                        baseRadius - strokeWidth, baseRadius - strokeWidth, 
                        baseRadius - strokeWidth, baseRadius - strokeWidth
                    )
                }

                val layerDrawable = LayerDrawable(arrayOf(cardGradient, innerWhiteDrawable))
                // Layer 1, the white one, is inset on every side, so the gradient shows only as a
                // border.
                layerDrawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth)
                binding.cardCredit.background = layerDrawable

                // Set gradient background for "BUY" button
                val buyBtnDrawable = GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    intArrayOf(lightColor, triggerColor)
                ).apply {
                    // A radius far larger than the button's height gives pill-shaped ends.
                    cornerRadius = dpToPx(100.toInt())
                }
                binding.btnBuy.background = buyBtnDrawable
                binding.btnBuy.setTextColor(Color.WHITE)

                binding.tvPackageName.setTextColor(triggerColor)
            } else {
                // Normal state: use drawable resource
                binding.cardCredit.setBackgroundResource(R.drawable.bg_credit_card_normal)
                
                // Set gradient background for "BUY" button
                val buyBtnDrawable = GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    intArrayOf(lightColor, themeColor)
                ).apply {
                    cornerRadius = dpToPx(100.toInt())
                }
                binding.btnBuy.background = buyBtnDrawable
                binding.btnBuy.setTextColor(Color.WHITE)

                binding.tvPackageName.setTextColor(Color.parseColor("#6B7280"))
            }

            // The button and the whole card both buy the same item; a tap on the card plays the
            // press animation on the button.
            binding.btnBuy.setOnClickListener {
                animateButtonClick(binding.btnBuy)
                onBuy(item.storeItem)
            }
            binding.cardCredit.setOnClickListener {
                animateButtonClick(binding.btnBuy)
                onBuy(item.storeItem)
            }

            animateEntry(binding.root, position)
        }

        /**
         * Fades in and rises 80px, delayed 120ms per position: position 3 waits 360ms and position
         * 20 waits 2.4s. It runs again on every rebind, scrolling included.
         */
        private fun animateEntry(view: View, position: Int) {
            view.alpha = 0f
            view.translationY = 80f
            view.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(500)
                .setStartDelay((position * 120).toLong())
                .setInterpolator(OvershootInterpolator(0.8f))
                .start()
        }

        private fun animateButtonClick(view: View) {
            // Shrinks to 92% and back on both axes over 200ms.
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.92f, 1f)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.92f, 1f)
            val animatorSet = AnimatorSet().apply {
                playTogether(scaleX, scaleY)
                duration = 200
            }
            animatorSet.start()
        }

        /**
         * Both overloads convert dp to pixels with the screen density.
         */
        private fun dpToPx(dp: Float): Float {
            val density = binding.root.context.resources.displayMetrics.density
            return dp * density
        }

        private fun dpToPx(dp: Int): Float {
            val density = binding.root.context.resources.displayMetrics.density
            return dp * density
        }
    }

}
