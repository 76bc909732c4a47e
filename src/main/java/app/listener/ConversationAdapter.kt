/*
 * Displays a list of conversations in a RecyclerView, showing each one's title and subtitle and
 * wiring two click handlers per row. onCreateViewHolder inflates the row layout, checks that its
 * three required children exist, and wraps the generated binding in a ConversationViewHolder.
 * onBindViewHolder fills that holder from items at the given position. Row taps go to
 * ConversationItemHandler and more-button taps go to ConversationMenuAction, and both receive the
 * listener given to the constructor.
 */
package app.listener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.example.cca.model.V2.ConversationModel
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemConversationBinding

class ConversationAdapter(
    val listener: MoreFeatureListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Backing list read on every count and bind; positions index straight into it.
     */
    var items = arrayListOf<ConversationModel>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false)
        // Holds the id being checked next, so a failed lookup names it: with btnMore present but
        // lblSubTitle absent, the exception reports lblSubTitle.
        var missingId = R.id.btnMore
        val btnMore = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnMore)
        if (btnMore != null) {
            missingId = R.id.lblSubTitle
            val lblSubTitle = ViewBindings.findChildViewById<TextView>(view, R.id.lblSubTitle)
            if (lblSubTitle != null) {
                missingId = R.id.lblTitle
                val lblTitle = ViewBindings.findChildViewById<TextView>(view, R.id.lblTitle)
                if (lblTitle != null) {
                    val binding = ItemConversationBinding.bind(view)
                    return ConversationViewHolder(binding)
                }
            }
        }
        // Reached only when one of the three lookups returns null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ConversationViewHolder).binding.run {
            val conversation = items[position]
            lblTitle.text = conversation.title
            lblSubTitle.text = conversation.subTitle
            // New handlers are built on each bind, so a recycled row acts on its current
            // conversation.
            root.safeSetOnClickListener(ConversationItemHandler(conversation, listener = listener))
            btnMore.safeSetOnClickListener(ConversationMenuAction(listener, conversation, holder))
        }
    }
}
