/*
 * Deletes a conversation when invoked: it logs the delete, removes the record through DBManager,
 * marks the activity as having deleted and shows the new-chat button.
 */
package app.listener

import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DBManager
import com.example.cca.model.V2.ConversationModel
import com.example.cca.views.Conversation.ConversationActivity

class DeleteConversationAction(
    private val conversation: ConversationModel,
    private val activity: ConversationActivity
) : () -> Unit {
    override fun invoke() {
        ChatAnalytics.handlerClickDelete(conversation.id)
        activity.viewModel.apply {
            // Reloads only when DBManager reports success; the flag and button steps run either
            // way.
            if (DBManager.deleteConversation(conversation.id)) setupViewModel()
        }
        activity.isDelete = true
        activity.binding.btnNewChat.show()
    }
}
