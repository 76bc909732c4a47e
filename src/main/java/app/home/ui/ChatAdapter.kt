/*
 * Builds and fills the chat list rows, choosing a layout and holder class from each TalkModel's
 * type. onCreateViewHolder looks up every required child by ID and throws a NullPointerException
 * naming the first one missing. onBindViewHolder then casts the holder back to the class that same
 * type produced. For that reason, a position's type must not change between creation and binding.
 * Taps, long presses and rating changes are routed to the shared listener. Each row also gets the
 * row above it as context, and the AI row reads global purchase, theme and reward flags.
 */
package app.home.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.base.BaseListAdapter
import app.ui.base.ChatViewHolder
import app.ui.binding.ItemHeaderMoreFeatureBinding
import app.ui.binding.MessageItemBinding
import app.ui.binding.ResponseItemBinding
import app.ui.binding.TabBinding
import app.ui.binding.TemplateItemBinding
import app.util.ViewClickHelper
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.views.Home.setTextColorRes
import com.example.cca.model.V2.TalkModel
import com.google.android.exoplayer2.z0_2
import io.noties.markwon.Markwon
import com.example.cca.R

/**
 * Adapter over the mutable items list; callers own that list and must notify the adapter after
 * changing it, since getItemCount and getItemViewType read it directly.
 */
