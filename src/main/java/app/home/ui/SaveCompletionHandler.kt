/*
 * Writes the trimmed content of the first completion choice into the current conversation's
 * message at position, then refreshes the conversations. With no choices, nothing is saved or
 * refreshed.
 */
package app.home.ui

import com.example.cca.manager.DBManager
import com.example.cca.model.TextCompletions
import com.example.cca.views.Home.HomeV2.HomeV2ViewModel

class SaveCompletionHandler(
    val viewModel: HomeV2ViewModel,
    val position: Int
) : (Any) -> Unit {

    override fun invoke(data: Any) {
        data as TextCompletions
        val choices = data.getChoices().firstOrNull()
        if (choices != null) {
            DBManager.editContentMessage(viewModel.conversation.id, choices.message.content.trim(), position)
            viewModel.refreshConversations()
        }
    }
}
