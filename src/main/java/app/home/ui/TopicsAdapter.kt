/*
 * Shows topics as rows, each with a title, a description, an arrow and an expandable panel of
 * template lines. selectedIndex names the single expanded row. Each bind derives the item's
 * isExpand from it, so changing it and rebinding moves the expansion. onCreateViewHolder inflates
 * a row and fails fast if a child view is missing. onBindViewHolder refills the template panel and
 * attaches template, expansion-update and toggle listeners.
 */
package app.home.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ext.setClickListener
import app.ui.binding.PopupWatchAdsBinding
import app.ui.binding.TemplateItemBinding
import com.example.cca.manager.expandablelayout.ExpandableLayout
import com.example.cca.model.TopicsModel
import com.example.cca.R

class TopicsAdapter(
    private val listener: TopicListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A value of -1 means no row is selected. Rows are then set collapsed without calling expand
     * or collapse.
     */
    var selectedIndex = -1
    /**
     * Assigning a new list does not notify the adapter, so callers must trigger a refresh.
     */
    var topics: List<TopicsModel> = emptyList()

    override fun getItemCount(): Int = topics.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = topics[position]
        // This cast relies on onCreateViewHolder returning a BindingViewHolder for every view
        // type.
        val vh = holder as BindingViewHolder
        val binding = vh.binding
        val parentListener = listener

        binding.lblTitle.text = item.title
        binding.lblDescription.text = item.desc

        // Rows are recycled, so the panel is emptied first. Otherwise, templates from an earlier
        // item would remain.
        binding.viewTemplate.removeAllViews()

        item.templates.forEach { template ->
            val templateView = LayoutInflater.from(vh.parent.context)
                .inflate(R.layout.item_template_view, vh.parent, false)
            // A missing lblContent throws, naming the resource, like the checks in
            // onCreateViewHolder.
            val lblContent = ViewBindings.findChildViewById<AppCompatTextView>(templateView, R.id.lblContent)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        templateView.resources.getResourceName(R.id.lblContent),
                )
            val itemBinding = TemplateItemBinding(templateView as ConstraintLayout, lblContent, 1)
            lblContent.text = template
            binding.viewTemplate.addView(itemBinding.root)
        }

        val count = binding.viewTemplate.childCount
        // Templates were added in list order, so child i matches item.templates[i]. For example,
        // three templates get listeners for indices 0, 1 and 2.
        for (i in 0 until count) {
            val talkView = binding.viewTemplate[i]
            talkView.setOnClickListener(TemplateClickListener(parentListener, item, i))
        }

        // This is overwritten on every bind. For example, with selectedIndex 2, row 2 gets true
        // and every other row gets false.
        item.isExpand = selectedIndex == position

        binding.viewExpand.apply {
            setExpanded(item.isExpand)
            if (selectedIndex != -1) {
                if (item.isExpand) {
                    expand(true)
                } else {
                    collapse(false)
                }
            }

            // The arrow points up when the row is expanded and down otherwise.
            binding.imgExpand.setImageResource(
                when (item.isExpand) {
                    true -> R.drawable.icon_arrow_up
                    else -> R.drawable.icon_arrow_down
                },
            )

            // The listener captures this bind's position and binding, and the next bind replaces
            // it.
            setOnExpansionUpdateListener(ExpansionListener(this@TopicsAdapter, position, binding))
        }

        // The whole row toggles expansion, using the same position, item and binding.
        binding.root.setClickListener(ExpandToggleListener(this@TopicsAdapter, position, item, binding))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.topic_item, parent, false)
        // Id of the child view that could not be found, reported in the exception below
        var missingId = R.id.imgExpand
        val imgExpand = ViewBindings.findChildViewById<ImageView>(view, R.id.imgExpand)
        // Each found view advances missingId to the next id checked, so a broken chain reports the
        // first view not found. For example, if imgExpand and lblDescription are found but
        // lblTitle is not, the message names lblTitle.
        if (imgExpand != null) {
            missingId = R.id.lblDescription
            val lblDescription = ViewBindings.findChildViewById<TextView>(view, R.id.lblDescription)
            if (lblDescription != null) {
                missingId = R.id.lblTitle
                val lblTitle = ViewBindings.findChildViewById<TextView>(view, R.id.lblTitle)
                if (lblTitle != null) {
                    missingId = R.id.viewContainer
                    val viewContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.viewContainer)
                    if (viewContainer != null) {
                        missingId = R.id.viewExpand
                        val viewExpand = ViewBindings.findChildViewById<ExpandableLayout>(view, R.id.viewExpand)
                        if (viewExpand != null) {
                            missingId = R.id.viewTemplate
                            val viewTemplate = ViewBindings.findChildViewById<LinearLayout>(view, R.id.viewTemplate)
                            if (viewTemplate != null) {
                                val binding = PopupWatchAdsBinding(
                                    view as ConstraintLayout,
                                    imgExpand,
                                    lblDescription,
                                    lblTitle,
                                    viewContainer,
                                    viewExpand,
                                    viewTemplate,
                                )
                                // The parent is kept in the holder because onBindViewHolder
                                // inflates template views against it.
                                return BindingViewHolder(binding, parent)
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when one of the six lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
