/*
 * Callbacks a bookmark list sends for a tapped item; the delete callback defaults to doing
 * nothing.
 */
package com.example.cca.view_ver_2.bookmark_search_ai

import com.example.cca.model.database_model.SearchAiModel

interface BookmarkListener {
    fun didSelectedBookmark(item: SearchAiModel)
    fun didSelectedChats(item: SearchAiModel)
    fun didSelectedDelete(item: SearchAiModel) {}
}
