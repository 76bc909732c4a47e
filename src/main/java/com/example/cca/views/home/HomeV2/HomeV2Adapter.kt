/*
 * Shows a chat conversation in a RecyclerView, picking one of five row layouts from each
 * TalkModel's type: 1 user, 2 AI reply, 3 limited-message notice, 4 rating prompt, and anything
 * else a loading row. getData swaps in the backing list, and addLoading/removeLoading append and
 * drop a placeholder at its tail. Each view holder's bind fills its views from the model and the
 * AppPreferences/Config flags, and sends button, long-click and rating events to HomeV2Listener.
 * The two span classes draw an icon at a paragraph's right edge and pass a span's trimmed text to
 * a callback.
 */
package com.example.cca.views.Home.HomeV2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemChatAiBinding
import com.example.cca.databinding.ItemChatLimitedBinding
import com.example.cca.databinding.ItemChatLoadingBinding
import com.example.cca.databinding.ItemChatRatingBinding
import com.example.cca.databinding.ItemChatUserBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.views.Home.setTextColorRes
import com.example.cca.model.V2.TalkModel
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.utils.LeadingMarginUtils
import org.commonmark.node.Node

class HomeV2Adapter(
    private val listener: HomeV2Listener,
    private val context: Context,
    private val markwon: Markwon
) : MarkwonAdapter() {

    /**
     * Holds the same ArrayList object that getData receives, not a copy, so addLoading and
     * removeLoading also change the caller's list.
     */
    private var list = ArrayList<TalkModel>()

    /**
     * The three MarkwonAdapter markdown entry points do nothing here, so rows come only from
     * getData; AI text is rendered per row in CCAItemAIViewHolder.bind.
     */
    override fun setParsedMarkdown(markwon: Markwon, nodes: MutableList<Node>) {
    }

    override fun setParsedMarkdown(markwon: Markwon, document: Node) {
    }

    override fun setMarkdown(markwon: Markwon, markdown: String) {
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val current = list[position]
        var prev : TalkModel? = null
        // The row above is passed on to the AI and limited rows; at position 0 the first item
        // stands in, so row 0 gets itself.
        prev = if(position > 0) list[position - 1] else list[0]

        // The casts rely on onCreateViewHolder building the matching holder for the same type;
        // type 0 (loading) has no branch and binds nothing.
        when(current.type){
            1 ->{
                (holder as CCAItemUserViewHolder).bind(current.content, listener)
            }
            2 ->{
                (holder as CCAItemAIViewHolder).bind(current, listener, context, prev, markwon)
            }
            3 ->{
                (holder as CCAItemLimitedViewHolder).bind(context, current, current.content, prev, listener)
            }
            4 ->{
                (holder as CCAItemRatingViewHolder).bind(listener, current)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : Holder {
        return when(viewType){
            2 ->{
                val binding = ItemChatAiBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CCAItemAIViewHolder(binding)
            }
            1 ->{
                val binding = ItemChatUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CCAItemUserViewHolder(binding)
            }
            3 ->{
                val binding = ItemChatLimitedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CCAItemLimitedViewHolder(binding)
            }
            4 ->{
                val binding = ItemChatRatingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CCAItemRatingViewHolder(binding)
            }
            else ->{
                // Type 0 from addLoading, and any type not listed above, gets the loading layout.
                val binding = ItemChatLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CCAItemLoadingViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    /**
     * Returns 0 for every node class; row types come from getItemViewType instead.
     */
    override fun getNodeViewType(node: Class<out Node>): Int {
        return 0
    }

    fun getData(listChat: ArrayList<TalkModel>){
        Log.e("getData", "get data called !!!")
        val listSrc = ArrayList<TalkModel>()
        // Replaces the whole list and redraws every row, with no diffing.
        list = listChat
        notifyDataSetChanged()
    }

    fun addLoading(){
        val model = TalkModel(
            content = "",
            type = 0,
            role = "system",
        )
        // Appends at the tail, so the loading row is always shown last.
        list.add(list.size, model)
        notifyItemInserted(list.size - 1)
    }

    fun removeLoading(){
        // Expects the loading row to be the last item; on an empty list removeAt(-1) throws.
        list.removeAt(list.size - 1)
        // After removal the size equals the old last index, e.g. 6 items become 5 and position 5
        // is reported removed.
        notifyItemRemoved(list.size)
    }

    private class CCAItemLoadingViewHolder(
        binding: ItemChatLoadingBinding
    ) : Holder(binding.root)

    class CCAItemRatingViewHolder(
        val binding: ItemChatRatingBinding
    ) : Holder(binding.root) {
        fun bind(listener: HomeV2Listener, item: TalkModel){
            // Forwards every rating change to the listener without checking fromUser.
            binding.rating.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                listener.showReviewApp(item, rating)
            }
        }
    }

    class CCAItemUserViewHolder(
        val binding: ItemChatUserBinding
    ) : Holder(binding.root){
        fun bind(content: String, listener: HomeV2Listener){
            binding.lblContent.text = content
            // Despite the listener method's name, a normal click triggers it, with true marking a
            // user bubble.
            binding.lblContent.safeSetOnClickListener {
                listener.didLongClickItem(content, binding.lblContent, true)
            }
        }
    }

    class CCAItemAIViewHolder(
        val binding: ItemChatAiBinding
    ) : Holder(binding.root){
        /**
         * chatUser is the row before this one, as chosen in onBindViewHolder.
         */
        fun bind(item: TalkModel, listener: HomeV2Listener, context: Context, chatUser : TalkModel, markwon: Markwon){

            // A network error message is shown in orange and hides the blur and limited overlays;
            // any other text follows the theme, white when darkthemes is 2.
            if(item.content == context.getString(R.string.content_network)){
                binding.lblContent.setTextColor(Color.parseColor("#E06D2C"))
                binding.blurBottom.visibility = View.GONE
                binding.viewLimited.visibility = View.GONE
            }else{
                if(AppPreferences.darkthemes == 2){
                    binding.lblContent.setTextColor(Color.WHITE)
                }else{
                    binding.lblContent.setTextColorRes(R.color.text_left_chat)
                }
            }

            // The reward button is hidden only when both reward preferences are 0.
            if(AppPreferences.new_limit_reward_ads == 0 && AppPreferences.new_reward_video_unlock_limited_message == 0){
                binding.btnReward.visibility = View.GONE
            }else{
                binding.btnReward.visibility = View.VISIBLE
            }

            if(!item.isDone){
                // Sets the flag to true and then straight back to false, so it is false after
                // binding an unfinished item.
                Config.isAnimated.value = true
                Config.isAnimated.value = false
            }

            markwon.setMarkdown(binding.lblContent, item.content)

            // These overlays are hidden again after the markdown is set, whatever the branch above
            // did.
            binding.blurBottom.visibility = View.GONE
            binding.viewLimited.visibility = View.GONE

            // Purchased users get the reload button and no upgrade area; everyone else gets the
            // reverse, with INVISIBLE keeping the layout space.
            if(Config.isPurchased){
                binding.btnReload.visibility = View.VISIBLE
                binding.viewIAP.visibility = View.INVISIBLE
            }else{
                binding.btnReload.visibility = View.INVISIBLE
                binding.viewIAP.visibility = View.VISIBLE
            }

            binding.btnUpgrade.safeSetOnClickListener {
                listener.gotoIAP(chatUser)
            }

            binding.lblContent.setOnLongClickListener {
                // Returning true consumes the long press even for IAP items, where no listener
                // call is made.
                if(!item.isIAP){
                    listener.didLongClickItem(item.content, binding.root, false)
                }
                return@setOnLongClickListener true
            }

            binding.btnReward.safeSetOnClickListener {
                listener.showRewardLimited(item, chatUser)
            }

            binding.btnReload.safeSetOnClickListener {
                listener.reloadLimited(item)
            }
        }
    }

    class CCAItemLimitedViewHolder(
        val binding: ItemChatLimitedBinding
    ) : Holder(binding.root){
        fun bind(context : Context, item: TalkModel, content : String, chatModel : TalkModel, listener: HomeV2Listener){
            binding.lblContent.setText(content)

            // The reward button is hidden once AppPreferences.isInviteFriend is set.
            binding.btnReward.visibility = if(AppPreferences.isInviteFriend) View.GONE else View.VISIBLE
            // Fills the string resource's format argument with the number 10.
            binding.txtReward.text = String.format(context.getString(R.string.message), 10)
            binding.btnContinue.safeSetOnClickListener {
                listener.gotoIAP(chatModel)
            }
            binding.btnReward.safeSetOnClickListener {
                listener.showRewardUpgrade(item)
            }

            // Binding this row always leaves the animation flag false.
            Config.isAnimated.value = false
        }
    }

    class CopyIconSpan(val icon: Drawable) : LeadingMarginSpan {

        /**
         * Bounds run from y = 4 to intrinsicHeight, so the drawn icon is 4 pixels shorter than its
         * intrinsic height and starts 4 pixels below the line top.
         */
        init {
            if (icon.bounds.isEmpty) {
                // give the drawable bounds if it has none
                icon.setBounds(0, 4, icon.intrinsicWidth, icon.intrinsicHeight)
            }
        }

        /**
         * Takes no margin, so the icon overlaps the text instead of pushing it inward.
         */
        override fun getLeadingMargin(first: Boolean): Int = 0

        override fun drawLeadingMargin(
            c: Canvas,
            p: Paint,
            x: Int,
            dir: Int,
            top: Int,
            baseline: Int,
            bottom: Int,
            text: CharSequence,
            start: Int,
            end: Int,
            first: Boolean,
            layout: Layout,
        ) {
            // Draws only on the line where this span starts, so a multi-line paragraph shows one
            // icon.
            if (!LeadingMarginUtils.selfStart(start, text, this)) {
                return
            }

            val save = c.save()
            try {
                // draw the icon at the right edge of the layout
                val iconWidth = icon.bounds.width().toFloat()
                // Leaves a quarter icon width of gap on the right, e.g. a 400 px layout with a 32
                // px icon puts it at x = 400 - 32 - 8 = 360.
                c.translate(
                    layout.width - iconWidth - iconWidth / 4f,
                    top.toFloat()
                )
                icon.draw(c)
            } finally {
                // Restoring the saved count undoes the translate for whatever the canvas draws
                // next.
                c.restoreToCount(save)
            }
        }
    }

    class CopyContentsSpan(
        val callback: (contents: String) -> Unit
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Quits quietly if the clicked view is not a TextView or its text carries no spans.
            val spanText = (widget as? TextView)
                ?.text?.takeIf { it is Spanned }
                ?.let { it as Spanned }
                ?: return
            // Takes exactly the text this span covers, with surrounding whitespace trimmed, e.g. a
            // span over " abc\n" yields "abc".
            val subSequence = spanText.subSequence(
                spanText.getSpanStart(this),
                spanText.getSpanEnd(this)
            ).toString().trim()

            Log.e("CopyContentsSpan", "CopyContentsSpan $subSequence")
            callback(subSequence)
        }

        /**
         * Leaving this empty skips ClickableSpan's default link colour and underline, so the
         * covered text keeps its normal look.
         */
        override fun updateDrawState(ds: TextPaint) {
            // no-op
        }
    }

}
