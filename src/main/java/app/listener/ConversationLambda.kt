/*
 * A one-argument callback for ConversationActivity, with behaviour chosen by kind. Kind 0 receives
 * the conversation list and toggles between the list and the empty view. Kind 1 handles back. Any
 * other kind starts a new chat by returning to the caller. The result is always Unit.
 */
package app.listener

import android.view.View
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.V2.ConversationModel
import com.example.cca.views.Conversation.ConversationActivity
import kotlin.jvm.internal.Lambda

class ConversationLambda(val activity: ConversationActivity, val kind: Int) :
    Lambda<Any>(1), Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                val list = p1 as ArrayList<ConversationModel>
                if (list.isNotEmpty()) {
                    activity.binding.listView.visibility = View.VISIBLE
                    activity.binding.viewEmpty.visibility = View.INVISIBLE
                } else {
                    activity.binding.listView.visibility = View.INVISIBLE
                    activity.binding.viewEmpty.visibility = View.VISIBLE
                }
                // An empty list only swaps the views, because the adapter is fed non-empty lists
                // only.
                if (list.isNotEmpty()) {
                    activity.adapter.getContent(list)
                }
            }

            1 -> {
                ChatAnalytics.clickBack("back_ConversationActivity")
                activity.finishActivity()
            }

            else -> {
                ChatAnalytics.handlerClickNewChat()
                activity.intent.putExtra("is_new_chat", true)
                // The is_new_chat extra is placed on the activity's own intent, which then becomes
                // the result data before finishing.
                activity.setResult(1994811, activity.intent)
                activity.finish()
                Animatoo.animateSlideRight(activity)
            }
        }
        return Unit
    }
}
