/*
 * Keeps the home activity for chat item callbacks, saves a message's like and dislike flags to the
 * database, then redraws that single row.
 */
package app.chat.home

import com.example.cca.manager.DBManager
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.HomeV3.HomeV3Activity

class ChatActionHandler(val activity: HomeV3Activity) {

    fun updateLikeState(talkModel: TalkModel, isLike: Boolean, isDislike: Boolean, position: Int) {
        DBManager.updateStateLikeChat(talkModel, isLike, isDislike)
        activity.adapter.notifyItemChanged(position)
    }
}
