/*
 * Builds a popup menu with one row for each enabled attachment option, shows it above an anchor
 * view, and animates it open and closed. show inflates the layout and fills the rows from the
 * precomputed item list. It then measures the content so the window can be placed above the
 * anchor, and starts a scale-and-fade from the card's bottom-left corner once the card is laid
 * out. Clicking a row calls the matching listener and then dismiss, which shrinks and fades the
 * card before closing the window and calling the dismiss callback. The isDismissed and
 * isAnimatingClose flags are shared by show, dismiss and the window's own dismiss listener, and
 * they decide which path invokes that callback.
 */
package com.example.cca.thirdparty.input_view.attachment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.example.cca.R
import com.example.cca.thirdparty.input_view.model.AttachmentOption
import com.google.android.material.card.MaterialCardView

class AttachmentPopupMenu(
    private val context: Context,
    private val anchorView: View,
    private val options: List<AttachmentOption>
) {
    companion object {
        // Open animation duration
        private const val ANIMATION_DURATION = 350L
        // Close animation duration
        private const val CLOSE_ANIMATION_DURATION = 200L
    }

    /**
     * Rows always come in the order camera, gallery, file, whatever the order of options, and a
     * duplicated option still adds one row; for example, options [FILE, CAMERA] gives "take photo"
     * then "attach files".
     */
    private val menuItems = buildList {
        if (options.contains(AttachmentOption.CAMERA)) {
            add(
                AttachmentMenuItem(
                    R.id.menu_take_photo,
                    context.getString(R.string.take_photo),
                    R.drawable.ic_camera
                )
            )
        }
        if (options.contains(AttachmentOption.GALLERY)) {
            add(
                AttachmentMenuItem(
                    R.id.menu_attach_photo,
                    context.getString(R.string.attach_photos),
                    R.drawable.ic_photo
                )
            )
        }
        if (options.contains(AttachmentOption.FILE)) {
            add(
                AttachmentMenuItem(
                    R.id.menu_attach_file,
                    context.getString(R.string.attach_files),
                    R.drawable.ic_file
                )
            )
        }
    }
    /**
     * Stays null until the first show, and each show replaces it with a new window.
     */
    private var popupWindow: PopupWindow? = null

    private var attachPhotoClickListener: (() -> Unit)? = null
    private var takePhotoClickListener: (() -> Unit)? = null
    private var attachFilesClickListener: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    /**
     * Set by dismiss so that repeated calls return early; show clears it again.
     */
    private var isDismissed = false
    /**
     * True only while the close animation runs, so the window listener can tell an animated close
     * from an outside touch.
     */
    private var isAnimatingClose = false

    fun setOnAttachPhotoClickListener(listener: () -> Unit) {
        attachPhotoClickListener = listener
    }

    fun setOnTakePhotoClickListener(listener: () -> Unit) {
        takePhotoClickListener = listener
    }

    fun setOnAttachFilesClickListener(listener: () -> Unit) {
        attachFilesClickListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismiss = listener
    }

    fun show() {
        // Both flags are reset so that a menu shown again after closing can be dismissed again.
        isDismissed = false
        isAnimatingClose = false

        val popupView = LayoutInflater.from(context).inflate(
            R.layout.popup_attachment_menu,
            null
        )
        val cardMenu = popupView.findViewById<MaterialCardView>(R.id.cardPopupMenu)

        val llItems = popupView.findViewById<LinearLayout>(R.id.llMenuItems)
        buildMenuItems(llItems)

        popupWindow = PopupWindow(
            popupView,
            context.resources.getDimensionPixelSize(R.dimen.attachment_menu_width),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = 0f
            isOutsideTouchable = true
            isFocusable = true
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            animationStyle = 0
            // On the animated path, isAnimatingClose is still true when window.dismiss fires this
            // listener, so the animation end invokes the callback instead. Outside touches reach
            // the callback here.
            setOnDismissListener {
                if (!isAnimatingClose) {
                    onDismiss?.invoke()
                }
            }
        }

        // The width is exact and the height unspecified, so measuredHeight is the natural content
        // height before the window is on screen.
        popupView.measure(
            View.MeasureSpec.makeMeasureSpec(
                context.resources.getDimensionPixelSize(R.dimen.attachment_menu_width),
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupHeight = popupView.measuredHeight
        val yOffset = (8 * context.resources.displayMetrics.density).toInt()
        // The negative offset lifts the window from below the anchor to above it. With an anchor
        // of 48px, a popup of 200px and density 2, yOffset is 16, so y is -264 and the popup's
        // bottom sits 16px above the anchor's top.
        popupWindow?.showAsDropDown(anchorView, 0, -(anchorView.height + popupHeight + yOffset), Gravity.START)

        // The pivot is the bottom-left corner, so the card grows up and right from near the
        // anchor. It starts fully scaled down and transparent so it does not flash before the
        // animation.
        cardMenu.pivotX = 0f
        cardMenu.pivotY = popupHeight.toFloat()
        cardMenu.scaleX = 0f
        cardMenu.scaleY = 0f
        cardMenu.alpha = 0f

        // Posting waits for layout, so the card's real height replaces the measured popup height
        // as the pivot.
        cardMenu.post {
            cardMenu.pivotY = cardMenu.height.toFloat()
            animateOpen(cardMenu)
        }
    }

    private fun buildMenuItems(container: LinearLayout) {
        menuItems.forEach { item ->
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.item_attachment_menu,
                container,
                false
            )
            itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
            itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(item.iconRes)

            // Ripple effect
            val rippleAttributes = context.obtainStyledAttributes(
                null,
                intArrayOf(android.R.attr.selectableItemBackground),
                0, 0
            )
            itemView.foreground = rippleAttributes.getDrawable(0)
            rippleAttributes.recycle()

            itemView.setOnClickListener {
                // The listener is chosen by row id, and the menu closes after any row click, even
                // if no listener is set.
                when (item.id) {
                    R.id.menu_attach_photo -> attachPhotoClickListener?.invoke()
                    R.id.menu_take_photo -> takePhotoClickListener?.invoke()
                    R.id.menu_attach_file -> attachFilesClickListener?.invoke()
                }
                dismiss()
            }

            // Inflating with the container but attachToRoot false gives the row LinearLayout
            // params; addView then appends it in menuItems order.
            container.addView(itemView)
        }
    }

    private fun animateOpen(target: View) {
        // The overshoot makes the scale pass slightly beyond 1 before settling. The alpha
        // animation finishes in half the time, 175ms.
        val overshootInterpolator = OvershootInterpolator(1.2f)

        val scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0f, 1f).apply {
            duration = ANIMATION_DURATION
            interpolator = overshootInterpolator
        }
        val scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0f, 1f).apply {
            duration = ANIMATION_DURATION
            interpolator = overshootInterpolator
        }
        val alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f).apply {
            duration = ANIMATION_DURATION / 2
            interpolator = FastOutSlowInInterpolator()
        }

        AnimatorSet().apply {
            playTogether(scaleX, scaleY, alpha)
            start()
        }
    }

    fun dismiss() {
        // Guard: already dismissed or dismissing
        if (isDismissed || isAnimatingClose) return
        // The flag is set before the window checks, so a second call returns early even when no
        // window exists.
        isDismissed = true

        val window = popupWindow ?: return

        val content = window.contentView

        // Without a content view or card there is nothing to animate, so the window closes at
        // once.
        if (content == null) {
            forceClose()
            return
        }

        val card = content.findViewById<MaterialCardView>(R.id.cardPopupMenu)

        if (card == null) {
            forceClose()
            return
        }

        // Animating close state
        isAnimatingClose = true

        val scaleX = ObjectAnimator.ofFloat(card, View.SCALE_X, 1f, 0f)
        val scaleY = ObjectAnimator.ofFloat(card, View.SCALE_Y, 1f, 0f)
        val alpha = ObjectAnimator.ofFloat(card, View.ALPHA, 1f, 0f)

        AnimatorSet().apply {
            playTogether(scaleX, scaleY, alpha)
            // A duration set on the AnimatorSet applies to every child, so all three run for
            // 200ms.
            duration = CLOSE_ANIMATION_DURATION
            interpolator = FastOutSlowInInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    try {
                        // The try/catch keeps a failing window.dismiss from stopping the callback
                        // below. The flag is cleared only after the callback runs.
                        window.dismiss()
                    } catch (e: Exception) {
                        // Ignore
                    }
                    onDismiss?.invoke()
                    isAnimatingClose = false
                }
            })
            start()
        }
    }

    /** Force-close without animation when the view hierarchy is unavailable */
    private fun forceClose() {
        // Closes immediately with no animation; any exception from dismiss is swallowed so
        // onDismiss is still invoked.
        try {
            popupWindow?.dismiss()
        } catch (e: Exception) {
            // Ignore
        }
        onDismiss?.invoke()
    }
}
