package app.chat.home

/**
 * Handles an error message on the view model by mode: 0 for text, anything else for audio.
 * "dismiss_request" is ignored, a non-empty message refreshes the messages, and an empty one adds
 * the system prompt.
 */
class ErrorCallback(private val mode: Int, private val viewModel: ChatConversationViewModel) : (String) -> Unit {

    override fun invoke(errorMessage: String) {
        when (mode) {
            0 -> handleError(errorMessage)
            else -> handleAudioError(errorMessage)
        }
    }

    private fun handleError(errorMessage: String) {
        if (errorMessage != "dismiss_request") {
            if (errorMessage.isNotEmpty()) {
                viewModel.refreshMessages()
            } else viewModel.addSystemPrompt()
        }
    }

    private fun handleAudioError(errorMessage: String) {
        // The status is cleared even when the request was dismissed.
        viewModel.statusLive.value = ""
        if (errorMessage != "dismiss_request") {
            if (errorMessage.isNotEmpty()) {
                viewModel.refreshMessages()
            } else viewModel.addSystemPrompt()
        }
    }
}
