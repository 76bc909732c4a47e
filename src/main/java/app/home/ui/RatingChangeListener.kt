/*
 * Handles a change on a rating row. It logs the value, shows the rating dialog for 4 or 5 stars,
 * deletes the rating row from the stored conversation and refreshes the list. Kind 0 works through
 * a HomeActivityCallback on the HomeV2 screen; any other kind works through a ChatActionHandler.
 * isFromUser is not checked.
 */
package app.home.ui

import android.widget.RatingBar
import app.chat.home.ChatActionHandler
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.DBManager
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.HomeV2.HomeV2Activity

class RatingChangeListener(private val parent:Any, private val item: TalkModel, private val kind:Int) :
    RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, v: Float, isFromUser: Boolean) {
        when(kind){
            0->{
                val listener = parent as HomeActivityCallback
                // Only callback kind 0 is handled; other callback kinds do nothing.
                when (listener.kind) {
                    0 -> {
                        ChatAnalytics.ratingSend(v)
                        val activity = listener.activity
                        if (v == 4f || v == 5f) ChatRating.showDialog(activity as HomeV2Activity)
                        val viewModel = (activity as HomeV2Activity).viewModel
                        DBManager.remove(viewModel.conversation.id, item)
                        viewModel.updateConversationList()
                    }
                }
            }
            else->{
                val handler = parent as ChatActionHandler
                ChatAnalytics.ratingSend(v)
                val activity = handler.activity
                if (v == 4f || v == 5f) ChatRating.showDialog(activity)
                val viewModel = activity.viewModel
                // The row is removed after any value, not only high ones.
                DBManager.remove(viewModel.conversation.id, item)
                viewModel.refreshMessages()
            }
        }
    }

}
