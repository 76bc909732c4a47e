/*
 * Binds one assistant chat message into a RecyclerView row: markdown text, an optional main image,
 * a horizontal thumbnail gallery, related-question chips, an action-button row and a model badge.
 * A full bind runs bind → handleStreamingState → getDataWithOutStreaming, which fills images and
 * lists first and then the text and the row height. During streaming the adapter calls
 * handleContentUpdate, updateHeightStreamed, updateStatus or renderFullMarkdown directly, and
 * these reuse the heightLeft and isLastItem values stored by the last bind. Several height paths
 * share currentHeight and currentContent, so each can skip a layout change another one already
 * made. onViewRecycled resets the per-message state so the next bind loads everything again.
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
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.bumptech.glide.Glide
import com.example.cca.R
import com.example.cca.databinding.ItemNewChatAiBinding
import com.example.cca.databinding.ItemRelatedQuestionBinding
import com.example.cca.databinding.ItemUserImageBinding
import com.example.cca.databinding.PopupAiMessageToolsBinding
import com.example.cca.manager.GlideManager
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.thirdparty.adjustSizeBasedOnRatio
import com.example.cca.thirdparty.calculateTextHeight
import com.example.cca.thirdparty.dpToPx
import com.example.cca.thirdparty.getDrawable
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.thirdparty.markwon_custom.MarkwonProvider
import com.example.cca.views.new_chat.adapter.NewChatListener
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.Table
import java.io.File
import kotlin.math.roundToInt
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.Document

/**
 * Row holder for an assistant message; isBubbleMode switches the image widths to 85% of the row
 * width and the gallery thumbnails to the smaller 80 size, instead of two thirds of the screen
 * width and 120.
 */
