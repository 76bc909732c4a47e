/*
 * Lists the bot requests as a sealed hierarchy, so a `when` over BotOperation can cover every case
 * without an else branch. Requests without parameters are singleton objects, while the rest are
 * data classes compared by value. The paged variants start at page 1 with isLoadingMore false
 * unless the caller sets them.
 */
package com.example.cca.network.operations

sealed class BotOperation {
    data class GetBotInfo(val botId: String) : BotOperation()

    object GetSuggestionCategories : BotOperation()

    object GetSuggestionCategoriesAll : BotOperation()

    data class GetFromTopic(
        val topicId: String,
        val page: Int = 1,
        val isLoadingMore: Boolean = false
    ) : BotOperation()

    data class Search(
        val keyword: String,
        val page: Int = 1,
        val isLoadingMore: Boolean = false
    ) : BotOperation()

    data class GetImageBots(
        val page: Int = 1,
        val isLoadingMore: Boolean = false
    ) : BotOperation()

    object GetAiStore : BotOperation()

    data class GetSuggestions(
        val category: String,
        val limit: Int? = null
    ) : BotOperation()

    /**
     * Pages by an optional next-page URL instead of a page number; the URL is null by default.
     */
    data class GetTemplatesGenImage(
        val isLoadingMore: Boolean = false,
        val nextPageUrl: String? = null
    ) : BotOperation()

    data class GenerateTemplateImage(
        val templateId: String,
        val imagePath: String
    ) : BotOperation()

    object GetCouncilBots : BotOperation()
}
