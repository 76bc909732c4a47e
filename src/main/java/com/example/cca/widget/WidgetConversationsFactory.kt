/*
 * Supplies rows for the widget's conversation list. It caches
 * WidgetDataManager.getRecentConversations when created and again whenever the host reports the
 * data changed, then builds one item view per cached entry. Each row carries only a fill-in intent
 * with the conversation id, which is merged into the provider's list template intent.
 */
package com.example.cca.widget

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.example.cca.R

class WidgetConversationsFactory(
    private val context: Context
) : RemoteViewsService.RemoteViewsFactory {

    private var conversations: List<WidgetDataManager.WidgetConversation> = emptyList()

    override fun onCreate() {
        Log.d("WidgetConversationsFactory", "onCreate called")
        loadData()
    }

    override fun onDataSetChanged() {
        Log.d("WidgetConversationsFactory", "onDataSetChanged called")
        loadData()
    }
    
    private fun loadData() {
        conversations = WidgetDataManager.getRecentConversations()
    }

    override fun onDestroy() {
        // Clear cached data
        conversations = emptyList()
    }

    override fun getCount(): Int = conversations.size

    /**
     * A position past the cached list returns an empty item instead of throwing.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_conversation_item)

        if (position < conversations.size) {
            val conversation = conversations[position]
            
            views.setTextViewText(R.id.widget_conversation_title, conversation.title)
            views.setTextViewText(R.id.widget_conversation_subtitle, conversation.subtitle)
            
            // Set up click intent to open the specific conversation
            views.setOnClickFillInIntent(R.id.widget_conversation_item_container, Intent().apply {
                putExtra(WidgetIntentConstants.EXTRA_CONVERSATION_ID, conversation.id)
            })
        }

        return views
    }

    /**
     * Returning null lets the host use its default loading view.
     */
    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * Hashing the conversation id keeps a row's id the same across reloads, as hasStableIds
     * promises; positions without an entry fall back to the index.
     */
    override fun getItemId(position: Int): Long {
        return conversations.getOrNull(position)?.id?.hashCode()?.toLong() ?: position.toLong()
    }

    override fun hasStableIds(): Boolean = true
}
