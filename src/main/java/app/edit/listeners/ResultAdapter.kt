/*
 * A RecyclerView adapter that shows each reply as rendered markdown with a copy button. Items are
 * stored untyped, but onBindViewHolder casts each one to TalkModel, so only TalkModel entries may
 * be added. Each copy button gets a kind 0 InviteListener that copies that item's content. View
 * holders are created only after the required child views are confirmed present.
 */
package app.edit.listeners

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.home.ui.HomeActivityCallback
import app.home.ui.HomeListener
import com.example.cca.databinding.ItemResultFeatureBinding
import com.example.cca.model.V2.TalkModel
import com.google.android.exoplayer2.z0_2
import markdown.MarkdownRenderer
import com.example.cca.R
import util.ViewClickHelper

class ResultAdapter(
    private val listener: MoreFeatureListener,
    listenerHome: HomeListener,
    private val context: Context,
    private val markwon: MarkdownRenderer
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val listenerHome: HomeActivityCallback = listenerHome

    /**
     * This list is public and mutable, so callers must notify the adapter after they change it.
     */
    var items: MutableList<Any> = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position] as TalkModel
        (holder as ResultViewHolder).binding.run {
            markwon.setMarkdown(lblResult as TextView, item.content)

            ViewClickHelper.setOnClick(btnCopy as LinearLayout, InviteListener(listener, item, 0))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = z0_2.g(parent, R.layout.item_result_feature, parent, false)
        // id of the first child view that is missing, used in the error message
        var missingId = R.id.btnCopy
        // Checks btnCopy first, then lblResult, and the first one missing is named in the
        // exception. For example, a layout without lblResult reports that id's resource name.
        val btnCopy = ViewBindings.findChildViewById<LinearLayout>(view, R.id.btnCopy)
        if (btnCopy != null) {
            missingId = R.id.lblResult
            val lblResult = ViewBindings.findChildViewById<TextView>(view, R.id.lblResult)
            if (lblResult != null) {
                val binding = ItemResultFeatureBinding.bind(view)
                return ResultViewHolder(binding)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
