/*
 * Binds an AI-generated image message: the image (from a URL or a local file), optional markdown
 * text, edit, regenerate and customize buttons, and a tool row with like, dislike, copy, share and
 * more. bind first resets the reused holder, then stores currentImagePath. Each image click
 * handler compares that path with its own item's path before calling NewChatListener, so a handler
 * fires only while the holder still shows its item. Regenerate visibility is set in bind from
 * isSketch and set again in setupClickListeners, where an empty revisePrompt also hides it. The
 * more button opens a PopupWindow placed below the anchor, or above it when there is too little
 * room.
 */
package com.example.cca.views.new_chat.adapter.view_holders

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.Log
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemNewChatGenImageBinding
import com.example.cca.databinding.PopupAiMessageToolsBinding
import com.example.cca.manager.GlideManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.thirdparty.adjustSizeBasedOnRatio
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.new_chat.adapter.NewChatListener
import io.noties.markwon.Markwon
import java.io.File
import kotlin.math.roundToInt

class ItemGenImageViewHolder(
    val binding: ItemNewChatGenImageBinding,
    val context: Context,
    val glideManager: GlideManager,
    val listener: NewChatListener,
    val markwon: Markwon
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds the path of the item last bound, for the click guards to compare against;
     * onViewRecycled sets it back to null.
     */
    private var currentImagePath: String? = null
    fun bind(
        item: MessagesModel,
        botAI: ConversationBotModel,
        showCustomizeTattoo: Boolean = false,
        showCustomizeLogo: Boolean = false
    ) {
        // Clear previous state
        resetViewHolder()

        // Update current image path
        currentImagePath = item.imagePath.toString()

        // The edit button is shown only for bots that allow editing.
        if (!botAI.canEdit) {
            binding.btnEdit.visibility = View.GONE
        } else binding.btnEdit.visibility = View.VISIBLE
        // setupClickListeners later sets this visibility again.
        if (botAI.isSketch) {
            binding.btnRegenerate.visibility = View.GONE
        } else binding.btnRegenerate.visibility = View.VISIBLE
        Log.e("ItemGenImageViewHolder", " bind item: ${item.imagePath} - canEdit: ${botAI.canEdit} - isSketch: ${botAI.isSketch}")
        // Load image if path exists
        if (!currentImagePath.isNullOrEmpty()) {
            // A non-empty path is loaded; otherwise the image view stays visible but cleared by
            // resetViewHolder.
            loadImageSafely(item)
        }
        binding.btnCustomizeTattoo.visibility =
            if (showCustomizeTattoo) View.VISIBLE else View.GONE

        binding.btnCustomizeLogo.visibility =
            if (showCustomizeLogo) View.VISIBLE else View.GONE

        // Handle content
        if (!item.content.isNullOrEmpty()) {
            binding.lblContent.visibility = View.VISIBLE
            // Markwon renders the content as markdown into the label.
            markwon.setMarkdown(binding.lblContent, item.content.toString())
        } else {
            binding.lblContent.visibility = View.GONE
        }

        // Setup UI elements
        setupToolButtons(item)
        setupClickListeners(item, botAI)
    }


    // Reset viewholder to initial state
    private fun resetViewHolder() {
        // The image view is cleared through glideManager and the old listeners are removed, so a
        // reused holder does not carry the previous message's image or click actions into this
        // bind.
        glideManager.clear(context, binding.imgGenAI)
        // The image is made visible again because a failed load or a missing file sets it to GONE.
        binding.imgGenAI.visibility = View.VISIBLE
        binding.imgGenAI.setOnClickListener(null)
        binding.btnRegenerate.setOnClickListener(null)
        binding.btnEdit.setOnClickListener(null)
        binding.btnCustomizeTattoo.setOnClickListener(null)
        binding.btnCustomizeLogo.setOnClickListener(null)

    }

    // Safely load image based on path type
    private fun loadImageSafely(item: MessagesModel) {
        // Any exception while choosing or starting a load hides the image instead of leaving it
        // partly shown.
        try {
            val path = item.imagePath.toString()
            when {
                path.startsWith("http://") || path.startsWith("https://") -> {
                    Log.e("ItemGenImageViewHolder", " loadImageSafely loadUrlImage: url")
                    loadUrlImage(path)
                }

                else -> loadLocalImage(path)
            }
        } catch (e: Exception) {
            Log.e("Glide", "Error loading image: ${e.message}")
            binding.imgGenAI.visibility = View.GONE
        }
    }

    // Load image from URL
    private fun loadUrlImage(imagePath: String) {
        // Set initial size for URL images
        val initialSize = context.resources.displayMetrics.widthPixels * 0.75f
        // The size of a remote image is not known in advance, so a square target of 75% of the
        // screen width is requested; a 1080 px wide screen gives 810 x 810.
        glideManager.loadImage(
            context = itemView.context,
            imageView = binding.imgGenAI,
            imagePath = imagePath,
            placeholder = ContextCompat.getDrawable(
                context,
                R.drawable.img_placeholder_gen_image
            ),
            error = ContextCompat.getDrawable(context, R.drawable.img_placeholder_gen_image),
            targetWidth = initialSize,
            targetHeight = initialSize
        )
    }

    // Load image from local storage
    private fun loadLocalImage(imagePath: String) {
        val file = File(imagePath)
        // A file that does not exist hides the image view, and no load is started.
        if (!file.exists()) {
            binding.imgGenAI.visibility = View.GONE
            return
        }

        // Calculate proper sizing for local images
        calculateImageView(file.path)
        // calculateImageView runs first, so the view already has its final size when the load
        // starts.
        glideManager.loadImage(
            context = itemView.context,
            imageView = binding.imgGenAI,
            imagePath = file.path,
            placeholder = ContextCompat.getDrawable(context, R.drawable.img_placeholder_gen_image),
            error = ContextCompat.getDrawable(context, R.drawable.img_placeholder_gen_image)
        )
    }

    // Calculate and set appropriate size for local images
    private fun calculateImageView(imagePath: String) {
        val widthWithRatio = context.resources.displayMetrics.widthPixels.toFloat()
        // adjustSizeBasedOnRatio gets the file path and a width of 75% of the screen (810f on a
        // 1080 px screen), and its pair becomes the view's width and height.
        val (adjustedWidth, adjustedHeight) = adjustSizeBasedOnRatio(imagePath, widthWithRatio * 0.75f)
        // Assigning layoutParams back, even the same object, makes the view request a new layout
        // with the new size.
        binding.imgGenAI.layoutParams = binding.imgGenAI.layoutParams.apply {
            width = adjustedWidth.roundToInt()
            height = adjustedHeight.roundToInt()
        }
    }

    // Setup all click listeners with safety checks
    private fun setupClickListeners(item: MessagesModel, botAI: ConversationBotModel) {
        binding.imgGenAI.safeSetOnClickListener {
            // The guard drops a click when the holder has since been rebound to another image
            // path.
            if (currentImagePath == item.imagePath.toString()) {
                listener.clickImageAiAction(item.imagePath.toString(), botAI.canEdit)
            }
        }

        // Show/hide regenerate button based on revise prompt
        binding.btnRegenerate.visibility = if (item.revisePrompt.isEmpty() || botAI.isSketch) View.GONE else View.VISIBLE
        // The visibility set just above overrides the one from bind: regenerate is also hidden
        // when revisePrompt is empty.
        binding.btnRegenerate.safeSetOnClickListener {
            if (currentImagePath == item.imagePath.toString()) {
                listener.clickRegenerateAction(item)
            }
        }

        binding.btnEdit.safeSetOnClickListener {
            if (currentImagePath == item.imagePath.toString()) {
                listener.clickEditPromptAction(item.imagePath.toString(), botAI.canEdit)
            }
        }

        binding.btnCustomizeTattoo.safeSetOnClickListener {
            if (currentImagePath == item.imagePath.toString()) {
                listener.clickCustomizeTattoo()
            }
        }

        binding.btnCustomizeLogo.safeSetOnClickListener {
            if (currentImagePath == item.imagePath.toString()) {
                listener.clickCustomizeLogo()
            }
        }

    }

    // Setup tool buttons and their states
    private fun setupToolButtons(item: MessagesModel) {
        binding.viewContainerButton.apply {
            // The tool row appears only for completed messages, and the model info part of it is
            // always hidden.
            root.visibility = if (item.isCompleted) View.VISIBLE else View.GONE
            viewModelInfo.root.visibility = View.GONE

            btnLike.safeSetOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                listener.clickLikeAction(item)
            }

            btnDislike.safeSetOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                listener.clickDislikeAction(item)
            }

            btnCopy.safeSetOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                listener.clickCopyAction(item.content)
            }

            btnShare.safeSetOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                listener.clickShareAction(item.content)
            }

            btnMore.safeSetOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                showMorePopup(it, item)
            }

            // Update like/dislike button states
            val appColor = ContextCompat.getColor(context, R.color.app_color)
            val defaultColor = ContextCompat.getColor(context, R.color.title_color)

            // likeStatus 1 marks liked and 2 marks disliked: the active button gets app_color at
            // full opacity, and the other gets title_color at half opacity. Any other value dims
            // both.
            when(item.likeStatus) {
                1 -> {
                    btnLike.iconTint = ColorStateList.valueOf(appColor)
                    btnLike.alpha = 1F

                    btnDislike.iconTint = ColorStateList.valueOf(defaultColor)
                    btnDislike.alpha = .5f
                }

                2 -> {
                    btnLike.iconTint = ColorStateList.valueOf(defaultColor)
                    btnLike.alpha = .5f

                    btnDislike.iconTint = ColorStateList.valueOf(appColor)
                    btnDislike.alpha = 1f
                }

                else -> {
                    btnLike.iconTint = ColorStateList.valueOf(defaultColor)
                    btnLike.alpha = .5f

                    btnDislike.iconTint = ColorStateList.valueOf(defaultColor)
                    btnDislike.alpha = .5f
                }
            }
        }
    }


    // Cleanup resources when view is recycled
    fun onViewRecycled() {
        // Clear Glide resources
        glideManager.clear(context, binding.imgGenAI)

        // Reset state
        currentImagePath = null
    }

    /**
     * A new popup is inflated on every tap; the last constructor argument makes it focusable.
     */
    private fun showMorePopup(anchorView: View, item: MessagesModel) {
        val popupBinding = PopupAiMessageToolsBinding.inflate(LayoutInflater.from(context))
        val popupWindow = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            elevation = 8f
            animationStyle = android.R.style.Animation_Dialog
            // INPUT_METHOD_NOT_NEEDED stops the popup from interacting with the soft keyboard.
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        }

        // Setup click listeners
        popupBinding.btnSelect.setOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            listener.clickSelectAction(item.content)
            popupWindow.dismiss()
        }

        popupBinding.btnSpeak.setOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            listener.clickSpeakAction(item)
            popupWindow.dismiss()
        }

        // The wallpaper entry and its divider are turned on explicitly for image messages.
        popupBinding.lineWallpaper.visibility = View.VISIBLE
        popupBinding.btnSetWallpaper.visibility = View.VISIBLE
        popupBinding.btnSetWallpaper.setOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            listener.clickSetWallpaperAction(item)
            popupWindow.dismiss()
        }

        // Measure content to know the height of the popup
        popupBinding.root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Measuring with UNSPECIFIED specs gives the popup's natural height before it is shown,
        // which the placement below needs.
        val popupHeight = popupBinding.root.measuredHeight

        // Get anchor view position on screen
        val anchorYPos = IntArray(2)
        anchorView.getLocationOnScreen(anchorYPos)
        // The bottom of the visible display frame serves as the usable bottom of the screen.
        val screenHeight = Rect().apply {
            anchorView.getWindowVisibleDisplayFrame(this)
        }.bottom

        // With a bottom of 2000, an anchor at y 1800 and 100 px tall, spaceBelow is 100. At
        // density 3 the offset is 18, so a 300 px popup does not fit (100 < 318). The y offset is
        // then -418, which puts the popup's bottom 18 px above the anchor's top.
        val spaceBelow = screenHeight - anchorYPos[1] - anchorView.height
        val offset = (6 * context.resources.displayMetrics.density).toInt()

        if (spaceBelow < popupHeight + offset) {
            popupWindow.showAsDropDown(
                anchorView,
                0,
                -(popupHeight + offset + anchorView.height),
                Gravity.START
            )
        } else {
            // With enough room the popup opens 6 dp below the anchor, aligned to its start edge.
            popupWindow.showAsDropDown(
                anchorView,
                0,
                offset,
                Gravity.START
            )
        }
    }
}
