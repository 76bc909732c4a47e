/*
 * Runs one of two conversation actions, chosen by which constructor built it. The listener
 * constructor sets mode 0 and the activity constructor sets mode 1, and invoke branches on that
 * mode and casts the stored target back to the matching type. Mode 0 logs the tap and hands the
 * conversation id to the listener's activity before finishing it. Mode 1 logs an edit, renames the
 * record through DBManager, reloads the view model and shows the new-chat button.
 */
package app.listener

import android.view.View
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DBManager
import com.example.cca.model.V2.ConversationModel
import com.example.cca.views.Conversation.ConversationActivity

/**
 * Handles a tap on a conversation item (mode 0, argument is the clicked view)
 * or the rename of a conversation (mode 1, argument is the new title).
 */
class ConversationItemHandler : (Any?) -> Unit {

    private val conversation: ConversationModel
    private val target: Any
    /**
     * Fixed at construction; it decides how target is cast and what type action must be, and any
     * value other than 0 takes the rename path.
     */
    private val mode: Int

    constructor(conversation: ConversationModel, listener: MoreFeatureListener) {
        this.conversation = conversation
        this.target = listener
        this.mode = 0
    }

    constructor(conversation: ConversationModel, activity: ConversationActivity) {
        this.conversation = conversation
        this.target = activity
        this.mode = 1
    }

    override fun invoke(action: Any?) {
        when (mode) {
            0 -> {
                // Throws ClassCastException unless the argument is a View; the cast result is
                // otherwise unused.
                action as View
                val listener = target as MoreFeatureListener
                ChatAnalytics.handlerClickConversation(conversation.id)
                listener.activity.let {
                    // The id is set before finishActivity so it is already in place when the
                    // activity finishes.
                    it.id = conversation.id
                    it.finishActivity()
                }
            }
            else -> {
                val title = action as String
                ChatAnalytics.handlerClickEdit(conversation.id)
                val activity = target as ConversationActivity
                activity.viewModel.apply {
                    // The rename is written before setupViewModel so the reload picks up the new
                    // title.
                    DBManager.renameConversation(title, conversation.id)
                    setupViewModel()
                }
                activity.id = conversation.id
                activity.binding.btnNewChat.show()
            }
        }
    }
}
