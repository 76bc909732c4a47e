/*
 * View holder for the reward row. bind sets the label and footer, wires the continue and reward
 * buttons to the TalkListener, and clears Config.isAnimated.
 */
package app.home.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ResponseItemBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.model.V2.TalkModel
import com.example.cca.R
import util.setOnSafeClickListener

class ChatRewardViewHolder constructor(val binding: ResponseItemBinding) :RecyclerView.ViewHolder(binding.rootLayout){
    fun bind(context: Context, item: TalkModel, content: String, chatModel: TalkModel, listener: TalkListener, hideReward: Boolean){
        binding.label.text = content
        // Shown only when the user has not invited a friend and the caller does not ask to hide
        // it.
        binding.btnReward.visibility = if(!AppPreferences.isInviteFriend && !hideReward) View.VISIBLE else View.GONE
        binding.footer.text = String.format(context.getString(R.string.message), 10)
        // Continue passes chatModel while reward passes item, so the two buttons can act on
        // different rows.
        binding.btnContinue.setOnSafeClickListener{listener.showShareDialog(chatModel)}
        binding.btnReward.setOnSafeClickListener{listener.showRewardAd(item)}
        Config.isAnimated.value = false
    }

    companion object{
        const val VIEW_TYPE = 0
    }
}