class ItemAiViewHolder(
    private val binding: ItemNewChatAiBinding,
    private val context: Context,
    private val glideManager: GlideManager,
    private val listener: NewChatListener,
    private val markwon: Markwon,
    private val isBubbleMode: Boolean = false
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Message from the latest bind; the gallery failure callback writes failed image paths back
     * onto it, and onViewRecycled sets it to null so late callbacks stop recording.
     */
    private var currentMessage: MessagesModel? = null
    /**
     * Last height applied to viewMain, either WRAP_CONTENT or a pixel value equal to some
     * heightLeft; the height methods compare against it to avoid reassigning unchanged layout
     * params.
     */
    private var currentHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Whether the "powered by" label is shown; handleModelInfo resets it to collapsed and each
     * card tap flips it.
     */
    private var isModelInfoExpanded = false
    /**
     * Text last rendered or measured; updateHeightStreamed compares the label text with it to tell
     * whether the content grew since the last height check.
     */
    private var currentContent = ""
    /**
     * Path currently shown in imgContent, null after recycling, so handleImageContent can skip
     * reloading the same non-empty path on repeated binds.
     */
    private var currentImagePath: String? = null
    /**
     * heightLeft from the latest bind; handleContentUpdate has no height argument and reads this
     * for its overflow check while streaming.
     */
    private var storedHeightLeft = 0
    /**
     * isLastItem from the latest bind, read by handleContentUpdate for the same reason as
     * storedHeightLeft.
     */
    private var storedIsLastItem = false

    companion object {
        private const val TAG = "ItemAIViewHolder"
        /**
         * Upper bound in pixels for a gallery thumbnail edge, shared by the gallery adapter and
         * estimateExtraContentHeight so the estimate matches the drawn size.
         */
        private const val MAX_GALLERY_IMAGE_SIZE_PX = 512
    }

    /**
     * Gives every grid item half the spacing on each side, so two neighbours end up a full spacing
     * apart while the outer edges get only half.
     */
    inner class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Example: spacing 16 gives 8 on every side, so 16 pixels between adjacent items and 8
            // at the list border.
            outRect.left = spacing / 2
            outRect.right = spacing / 2
            outRect.top = spacing / 2
            outRect.bottom = spacing / 2
        }
    }

    /**
     * Adapter for the horizontal thumbnail gallery; it owns a mutable copy of the paths and drops
     * entries whose load fails, hiding the whole list once nothing is left.
     */
    private inner class ImageGridAdapter(
        private val context: Context,
        images: List<String>
    ) : RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>() {
        /**
         * Copied so that removing a failed path changes only this adapter's list, not the list
         * built in getDataWithOutStreaming.
         */
        private val imageList = images.toMutableList()

        inner class ImageViewHolder(val binding: ItemUserImageBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ImageViewHolder {
            val binding = ItemUserImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ImageViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: ImageViewHolder,
            position: Int
        ) {
            val path = imageList[position]
            // The path is stored on the image view so the failure callback can check whether this
            // holder still shows the path that failed before clearing it.
            holder.binding.imgUserPhoto.tag = path
            val margin = (6).dpToPx()
            val maxSize = MAX_GALLERY_IMAGE_SIZE_PX
            // Thumbnail edge is 120 (80 in bubble mode) after dpToPx, capped at 512 px; if 120
            // maps to 360 px the size is 360, if it maps to 540 px the cap gives 512.
            val size = minOf(
                120.dpToPx().takeIf { !isBubbleMode } ?: 80.dpToPx(),
                maxSize
            )
            
            // Set fixed size for all gallery images
            val photoParams = holder.binding.imgUserPhoto.layoutParams
            photoParams.width = size
            photoParams.height = size
            holder.binding.imgUserPhoto.layoutParams = photoParams

            // Set margin
            (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                marginEnd = margin
            }
            // A reused holder may still hold or be loading the previous image, so the old request
            // is cleared and the placeholder is shown before the new load starts.
            glideManager.clear(context, holder.binding.imgUserPhoto)
            holder.binding.imgUserPhoto.setImageResource(R.drawable.img_placeholder_gen_image)

            // Cleared first so a holder whose path is skipped below keeps no click listener from
            // an earlier position.
            holder.binding.imgUserPhoto.setOnClickListener(null)
            val imageFile = File(path)
            val isUrlImage = path.startsWith("http://") || path.startsWith("https://")
            // A path that is neither an existing local file nor an http/https URL keeps the
            // placeholder and gets no click listener.
            if (!imageFile.exists() && !isUrlImage) {
                return
            }
            // The trailing lambda is the failure handler; it is posted to the item view so the
            // list change runs outside the current load callback and layout pass.
            glideManager.loadImage(
                context,
                holder.binding.imgUserPhoto,
                path,
                ContextCompat.getDrawable(context, R.drawable.img_placeholder_gen_image),
                radius = 12.dpToPx(),
                targetWidth = size.toFloat(),
                targetHeight = size.toFloat()
            ) {
                // Drop the failed image from the gallery and remember it on the message
                holder.itemView.post {
                    // If the outer image list was given a new adapter or none (rebinding or
                    // onViewRecycled), this adapter's data is stale and the failure is ignored.
                    if (binding.listImages.adapter !== this@ImageGridAdapter) {
                        return@post
                    }
                    // The holder may have been rebound to another path before the failure arrived;
                    // only a holder still tagged with this path is cleared.
                    if (holder.binding.imgUserPhoto.tag == path) {
                        glideManager.clear(context, holder.binding.imgUserPhoto)
                    }
                    // Recording the path in failedImageUrls makes getDataWithOutStreaming filter
                    // it out on later binds, and removing it from transientImages stops it being
                    // re-added from there.
                    currentMessage?.let { message ->
                        message.failedImageUrls = message.failedImageUrls + path
                        message.transientImages = message.transientImages.filter { it != path }
                    }

                    // The index is looked up again instead of using the bind position, because
                    // earlier removals may have shifted the entries; a path already removed gives
                    // -1 and nothing happens.
                    val removeIndex = imageList.indexOf(path)
                    if (removeIndex >= 0) {
                        imageList.removeAt(removeIndex)
                        notifyItemRemoved(removeIndex)
                        if (imageList.isEmpty()) {
                            binding.listImages.visibility = View.GONE
                        }
                    }
                }
            }
            // Set after the load call so only paths that passed the existence/URL check are
            // clickable; the two false flags are passed through to the listener unchanged.
            holder.binding.imgUserPhoto.safeSetOnClickListener {
                listener.clickImageAiAction(path, false, false)
            }
        }

        /**
         * Clearing the request and the tag stops a late failure callback from clearing an image
         * the holder shows after being reused.
         */
        override fun onViewRecycled(holder: ImageViewHolder) {
            glideManager.clear(context, holder.binding.imgUserPhoto)
            holder.binding.imgUserPhoto.tag = null
            super.onViewRecycled(holder)
        }

        override fun getItemCount(): Int {
            return imageList.size
        }
    }
    /**
     * Vertical list of related-question texts; each row click passes its question string to
     * onItemClick.
     */
    private inner class RelatedAdapter(
        private val questions: List<String>,
        private val onItemClick: (String) -> Unit
    ) : RecyclerView.Adapter<RelatedAdapter.VH>() {

        inner class VH(val binding: ItemRelatedQuestionBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = ItemRelatedQuestionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return VH(binding)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val question = questions[position]
            holder.binding.lblRelatedText.text = question
            holder.itemView.safeSetOnClickListener {
                onItemClick(question)
            }
        }

        override fun getItemCount(): Int = questions.size
    }

    /**
     * Full bind when payloads is empty; with any payload only the buttons, the model badge and the
     * lens action are refreshed and text, images and height are left as they are.
     */
    fun bind(
        item: MessagesModel,
        payloads: MutableList<Any> = mutableListOf(),
        heightLeft: Int,
        showLensAction: Boolean = false
    ) {
        Log.d("HeightDebug", "[5a] AiVH.bind: heightLeft=$heightLeft, isLastItem=${item.isLastItem}, " +
            "isCompleted=${item.isCompleted}, payloads=${payloads.ifEmpty { "FULL" }}, " +
            "content='${item.content.take(20)}...'")

        // Stored before anything else so the streaming methods called later without a full bind
        // see this message's heightLeft and last-item flag.
        currentMessage = item
        storedHeightLeft = heightLeft
        storedIsLastItem = item.isLastItem
        // Only a full bind re-renders content, because streaming updates arrive as payload binds
        // and re-rendering would throw away the streamed text.
        if (payloads.isEmpty()) {
            handleStreamingState(item, heightLeft)
        }

        // Runs after the content step; handleModelInfo then runs afterwards and decides the badge
        // visibility, overriding what handleButtonsClicked left.
        handleButtonsClicked(item)

        // Show or hide model info based on isCompleted flag
        handleModelInfo(item.modelName, item.modelIcon, item.isCompleted)

        // Show change lens action if conditions are met
        binding.btnChangeLensAction.visibility = if (showLensAction && item.isCompleted) View.VISIBLE else View.GONE
        // The listener is set on every bind even when the button is hidden; it has no effect until
        // the button is visible.
        binding.btnChangeLensAction.safeSetOnClickListener {
            listener.clickChangeLensAction()
        }
    }

    /**
     * Lets the adapter show or hide the lens button without a rebind; it is visible only when both
     * flags are true.
     */
    fun updateActionVisibility(showLensAction: Boolean, isCompleted: Boolean) {
        binding.btnChangeLensAction.visibility = if (showLensAction && isCompleted) View.VISIBLE else View.GONE
    }

    /**
     * Resets the row to match-width/wrap-height for any message that is not the last one, then
     * loads all content; the last item keeps its current params so its stretched height survives.
     */
    private fun handleStreamingState(messagesModel: MessagesModel, heightLeft: Int) {
        Log.d("HeightDebug", "[5b] handleStreamingState: isLastItem=${messagesModel.isLastItem}, " +
            "heightLeft=$heightLeft, isCompleted=${messagesModel.isCompleted}")

        binding.apply {
            // Only handle layout parameters, preserve streaming state
            if (!messagesModel.isLastItem) {
                Log.d(TAG, "handleStreamingState() → NOT lastItem → set WRAP_CONTENT")
                // A new LayoutParams object is assigned, so any margins previously set on viewMain
                // are reset too.
                viewMain.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
        }

        // Continue with normal data handling
        getDataWithOutStreaming(messagesModel, heightLeft)
    }

    /**
     * Order matters: the image, gallery and related lists are set up before the text so that
     * estimateExtraContentHeight, reached from handleTextContent, sees their visibility.
     */
    private fun getDataWithOutStreaming(messagesModel: MessagesModel, heightLeft: Int = 0) {
        Log.d(TAG, "getDataWithOutStreaming() → imagePath='${messagesModel.imagePath.take(30)}', heightLeft=$heightLeft")
        handleImageContent(messagesModel.imagePath)
        // Example: images [a, b], transientImages [b, c], failedImageUrls [c] gives [a, b]; the
        // failed path is dropped and the duplicate b kept once.
        handleImagesList(
            (messagesModel.images + messagesModel.transientImages)
                .filterNot { messagesModel.failedImageUrls.contains(it) }
                .distinct()
        )
        handleRelatedQuestions(messagesModel.relatedQuestions)
        handleTextContent(messagesModel, heightLeft)
    }

    /**
     * Builds a fresh horizontal layout manager and a fresh ImageGridAdapter on each call; a null
     * or empty list hides the gallery but leaves the old adapter attached.
     */
    private fun handleImagesList(images: List<String>?) {
        if (!images.isNullOrEmpty()) {
            binding.listImages.visibility = View.VISIBLE

            // Convenience layout manager
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.listImages.layoutManager = layoutManager

            // Remove old item decorations to avoid stacking them
            while (binding.listImages.itemDecorationCount > 0) {
                binding.listImages.removeItemDecorationAt(0)
            }

            // A new adapter instance also makes failure callbacks of the previous one stop at
            // their adapter identity check.
            val adapter = ImageGridAdapter(context, images)
            binding.listImages.adapter = adapter
        } else {
            binding.listImages.visibility = View.GONE
        }
    }

    /**
     * Builds a new vertical list of related questions on each call; an empty list hides it and
     * detaches the adapter, which also makes estimateExtraContentHeight count no items.
     */
    private fun handleRelatedQuestions(questions: List<String>) {
        if (questions.isNotEmpty()) {
            binding.listRelated.visibility = View.VISIBLE

            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            binding.listRelated.layoutManager = layoutManager
            // Disabled so the inner list does not take part in nested scrolling with the chat list
            // that contains it.
            binding.listRelated.isNestedScrollingEnabled = false

            val adapter = RelatedAdapter(questions) { question ->
                listener.clickRelatedQuestionAction(question)
            }
            binding.listRelated.adapter = adapter
        } else {
            binding.listRelated.visibility = View.GONE
            binding.listRelated.adapter = null
        }
    }

    /**
     * Shows or hides the main image; an empty path hides it, and any exception from loading hides
     * it as well.
     */
    private fun handleImageContent(imagePath: String) {
        Log.d(TAG, "handleImageContent() → imagePath='${imagePath.take(50)}', isEmpty=${imagePath.isEmpty()}")

        // Tránh reload nếu cùng path
        if (currentImagePath == imagePath && imagePath.isNotEmpty()) {
            return
        }

        // Recorded before loading so that a repeated call with the same path returns early even
        // while this load is still running.
        currentImagePath = imagePath
        glideManager.clear(context, binding.imgContent)

        // The empty check runs after the same-path check, so an empty path always reaches this
        // branch and hides the view.
        if (imagePath.isEmpty()) {
            binding.imgContent.visibility = View.GONE
        } else {
            try {
                binding.imgContent.visibility = View.VISIBLE
                // Handle local and URL images
                loadImageSafely(imagePath)

                // The click passes this exact path; the listener is replaced whenever a different
                // path is loaded.
                binding.imgContent.safeSetOnClickListener {
                    listener.clickImageAiAction(imagePath, false)
                }
            } catch (e: Exception) {
                Log.e("Glide", "Error loading image: ${e.message}")
                binding.imgContent.visibility = View.GONE
            }
        }
    }

    /**
     * Chooses the loader by prefix: http/https goes to Glide with a fixed width, anything else is
     * treated as a local file path.
     */
    private fun loadImageSafely(imagePath: String) {
        try {
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                Log.d(TAG, "loadImageSafely() → loading URL image")
                loadUrlImage(imagePath)
            } else {
                loadLocalImage(imagePath)
            }
        } catch (e: Exception) {
            Log.e("Glide", "Error loading image: ${e.message}")
            binding.imgContent.visibility = View.GONE
        }
    }

    /**
     * Loads a remote image at a fixed width and, once the drawable arrives, sets the view height
     * from the image's aspect ratio.
     */
    private fun loadUrlImage(imagePath: String) {
        // Example: a 1080 px screen outside bubble mode gives 1080 × 0.6666667 = 720; in bubble
        // mode with a 400 px row the width is 400 × 0.85 = 340.
        val screenWidth = (if (isBubbleMode && itemView.width > 0) itemView.width
                else context.resources.displayMetrics.widthPixels) * if (isBubbleMode) 0.85f else 0.6666667f
        val targetWidth = screenWidth.toInt()

        // Width is fixed and height wraps before the request starts, so the placeholder shows at
        // the final width.
        binding.imgContent.layoutParams.width = targetWidth
        binding.imgContent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // The decode is bounded by a targetWidth square. When the image has a width, the view then
        // takes targetWidth and a height that keeps the image's own ratio.
        Glide.with(itemView.context)
            .load(imagePath)
            .override(targetWidth, targetWidth)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.img_placeholder_gen_image))
            .error(ContextCompat.getDrawable(context, R.drawable.img_placeholder_gen_image))
            .listener(object : com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable> {
                // Returning false lets Glide still apply the error drawable; the view is hidden
                // anyway.
                override fun onLoadFailed(e: com.bumptech.glide.load.engine.GlideException?, model: Any?,
                                         target: com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>,
                                         isFirstResource: Boolean): Boolean {
                    binding.imgContent.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(resource: android.graphics.drawable.Drawable, model: Any,
                                           target: com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>,
                                           dataSource: com.bumptech.glide.load.DataSource,
                                           isFirstResource: Boolean): Boolean {
                    val intrinsicWidth = resource.intrinsicWidth
                    val intrinsicHeight = resource.intrinsicHeight

                    // Chỉ set fixed size nếu ảnh có width
                    if (intrinsicWidth > 0) {
                        binding.imgContent.apply {
                            val params = layoutParams
                            params.width = targetWidth
                            // Example: targetWidth 720 and a 1024 × 768 drawable give 720 × 768 /
                            // 1024 = 540; a drawable with no height becomes a 720 × 720 square.
                            params.height = if (intrinsicHeight > 0) {
                                (targetWidth * intrinsicHeight.toFloat() / intrinsicWidth).roundToInt()
                            } else {
                                targetWidth
                            }
                            layoutParams = params
                            requestLayout()
                        }
                    }
                    // Returning false lets Glide set the drawable on the view as usual after the
                    // resize.
                    return false
                }
            })
            .into(binding.imgContent)
    }

    /**
     * A missing file hides the view; otherwise the view is sized from the file before the load so
     * it does not jump when the bitmap arrives.
     */
    private fun loadLocalImage(imagePath: String) {
        val file = File(imagePath)
        if (!file.exists()) {
            binding.imgContent.visibility = View.GONE
            return
        }
        calculateImageView(file.path)
        glideManager.loadImage(
            itemView.context,
            binding.imgContent,
            file.path,
            ContextCompat.getDrawable(context, R.drawable.img_placeholder_gen_image),
            ContextCompat.getDrawable(context, R.drawable.img_placeholder_gen_image)
        )
    }

    /**
     * The maximum width uses the same rule as loadUrlImage, for example 720 px on a 1080 px
     * screen; width and height come from adjustSizeBasedOnRatio for the file and are rounded to
     * whole pixels.
     */
    private fun calculateImageView(imagePath: String) {
        val maxWidth = (if (isBubbleMode) 0.85f else 0.6666667f) * (if (isBubbleMode && itemView.width > 0) itemView.width else context.resources.displayMetrics.widthPixels)

        val (width, height) = adjustSizeBasedOnRatio(imagePath, maxWidth)

        binding.imgContent.apply {
            val params = layoutParams
            params.width = width.roundToInt()
            params.height = height.roundToInt()
            layoutParams = params
        }
    }

    /**
     * Renders the text first so that adjustHeightForLastItem measures the label content that was
     * just set.
     */
    private fun handleTextContent(messagesModel: MessagesModel, heightLeft: Int) {
        Log.d(TAG, "handleTextContent() → contentLen=${messagesModel.content.length}, heightLeft=$heightLeft")
        handleNormalContent(messagesModel.content)
        adjustHeightForLastItem(messagesModel, heightLeft)
    }

    /**
     * Cập nhật nội dung liên tục trong lúc streaming.
     * Nếu có bảng → hiển thị text thô, ngược lại render markdown vào lblContent.
     */
    fun handleContentUpdate(
        content: String,
        imagePath: String = "",
        images: List<String>? = null,
        relatedQuestions: List<String> = emptyList()
    ) {
        // Streaming entry point; content, image, gallery and related lists are updated, then the
        // height may switch to wrap but is never shrunk back to a fixed value here.
        Log.d(TAG, "handleContentUpdate() [STREAMING] → contentLen=${content.length}, hasTable=${content.contains('|')}, imagePath='${imagePath.take(30)}', related=${relatedQuestions.size}")
        // With everything empty the three helpers still run so that an image, gallery or related
        // list left from earlier is hidden.
        if (content.isEmpty() && imagePath.isEmpty() && images.isNullOrEmpty() && relatedQuestions.isEmpty()) {
            handleImageContent(imagePath)
            handleImagesList(images)
            handleRelatedQuestions(relatedQuestions)
            return
        }

        // Empty content leaves the previous text on screen, so a chunk carrying only images or
        // questions does not blank the message.
        if (content.isNotEmpty()) {
            currentContent = content
            // Any pipe character counts as a table, even outside a markdown table.
            val hasTable = content.contains('|')

            binding.lblContent.visibility = View.VISIBLE
            binding.llMarkdownContainer.visibility = View.GONE
            // While streaming, a table is shown as raw text in the single label; the split table
            // views are built by handleNormalContent or renderFullMarkdown.
            if (hasTable) {
                binding.lblContent.text = content
            } else {
                val node = markwon.parse(MarkwonProvider.preprocessMarkdown(content))
                val spanned = markwon.render(node)
                markwon.setParsedMarkdown(binding.lblContent, spanned)
            }
        }
        handleImageContent(imagePath)
        handleImagesList(images)
        handleRelatedQuestions(relatedQuestions)

        // Image present → WRAP_CONTENT
        if (imagePath.isNotEmpty() && currentHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // An image makes the height wrap once; the return skips the overflow check because the
            // row already wraps.
            currentHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            updateLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            return
        }

        // Content overflow check
        if (content.isNotEmpty() && storedIsLastItem && storedHeightLeft > 0
            && currentHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Example: storedHeightLeft 1500, text height 1400, the 24 offset converted to 72 px
            // and no extras give 1472, so the fixed height stays; one more line past 1500 switches
            // to wrap.
            val textHeight = binding.lblContent.calculateTextHeight(content) +
                (8 + 16).dpToPx() + estimateExtraContentHeight()
            if (textHeight > storedHeightLeft) {
                currentHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                updateLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Full render of finished text: content with a pipe is split into alternating text views and
     * scrollable tables inside llMarkdownContainer, other content is rendered into the single
     * label.
     */
    private fun handleNormalContent(content: String) {
        currentContent = content
        val hasTable = content.contains("|")
        // The raw text is set first; in the table branch it stays in the hidden label, so height
        // code that reads lblContent.text still finds the pipe character.
        binding.lblContent.text = content

        if (hasTable) {
            binding.lblContent.visibility = View.GONE
            binding.llMarkdownContainer.visibility = View.VISIBLE
            // Views from a previous render are removed so rebinding does not append the same
            // blocks again.
            binding.llMarkdownContainer.removeAllViews()

            val preprocessedContent = MarkwonProvider.preprocessMarkdown(content)
            val node = markwon.parse(preprocessedContent)

            // Example: paragraph, table, paragraph, list gives three children: one text view, one
            // scrolling table, then one text view holding both trailing blocks.
            var currentBlock = node.firstChild
            var tempDoc: Document? = null

            while (currentBlock != null) {
                // next is read before unlink, because unlinking a commonmark node clears its
                // sibling links and the loop would otherwise stop after the first moved block.
                val next = currentBlock.next
                if (currentBlock is TableBlock) {
                    // Nếu đang có một số node văn bản tích lũy, render chúng trước khi vẽ bảng
                    if (tempDoc != null) {
                        renderTextNodeToContainer(tempDoc)
                        tempDoc = null
                    }
                    // Any collected text has been flushed just above, so the container keeps the
                    // blocks in document order.
                    renderTableToContainer(currentBlock)
                } else {
                    // Gom các node văn bản lại với nhau để render 1 lần (giữ nguyên Spans như chữ đậm, list,...)
                    if (tempDoc == null) tempDoc = Document()
                    currentBlock.unlink() // Ngắt liên kết để append vào Document mới
                    tempDoc.appendChild(currentBlock)
                }
                currentBlock = next
            }
            // Nếu document vẫn còn node văn bản chưa vẽ, hãy vẽ nốt
            if (tempDoc != null) {
                renderTextNodeToContainer(tempDoc)
            }
        } else {
            binding.lblContent.visibility = View.VISIBLE
            binding.llMarkdownContainer.visibility = View.GONE
            val node = markwon.parse(MarkwonProvider.preprocessMarkdown(content))
            val spanned = markwon.render(node)
            markwon.setParsedMarkdown(binding.lblContent, spanned)
        }

        // Runs for both branches so that switching between table and plain content also resets the
        // margins.
        ensureTableVisibility(hasTable)
        // Posted so focus is cleared after the new text has been applied to the label.
        binding.lblContent.post { binding.lblContent.clearFocus() }
    }

    /**
     * Gives a table message a 16 bottom margin and plain text none; the 8 top margin is the same
     * for both.
     */
    private fun ensureTableVisibility(hasTable: Boolean) {
        if (hasTable) {
            val lp = binding.viewMain.layoutParams as? ViewGroup.MarginLayoutParams
            lp?.bottomMargin = 16.dpToPx()
            lp?.topMargin = 8.dpToPx()
            binding.viewMain.layoutParams = lp
        } else {
            val lp = binding.viewMain.layoutParams as? ViewGroup.MarginLayoutParams
            lp?.bottomMargin = 0
            lp?.topMargin = 8.dpToPx()
            binding.viewMain.layoutParams = lp
        }
    }

    /**
     * Same block splitting as handleNormalContent, plus a posted height decision; it leaves the
     * viewMain margins unchanged.
     */
    fun renderFullMarkdown(content: String, heightLeft: Int, isLastItem: Boolean = false) {
        Log.d(TAG, "renderFullMarkdown() → contentLen=${content.length}, heightLeft=$heightLeft, isLastItem=$isLastItem")
        currentContent = content
        binding.lblContent.text = content
        // Code fences only affect the height choice; content without a pipe is still rendered into
        // the single label even when it has code.
        val hasTableOrCode = content.contains("|") || content.contains("```")

        if (content.contains("|")) {
            binding.lblContent.visibility = View.GONE
            binding.llMarkdownContainer.visibility = View.VISIBLE
            binding.llMarkdownContainer.removeAllViews()

            val preprocessedContent = MarkwonProvider.preprocessMarkdown(content)
            val node = markwon.parse(preprocessedContent)

            var currentBlock = node.firstChild
            var tempDoc: Document? = null

            while (currentBlock != null) {
                val next = currentBlock.next
                if (currentBlock is TableBlock) {
                    if (tempDoc != null) {
                        renderTextNodeToContainer(tempDoc)
                        tempDoc = null
                    }
                    renderTableToContainer(currentBlock)
                } else {
                    if (tempDoc == null) tempDoc = Document()
                    currentBlock.unlink()
                    tempDoc.appendChild(currentBlock)
                }
                currentBlock = next
            }
            if (tempDoc != null) {
                renderTextNodeToContainer(tempDoc)
            }
        } else {
            binding.lblContent.visibility = View.VISIBLE
            binding.llMarkdownContainer.visibility = View.GONE
            val node = markwon.parse(MarkwonProvider.preprocessMarkdown(content))
            val spanned = markwon.render(node)
            markwon.setParsedMarkdown(binding.lblContent, spanned)
        }

        // Posted so the height decision runs after the newly set text and container views have
        // been queued for layout.
        binding.lblContent.post {
            binding.lblContent.clearFocus()
            // The updateStatus call uses the default flags, so it also hides the lens action
            // button.
            if (hasTableOrCode) {
                // Table/code → always WRAP_CONTENT for full markdown rendering
                Log.d(TAG, "renderFullMarkdown() → Table detected → WRAP_CONTENT")
                updateLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                // Plain text → use standard height adjustment logic
                updateStatus(isLastItem, heightLeft)
            }
            binding.viewMain.requestLayout()
        }
        Log.d(TAG, "renderFullMarkdown() → completed")
    }

    /**
     * Renders a group of non-table blocks into a new text view styled like the main label and
     * appends it to the container.
     */
    private fun renderTextNodeToContainer(doc: Document) {
        val spanned = markwon.render(doc)
        // Blocks that render to nothing add no view, so they leave no empty gap.
        if (spanned.isEmpty()) return

        val textView = android.widget.TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(ContextCompat.getColor(context, R.color.title_color))
            textSize = 15f
            typeface = androidx.core.content.res.ResourcesCompat.getFont(context, R.font.noto_sans_regular)
            setLineSpacing(0f, 1.2f)
        }
        markwon.setParsedMarkdown(textView, spanned)
        binding.llMarkdownContainer.addView(textView)
    }

    /**
     * Builds a native table for one markdown table block, inside a horizontal scroll view so wide
     * tables scroll instead of squeezing the columns.
     */
    private fun renderTableToContainer(tableBlock: TableBlock) {
        // A block Markwon cannot parse as a table is skipped without adding any view.
        val table = Table.parse(markwon, tableBlock) ?: return

        val scrollView = android.widget.HorizontalScrollView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = 12.dpToPx()
                bottomMargin = 12.dpToPx()
            }
            // The scroll bar is given zero size so no scroll indicator is drawn under the table.
            setScrollBarSize(0)
            isScrollbarFadingEnabled = true
        }

        val tableLayout = android.widget.TableLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val borderColor = ContextCompat.getColor(context, R.color.md_table_border)
        val titleColor = ContextCompat.getColor(context, R.color.title_color)
        val headerBgColor = ContextCompat.getColor(context, R.color.md_table_header_bg)
        val headerTextColor = ContextCompat.getColor(context, R.color.md_table_header_text)
        val rowOddBgColor = ContextCompat.getColor(context, R.color.md_table_odd_row_bg)
        val rowEvenBgColor = ContextCompat.getColor(context, R.color.md_table_even_row_bg)

        // Border is half a density unit, truncated, but at least 1 px: density 1.0 gives 0 → 1 px,
        // density 3.0 gives 1 px.
        val borderWidthPx = (0.5f * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)

        val rows = table.rows()
        for (i in rows.indices) {
            val row = rows[i]
            val tableRow = android.widget.TableRow(context)

            for (cell in row.columns()) {
                val textView = android.widget.TextView(context).apply {
                    layoutParams = android.widget.TableRow.LayoutParams(
                        android.widget.TableRow.LayoutParams.WRAP_CONTENT,
                        android.widget.TableRow.LayoutParams.MATCH_PARENT
                    )
                    setTextColor(if (row.header()) headerTextColor else titleColor)
                    textSize = 14f
                    typeface = androidx.core.content.res.ResourcesCompat.getFont(
                        context, if (row.header()) R.font.noto_sans_bold else R.font.noto_sans_regular
                    )
                    setPadding(32, 24, 32, 24)
                    gravity = when (cell.alignment()) {
                        Table.Alignment.CENTER -> Gravity.CENTER
                        Table.Alignment.RIGHT -> Gravity.END
                        else -> Gravity.START
                    }

                    // The index counts the header row, so with a header at 0 the first body row
                    // (index 1) gets the odd colour and the second the even colour.
                    val bgColor = when {
                        row.header() -> headerBgColor
                        i % 2 != 0 -> rowOddBgColor
                        else -> rowEvenBgColor
                    }
                    // Each cell draws its own stroke, so between neighbouring cells both strokes
                    // appear side by side.
                    val bg = android.graphics.drawable.GradientDrawable().apply {
                        setColor(bgColor)
                        setStroke(borderWidthPx, borderColor)
                    }
                    background = bg
                    
                    // Cell text goes through Markwon so inline formatting inside a cell is kept.
                    markwon.setParsedMarkdown(this, cell.content())
                }
                tableRow.addView(textView)
            }
            tableLayout.addView(tableRow)
        }
        scrollView.addView(tableLayout)
        binding.llMarkdownContainer.addView(scrollView)
    }

    /**
     * Guesses the height of the parts below the text from their current visibility; example: a
     * visible gallery, 3 related items and the button row give thumbnail + 12 + 3 × 48 + 12 + 48,
     * each dp value converted by dpToPx.
     */
    private fun estimateExtraContentHeight(): Int {
        var extra = 0
        if (binding.listImages.visibility == View.VISIBLE) {
            val imgSize = minOf(if (isBubbleMode) 80.dpToPx() else 120.dpToPx(), MAX_GALLERY_IMAGE_SIZE_PX)
            extra += imgSize + 12.dpToPx()
        }
        if (binding.listRelated.visibility == View.VISIBLE) {
            val itemCount = binding.listRelated.adapter?.itemCount ?: 0
            if (itemCount > 0) extra += itemCount * 48.dpToPx() + 12.dpToPx()
        }
        if (binding.viewContainerButton.root.visibility == View.VISIBLE) {
            // Buttons row (48dp)
            extra += 48.dpToPx()
        }
        return extra
    }

    /**
     * Fills the remaining screen height with the last message when its text fits; otherwise, or
     * for other messages, it wraps.
     */
    private fun adjustHeightForLastItem(messagesModel: MessagesModel, heightLeft: Int) {
        Log.d("HeightDebug", "[5c] adjustHeight: isLastItem=${messagesModel.isLastItem}, " +
            "heightLeft=$heightLeft, hasImage=${messagesModel.imagePath.isNotEmpty()}")

        // A message with an image returns without touching the height, leaving the layout set by
        // handleImageContent.
        if (messagesModel.imagePath.isNotEmpty()) {
            Log.d(TAG, "adjustHeightForLastItem() → HAS IMAGE → skip height adjustment")
            return
        }
        val text = binding.lblContent.text.toString()
        val hasSpecialContent = text.contains("|") || text.contains("```")
        // Example: heightLeft 1200 and an estimate of 900 give a fixed 1200; an estimate of 1300
        // gives wrap; content with a pipe or code fence goes straight to wrap.
        val newHeight = if (messagesModel.isLastItem && heightLeft > 0 && !hasSpecialContent) {
            val textHeight = binding.lblContent.calculateTextHeight(text) +
                (8 + 16).dpToPx() + estimateExtraContentHeight()
            Log.d("HeightDebug", "[5c] adjustHeight: textH=$textHeight vs heightLeft=$heightLeft")
            if (textHeight <= heightLeft) {
                Log.d("HeightDebug", "[5c] adjustHeight → FILL height=$heightLeft")
                heightLeft
            } else {
                Log.d("HeightDebug", "[5c] adjustHeight → WRAP_CONTENT (text taller)")
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else {
            Log.d(TAG, "adjustHeightForLastItem() → WRAP_CONTENT (isLastItem=${messagesModel.isLastItem}, heightLeft=$heightLeft, hasTable=$hasSpecialContent)")
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // The view's own params are checked as well, because handleStreamingState may have
        // replaced them while currentHeight stayed the same.
        if (currentHeight != newHeight || binding.viewMain.layoutParams.height != newHeight) {
            Log.d("HeightDebug", "[5c] adjustHeight → APPLIED: $currentHeight → $newHeight")
            currentHeight = newHeight
            binding.viewMain.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                currentHeight
            )
        }
    }

    /**
     * Sets the row to wrap once the response is complete, shows the action buttons only then, and
     * rebinds every button listener to this message.
     */
    fun handleButtonsClicked(item: MessagesModel) {
        // When response is completed → switch to WRAP_CONTENT
        if (item.isCompleted && currentHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Assigned before updateLayoutHeight so later height calls see wrap and do not resize
            // the row again.
            currentHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            updateLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.viewContainerButton.apply {
            // Show buttons only if completed
            root.visibility = if (item.isCompleted) View.VISIBLE else View.GONE
            // button like
            btnLike.safeSetOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                listener.clickLikeAction(item)
            }

            //button dislike
            btnDislike.safeSetOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                listener.clickDislikeAction(item)
            }

            // button copy
            btnCopy.safeSetOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                listener.clickCopyAction(item.content)
            }

            // button share
            btnShare.safeSetOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                listener.clickShareAction(item.content)
            }

            // button more
            btnMore.safeSetOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                showMorePopup(it, item)
            }
            updateLikeStatusUI(item.likeStatus)

            // Show model info if available
            when {
                // Hidden only when both modelAI and modelIcon are empty; the other branch sets
                // name and icon but not visibility, which handleModelInfo decides next in bind.
                item.modelAI.isNullOrEmpty() && item.modelIcon.isNullOrEmpty() -> {
                    viewModelInfo.root.visibility = View.GONE
                }

                else -> {
                    viewModelInfo.lblModelName.text = item.modelName
                    // This branch loads through GlideManager.getInstance() rather than the
                    // glideManager given to the constructor.
                    GlideManager.getInstance().loadImage(
                        itemView.context,
                        viewModelInfo.imgModelLogo,
                        item.modelIcon
                    )
                }
            }
        }
    }

    /**
     * 1 highlights like with the app colour, 2 highlights dislike, and any other value shows both
     * at half alpha in the title colour.
     */
    fun updateLikeStatusUI(likeStatus : Int){
        val primaryColor = ContextCompat.getColor(context, R.color.app_color)
        val normalColor = ContextCompat.getColor(context, R.color.title_color)
        binding.viewContainerButton.apply {
            when (likeStatus) {
                1 -> {
                    btnLike.iconTint = ColorStateList.valueOf(primaryColor)
                    btnLike.alpha = 1.0f
                    btnDislike.iconTint = ColorStateList.valueOf(normalColor)
                    btnDislike.alpha = 0.5f
                }

                2 -> {
                    btnLike.iconTint = ColorStateList.valueOf(normalColor)
                    btnLike.alpha = 0.5f
                    btnDislike.iconTint = ColorStateList.valueOf(primaryColor)
                    btnDislike.alpha = 1.0f
                }

                else -> {
                    btnLike.iconTint = ColorStateList.valueOf(normalColor)
                    btnLike.alpha = 0.5f
                    btnDislike.iconTint = ColorStateList.valueOf(normalColor)
                    btnDislike.alpha = 0.5f
                }
            }
        }
    }

    /**
     * Opens a small tools popup under the more button, or above it when the visible window lacks
     * room below.
     */
    private fun showMorePopup(anchorView: View, messagesModel: MessagesModel) {
        val popupBinding = PopupAiMessageToolsBinding.inflate(LayoutInflater.from(context))

        val popupWindow = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            elevation = 8f
            animationStyle = android.R.style.Animation_Dialog
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        }

        popupBinding.btnSelect.setOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            listener.clickSelectAction(messagesModel.content)
            popupWindow.dismiss()
        }

        popupBinding.btnSpeak.setOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            listener.clickSpeakAction(messagesModel)
            popupWindow.dismiss()
        }

        // Measured with unspecified specs before showing, to learn its natural height for the
        // placement choice.
        popupBinding.root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupHeight = popupBinding.root.measuredHeight

        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val anchorY = location[1]

        val windowFrame = Rect()
        anchorView.getWindowVisibleDisplayFrame(windowFrame)

        // Room between the anchor's bottom and the bottom of the visible window frame, in screen
        // pixels.
        val spaceBelowScreenbool = windowFrame.bottom - anchorY - anchorView.height
        val margin = (6 * context.resources.displayMetrics.density).toInt()

        val requiredHeight = popupHeight + margin
        // Example: popup 200 px, margin 18 px, anchor 120 px high: required 218; when it does not
        // fit the y offset is -338, putting the popup bottom 18 px above the anchor's top.
        if (spaceBelowScreenbool < requiredHeight) {
            popupWindow.showAsDropDown(anchorView, 0, -(requiredHeight + anchorView.height), Gravity.START)
        } else {
            popupWindow.showAsDropDown(anchorView, 0, margin, Gravity.START)
        }
    }

    /**
     * Streaming height update: an image, a table or code fence, or a non-last item wraps;
     * otherwise the text is measured against heightLeft.
     */
    fun updateHeightStreamed(heightLeft: Int, isLastItem: Boolean) {
        Log.d("HeightDebug", "[5d] updateHeightStreamed: heightLeft=$heightLeft, isLastItem=$isLastItem")
        if (binding.imgContent.visibility == View.VISIBLE) {
            Log.d(TAG, "updateHeightStreamed() → HAS IMAGE → WRAP_CONTENT")
            updateLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            return
        }
        val content = binding.lblContent.text.toString()

        if (content.contains("|") || content.contains("```")) {
            Log.d(TAG, "updateHeightStreamed() → HAS TABLE/CODE → WRAP_CONTENT")
            currentContent = content
            updateLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            return
        }

        if (!isLastItem) {
            Log.d(TAG, "updateHeightStreamed() → NOT lastItem → WRAP_CONTENT")
            updateLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            return
        }

        // Recomputes only when the label text changed since the last check or the row is currently
        // wrapping, so repeated calls with the same text do no measuring.
        val contentChanged = content != currentContent
        val heightNeedsUpdate = currentHeight == ViewGroup.LayoutParams.WRAP_CONTENT

        if (contentChanged || heightNeedsUpdate) {
            currentContent = content
            // Example: text 1000 plus 30 converted to 90 px plus no extras gives 1090; with
            // heightLeft 1200 the row is fixed at 1200, with heightLeft 1000 it wraps.
            val textHeight = binding.lblContent.calculateTextHeight(content) +
                30.dpToPx() + estimateExtraContentHeight()
            val newHeight = if (textHeight > heightLeft) {
                Log.d(TAG, "updateHeightStreamed() → text($textHeight) > heightLeft($heightLeft) → WRAP_CONTENT")
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                Log.d(TAG, "updateHeightStreamed() → text($textHeight) ≤ heightLeft($heightLeft) → height=$heightLeft")
                heightLeft
            }
            if (newHeight != currentHeight) {
                Log.d(TAG, "updateHeightStreamed() → HEIGHT CHANGED: $currentHeight → $newHeight")
                currentHeight = newHeight
                updateLayoutHeight(currentHeight)
            }
        }
    }

    /**
     * Writes the height onto viewMain's existing params; a wrap height is reassigned even when
     * unchanged, so wrap requests always trigger a new layout.
     */
    private fun updateLayoutHeight(height: Int) {
        val lp = binding.viewMain.layoutParams
        if (lp.height != height || lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height = height
            binding.viewMain.layoutParams = lp
        }
        Log.d(TAG, "updateLayoutHeight() → params height ${lp.height} --- height $height")
    }

    /**
     * Final height decision once a message is settled; it uses the same 30 offset as
     * updateHeightStreamed and also sets the lens button visibility.
     */
    fun updateStatus(isLastItem: Boolean, heightLeft: Int, showLensAction: Boolean = false, isCompleted: Boolean = true) {
        Log.d("HeightDebug", "[5e] updateStatus: isLastItem=$isLastItem, heightLeft=$heightLeft")
        // With the default arguments this hides the lens button, since showLensAction defaults to
        // false.
        binding.btnChangeLensAction.visibility = if (showLensAction && isCompleted) View.VISIBLE else View.GONE
        if (binding.imgContent.visibility == View.VISIBLE) {
            Log.d(TAG, "updateStatus() → HAS IMAGE → WRAP_CONTENT")
            updateLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            return
        }
        val content = binding.lblContent.text.toString()
        val hasSpecialContent = content.contains("|") || content.contains("```")
        // Unlike updateHeightStreamed this does not check heightLeft > 0, so a last item with
        // heightLeft 0 and any text height above 0 wraps.
        val newHeight = if (isLastItem && !hasSpecialContent) {
            val textHeight = binding.lblContent.calculateTextHeight(content) +
                30.dpToPx() + estimateExtraContentHeight()
            if (textHeight <= heightLeft) {
                Log.d(TAG, "updateStatus() → text($textHeight) ≤ heightLeft($heightLeft) → height=$heightLeft")
                heightLeft
            } else {
                Log.d(TAG, "updateStatus() → text($textHeight) > heightLeft($heightLeft) → WRAP_CONTENT")
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else {
            Log.d(TAG, "updateStatus() → WRAP_CONTENT (isLastItem=$isLastItem, hasTable=$hasSpecialContent)")
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        if (newHeight != currentHeight || binding.viewMain.layoutParams.height != newHeight) {
            Log.d(TAG, "updateStatus() → HEIGHT CHANGED: $currentHeight → $newHeight")
            currentHeight = newHeight
            updateLayoutHeight(currentHeight)
        }
    }

    /**
     * Shows the model badge only while the response is in progress and the model name is
     * non-empty, collapsing the "powered by" label each time.
     */
    private fun handleModelInfo(modelName: String, modelAvatar: String, isCompleted: Boolean) {
        // Only show model info while AI response is not complete
        if (modelName.isEmpty() || isCompleted) { // If completed, hide model info
            binding.viewContainerButton.viewModelInfo.root.visibility = View.GONE
            return
        }

        // Reset together with hiding lblPoweredBy below so the flag and the label start in the
        // same collapsed state.
        isModelInfoExpanded = false
        binding.viewContainerButton.viewModelInfo.apply {
            root.visibility = View.VISIBLE
            lblModelName.text = modelName
            lblPoweredBy.visibility = View.GONE

            if (modelAvatar.isNotEmpty()) {
                imgModelLogo.visibility = View.VISIBLE
                glideManager.loadImage(
                    itemView.context,
                    imgModelLogo,
                    modelAvatar,
                    getDrawable(R.drawable.img_placeholder_bot),
                    getDrawable(R.drawable.img_placeholder_bot),
                    true,
                )
            } else {
                imgModelLogo.visibility = View.GONE
            }
            // A tap animates the "powered by" label in or out through toggleModelInfoExpansion.
            cardModelInfo.setOnClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                toggleModelInfoExpansion()
            }
        }
    }

    /**
     * Cập nhật modelName/avatar động trong lúc streaming.
     * Nếu đã completed → ẩn view.
     */
    fun handleModelInfoUpdate(modelName: String, modelAvatar: String, isCompleted: Boolean) {
        if (modelName.isEmpty() || isCompleted) {
            binding.viewContainerButton.viewModelInfo.root.visibility = View.GONE
            return
        }

        // Unlike handleModelInfo, this keeps the current expansion state and leaves the logo
        // visibility as it is when the avatar is empty.
        binding.viewContainerButton.viewModelInfo.apply {
            root.visibility = View.VISIBLE
            lblModelName.text = modelName
            if (modelAvatar.isNotEmpty()) {
                imgModelLogo.visibility = View.VISIBLE
                glideManager.loadImage(
                    itemView.context,
                    imgModelLogo,
                    modelAvatar,
                    getDrawable(R.drawable.img_placeholder_bot),
                    getDrawable(R.drawable.img_placeholder_bot),
                    true,
                )
            }
        }
    }

    /**
     * Flips the expansion flag and animates the label's visibility change within the button
     * container.
     */
    private fun toggleModelInfoExpansion() {
        isModelInfoExpanded = !isModelInfoExpanded

        val transition = TransitionSet().apply {
            addTransition(ChangeBounds())
            addTransition(Fade(Fade.IN))
            addTransition(Fade(Fade.OUT))
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            setDuration(200)
        }

        // Must be called before the visibility change so the transition records the old bounds and
        // animates to the new ones.
        TransitionManager.beginDelayedTransition(binding.viewContainerButton.root, transition)
        binding.viewContainerButton.viewModelInfo.lblPoweredBy.visibility = if (isModelInfoExpanded) View.VISIBLE else View.GONE
    }

    /**
     * Called by the adapter when this row is recycled; it resets per-message state so the next
     * bind does not skip loading.
     */
    fun onViewRecycled() {
        Log.d(TAG, "onViewRecycled() → clearing image and content")
        glideManager.clear(context, binding.imgContent)
        currentContent = ""
        // Nulling the path stops handleImageContent from treating the next message's image as
        // already loaded.
        currentImagePath = null
        currentMessage = null
        // Detaching the gallery adapter makes any pending thumbnail failure callbacks return early
        // at their adapter identity check.
        binding.listImages.adapter = null
    }
}
