/*
 * Binds one user-sent chat message into a list row: its text, an optional grid of attached images
 * and an optional attached-file card, then reports the row's measured height through a callback. A
 * nested adapter sizes and loads each image. A right-to-left grid layout manager keeps images
 * against the right edge, and a spacing decoration pads every cell equally. Long presses on the
 * text and taps on images or the file card go to NewChatListener. onViewRecycled detaches the
 * image adapter when the row is reused.
 */
package com.example.cca.views.new_chat.adapter.view_holders

import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemNewChatUserBinding
import com.example.cca.databinding.ItemUserImageBinding
import com.example.cca.manager.GlideManager
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.thirdparty.dpToPx
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.new_chat.adapter.NewChatListener
import java.io.File

class ItemUserViewHolder(
    val binding: ItemNewChatUserBinding,
    val context: Context,
    val glideManager: GlideManager,
    val listener: NewChatListener,
    private val isBubbleMode: Boolean = false
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: MessagesModel, onHeight: (Int) -> Unit) {
        // The parent width is only known after layout, so the cap is set in a posted runnable. For
        // example, a 900px parent gives 900*5/6 = 750px in bubble mode and 900*2/3 = 600px
        // otherwise.
        binding.lblContent.post {
            val parentWidth = binding.main.width
            binding.lblContent.maxWidth = if (isBubbleMode) parentWidth * 5 / 6 else parentWidth * 2 / 3
        }

        // Only content containing this exact marker is parsed as HTML. Newlines become <br> first
        // because HTML parsing would otherwise collapse them into spaces.
        if (item.content.contains("<b><font color=\"#4ADE9E\">")) {
            val htmlText = item.content.replace("\n", "<br>")
            binding.lblContent.text = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } else binding.lblContent.text = item.content

        // Returning true consumes the long press, so no ordinary click follows it.
        binding.lblContent.setOnLongClickListener {
            listener.clickItemAIAction(it, item)
            true
        }

        if (item.images.isNotEmpty()) {
            binding.listImages.visibility = View.VISIBLE
            val spanCount = if (isBubbleMode) 2 else 3
            // The layout manager, decoration and adapter are rebuilt on every bind because the
            // holder is reused for messages with different image lists.
            binding.listImages.layoutManager = RightAlignedGridLayoutManager(itemView.context, spanCount)
            (binding.listImages.layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.listImages.layoutParams = this
            }
            // Old decorations are removed first. Without this, each rebind would stack another
            // spacing decoration and the gaps would keep growing.
            while (binding.listImages.itemDecorationCount > 0) {
                binding.listImages.removeItemDecorationAt(0)
            }
            val spacing = 6.dpToPx()
            binding.listImages.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing))
            binding.listImages.adapter = ImageGridAdapter(context, item.images)
        } else {
            binding.listImages.visibility = View.GONE
        }

        if (item.filePath.isNotEmpty()) {
            binding.viewPickerFile.root.visibility = View.VISIBLE
            binding.viewPickerFile.btnRemove.visibility = View.GONE
            // The name is the text after the last '/', or the whole path if there is none. The
            // description is the extension, which is empty when the name has no dot.
            binding.viewPickerFile.lblFileName.text = item.filePath.substringAfterLast("/")
            binding.viewPickerFile.lblFileDes.text = File(item.filePath).extension
            binding.viewPickerFile.root.safeSetOnClickListener {
                listener.openFileAction(item.filePath)
            }
        } else {
            binding.viewPickerFile.root.visibility = View.GONE
        }

        // The row is measured at exactly the list's width with unbounded height to find the height
        // its content needs. Screen width is used when the row is not yet attached to a
        // RecyclerView.
        val parentWidth = (itemView.parent as? RecyclerView)?.width ?: itemView.resources.displayMetrics.widthPixels
        itemView.measure(
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val h = itemView.measuredHeight
        Log.e("ItemUserViewHolder", "Measured Height: $h")
        // A zero measurement defers to the real height after the next layout, so onHeight is
        // called once per bind, either now or later.
        if (h > 0) {
            onHeight(h)
        } else {
            // Fallback: post after layout to get actual height
            itemView.post {
                val actualHeight = itemView.height
                Log.e("ItemUserViewHolder", "Fallback Height: $actualHeight")
                onHeight(actualHeight)
            }
        }
    }

    private inner class RightAlignedGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
        /**
         * Reporting RTL fills the grid from the right, so a lone image sits at the right edge
         * beside the message.
         */
        override fun isLayoutRTL(): Boolean {
            return true
        }
    }

    private inner class ImageGridAdapter(private val context: Context, private val imageList: List<String>) : RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val binding = ItemUserImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ImageViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            val imagePath = imageList[position]
            val layoutParams = holder.binding.imgUserPhoto.layoutParams
            if (isBubbleMode) {
                // Bubble mode fits two images per row after three spacings. For example, a 600px
                // parent with 12px spacing gives (600-36)/2 = 282px. The parent width is 0 before
                // attachment, which triggers the fallback size.
                val parentWidth = (holder.itemView.parent as? RecyclerView)?.width ?: 0
                val spacing = 6.dpToPx()
                val imageSize = if (parentWidth > 0) {
                    (parentWidth - (spacing * 3)) / 2
                } else {
                    80.dpToPx() // Fallback size
                }
                layoutParams.width = imageSize
                layoutParams.height = imageSize
            } else {
                layoutParams.width = 120.dpToPx()
                layoutParams.height = 120.dpToPx()
            }
            holder.binding.imgUserPhoto.layoutParams = layoutParams

            // The image is loaded only when the file exists on disk.
            if (File(imagePath).exists()) {
                glideManager.loadImage(
                    context,
                    holder.binding.imgUserPhoto,
                    imagePath,
                    radius = 12.dpToPx()
                )
            }
            holder.binding.imgUserPhoto.safeSetOnClickListener {
                listener.clickImageAiAction(imagePath, false, true)
            }
        }

        override fun getItemCount(): Int = imageList.size

        inner class ImageViewHolder(val binding: ItemUserImageBinding) : RecyclerView.ViewHolder(binding.root)
    }

    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Each side gets half the spacing, so neighbouring cells end up a full spacing apart
            // and the outer edges a half.
            outRect.left = spacing / 2
            outRect.right = spacing / 2
            outRect.top = spacing / 2
            outRect.bottom = spacing / 2
        }
    }

    fun onViewRecycled() {
        // Clearing the adapter lets the inner grid release its image holders when this row is
        // rebound.
        binding.listImages.adapter = null
    }
}