class ChatAdapter(
    listener: HomeActivityCallback,
    val context: Context,
    val markwon: Markwon
) : BaseListAdapter() {

    val listener: TalkListener = listener

    var items: ArrayList<TalkModel> = ArrayList()

    override fun getItemCount(): Int = items.size

    /**
     * The model's type is used as the view type: 1 user, 2 AI, 3 or 5 limit/reward card, 4 rating,
     * and any other value a loading footer.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * Builds the exception used when a required child ID is absent, naming the ID by its resource
     * name so a layout mismatch is easy to find.
     */
    private fun missingViewError(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            1 -> {
                val view = z0_2.g(parent, R.layout.item_chat_user, parent, false)
                // Each lookup throws rather than returning a partial binding, so a layout edit
                // that drops or renames an ID fails at row creation.
                val lblContent = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.lblContent)
                    ?: throw missingViewError(view, R.id.lblContent)
                ChatNoticeViewHolder(
                    TemplateItemBinding(view as ConstraintLayout, lblContent, 0)
                )
            }

            2 -> {
                val view = z0_2.g(parent, R.layout.item_chat_ai, parent, false)
                val blurBottom = ViewBindings.findChildViewById<View>(view, R.id.blurBottom)
                    ?: throw missingViewError(view, R.id.blurBottom)
                val btnReload = ViewBindings.findChildViewById<CardView>(view, R.id.btnReload)
                    ?: throw missingViewError(view, R.id.btnReload)
                val btnReward = ViewBindings.findChildViewById<LinearLayout>(view, R.id.btnReward)
                    ?: throw missingViewError(view, R.id.btnReward)
                val btnUpgrade = ViewBindings.findChildViewById<CardView>(view, R.id.btnUpgrade)
                    ?: throw missingViewError(view, R.id.btnUpgrade)
                val lblContent = ViewBindings.findChildViewById<TextView>(view, R.id.lblContent)
                    ?: throw missingViewError(view, R.id.lblContent)
                // lblContentLimit must exist in the AI layout even though the binding constructor
                // below does not take it.
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.lblContentLimit)
                    ?: throw missingViewError(view, R.id.lblContentLimit)
                val lblTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.lblTitle)
                    ?: throw missingViewError(view, R.id.lblTitle)
                val txtReward = ViewBindings.findChildViewById<TextView>(view, R.id.txtReward)
                    ?: throw missingViewError(view, R.id.txtReward)
                val viewIAP = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.viewIAP)
                    ?: throw missingViewError(view, R.id.viewIAP)
                val viewLimited = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.viewLimited)
                    ?: throw missingViewError(view, R.id.viewLimited)
                TalkViewHolder(
                    MessageItemBinding(
                        view as ConstraintLayout,
                        blurBottom,
                        btnReload,
                        btnReward,
                        btnUpgrade,
                        lblContent,
                        lblTitle,
                        txtReward,
                        viewIAP,
                        viewLimited
                    )
                )
            }

            4 -> {
                val view = z0_2.g(parent, R.layout.item_chat_rating, parent, false)
                val lblContent = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.lblContent)
                    ?: throw missingViewError(view, R.id.lblContent)
                val lblTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.lblTitle)
                    ?: throw missingViewError(view, R.id.lblTitle)
                val rating = ViewBindings.findChildViewById<RatingBar>(view, R.id.rating)
                    ?: throw missingViewError(view, R.id.rating)
                ChatItemViewHolder(
                    TabBinding(view as ConstraintLayout, lblContent, lblTitle, rating, 3)
                )
            }

            // Types 3 and 5 share one layout and holder class; onBindViewHolder tells them apart
            // only through the isTrick flag passed to bind.
            3, 5 -> {
                val view = z0_2.g(parent, R.layout.item_chat_limited, parent, false)
                val btnContinue = ViewBindings.findChildViewById<CardView>(view, R.id.btnContinue)
                    ?: throw missingViewError(view, R.id.btnContinue)
                val btnReward = ViewBindings.findChildViewById<LinearLayout>(view, R.id.btnReward)
                    ?: throw missingViewError(view, R.id.btnReward)
                val lblContent = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.lblContent)
                    ?: throw missingViewError(view, R.id.lblContent)
                val lblTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.lblTitle)
                    ?: throw missingViewError(view, R.id.lblTitle)
                val txtReward = ViewBindings.findChildViewById<TextView>(view, R.id.txtReward)
                    ?: throw missingViewError(view, R.id.txtReward)
                ChatRewardViewHolder(
                    ResponseItemBinding(
                        view as ConstraintLayout,
                        btnContinue,
                        btnReward,
                        lblContent,
                        lblTitle,
                        txtReward
                    )
                )
            }

            else -> {
                val view = z0_2.g(parent, R.layout.item_chat_loading, parent, false)
                // The footer has no children to look up, so only the root is checked before it is
                // cast to ConstraintLayout.
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                ChatFooterViewHolder(
                    ItemHeaderMoreFeatureBinding(view as ConstraintLayout, 0)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made above must be a ChatViewHolder, or this cast throws
        // ClassCastException.
        holder as ChatViewHolder
        val current = items[position]
        // For the first row there is no earlier item, so previous is the row itself, e.g. position
        // 0 gives items[0] for both current and previous.
        val previous = if (position > 0) items[position - 1] else items[0]

        when (current.type) {
            1 -> {
                val userHolder = holder as ChatNoticeViewHolder
                val message = current.content
                val binding = userHolder.binding
                binding.lblContent.text = message
                // The click action gets the raw message text and the holder, not the model, so the
                // listener works from what is displayed.
                ViewClickHelper.onClick(
                    binding.lblContent,
                    ChoiceClickAction(listener, 1, message, userHolder)
                )
            }

            // Only the change listener is attached; the bar's value is not set from the model, so
            // a recycled rating view keeps whatever it last showed.
            4 -> {
                (holder as ChatItemViewHolder).binding.rating.setOnRatingBarChangeListener(
                    RatingChangeListener(listener, current, 0)
                )
            }

            5 -> {
                val tricksHolder = holder as ChatRewardViewHolder
                tricksHolder.bind(
                    context,
                    current,
                    current.content,
                    previous,
                    listener,
                    isTrick = true
                )
            }

            2 -> {
                val aiHolder = holder as TalkViewHolder
                val binding = aiHolder.binding
                // A reply equal to the network-error string is drawn in a fixed orange and has its
                // blur and limit overlays hidden; other replies take white when darkthemes is 2,
                // else the left-chat color resource.
                if (current.content == context.getString(R.string.content_network)) {
                    binding.lblContent.setTextColor(Color.parseColor("#E06D2C"))
                    binding.blurBottom.visibility = View.GONE
                    binding.viewLimited.visibility = View.GONE
                } else if (AppPreferences.darkthemes == 2) {
                    binding.lblContent.setTextColor(Color.WHITE)
                } else {
                    binding.lblContent.setTextColorRes(R.color.text_left_chat)
                }
                // The reward button is hidden only when both reward-limit preferences are 0; if
                // either is nonzero it shows.
                if (AppPreferences.new_limit_reward_ads == 0
                    && AppPreferences.new_reward_video_unlock_limited_message == 0
                ) {
                    binding.btnReward.visibility = View.GONE
                } else {
                    binding.btnReward.visibility = View.VISIBLE
                }
                if (!current.isDone) {
                    Config.isAnimated.value = true
                    Config.isAnimated.value = false
                }
                // Markdown is rendered after the color is chosen, so the styled text keeps that
                // color unless the markdown itself sets one.
                markwon.setMarkdown(binding.lblContent, current.content)
                // These overlays are hidden on every bind, whatever branch ran above, so a
                // recycled row never carries them over.
                binding.blurBottom.visibility = View.GONE
                binding.viewLimited.visibility = View.GONE
                // INVISIBLE rather than GONE keeps both the reload button and the purchase view
                // taking space, so the row height does not jump when purchase state changes.
                if (Config.isPurchased) {
                    binding.btnReload.visibility = View.VISIBLE
                    binding.viewIAP.visibility = View.INVISIBLE
                } else {
                    binding.btnReload.visibility = View.INVISIBLE
                    binding.viewIAP.visibility = View.VISIBLE
                }
                // Upgrade sends the previous row with action 0, while reload sends the current row
                // with action 1, so the listener can tell which message each refers to.
                ViewClickHelper.onClick(binding.btnUpgrade, TalkClickAction(listener, previous, 0))
                binding.lblContent.setOnLongClickListener(
                    ContentLongClickListener(current, listener, aiHolder)
                )
                // The reward action carries both the current reply and the row above it.
                ViewClickHelper.onClick(
                    binding.btnReward,
                    ChoiceClickAction(listener, 0, current, previous)
                )
                ViewClickHelper.onClick(binding.btnReload, TalkClickAction(listener, current, 1))
            }

            // Type 3 goes through the same bind as type 5 but with isTrick false.
            3 -> {
                val limitHolder = holder as ChatRewardViewHolder
                val limitMessage = current.content
                limitHolder.bind(context, current, limitMessage, previous, listener, isTrick = false)
            }
        }
    }
}
