/*
 * Binds a system-message row and shows its text. The row fills the leftover list height when it is
 * the last item, and an optional PDF upload button calls the listener's openDocumentAction.
 */
package com.example.cca.views.new_chat.adapter.view_holders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemNewChatSystemBinding
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.new_chat.adapter.NewChatListener

class ItemSystemViewHolder(val binding: ItemNewChatSystemBinding, val listener: NewChatListener) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: MessagesModel, heightLeft: Int, showUploadPdfAction: Boolean = false) {
        // Only a last item with a nonzero heightLeft gets a fixed height. Every other case resets
        // to wrap content, so a recycled view does not keep an old fixed height.
        if (item.isLastItem && heightLeft != 0) {
            binding.viewMain.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                heightLeft
            )
        } else {
            binding.viewMain.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        binding.lblContent.text = item.content
        binding.btnUploadPdf.visibility = if (showUploadPdfAction) View.VISIBLE else View.GONE
        // The click handler is set on every bind, even when the button is hidden.
        binding.btnUploadPdf.safeSetOnClickListener {
            listener.openDocumentAction()
        }
    }
}
