/*
 * Reads up to five conversations from Realm for the widget and triggers widget redraws.
 * getRecentConversations returns an empty list when the database config is not ready, when Realm
 * cannot open, or on any error. It opens its own Realm instance and closes it in a finally block,
 * copying fields into plain WidgetConversation values while the instance is still open.
 * refreshAllWidgets makes the list reload and sends an update broadcast so the provider rebuilds
 * each widget.
 */
package com.example.cca.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import com.example.cca.R
import com.example.cca.manager.DBManager
import io.realm.Realm

object WidgetDataManager {
    private const val TAG = "WidgetDataManager"
    /**
     * Keeps the first five in whatever order getAllConversationBots returns.
     */
    private const val MAX_CONVERSATIONS = 5

    data class WidgetConversation(
        val id: String,
        val title: String,
        val subtitle: String,
        val updatedAt: Long
    )

    fun getRecentConversations(): List<WidgetConversation> {
        return try {
            if (!DBManager.isRealmConfigInitialized()) {
                Log.w(TAG, "DBManager config not initialized, widget data unavailable")
                return emptyList()
            }
            val realm = try {
                Realm.getInstance(DBManager.realmConfiguration)
            } catch (e: IllegalStateException) {
                Log.w(TAG, "Realm instance failed: ${e.message}")
                return emptyList()
            }
            try {
                val conversations = DBManager.getAllConversationBots(realm)
                // An empty title falls back to the conversation's name.
                conversations
                    .take(MAX_CONVERSATIONS)
                    .map { conversation ->
                        WidgetConversation(
                            id = conversation.id.toHexString(),
                            title = conversation.title.ifEmpty { conversation.name },
                            subtitle = conversation.shortDescription.ifEmpty { "" },
                            updatedAt = conversation.updatedDay
                        )
                    }
            } finally {
                // Closing in finally releases the instance even if mapping throws; mapping
                // finishes before this line runs.
                realm.close()
            }.also {
                Log.d(TAG, "Loaded ${it.size} recent conversations for widget")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading conversations: ${e.message}")
            emptyList()
        }
    }

    fun refreshAllWidgets(context: Context) {
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, ChatAiWidgetProvider::class.java)
            val widgetIds = appWidgetManager.getAppWidgetIds(componentName)

            // With no placed widgets, nothing is sent.
            if (widgetIds.isNotEmpty()) {
                Log.d(TAG, "Refreshing ${widgetIds.size} widgets")
                
                // Notify data changed for ListView
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.widget_conversations_list)
                
                // Send update broadcast
                val updateIntent = Intent(context, ChatAiWidgetProvider::class.java).apply {
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                }
                // The provider's onReceive passes this to onUpdate with the same ids, rebuilding
                // each widget's layout and intents.
                context.sendBroadcast(updateIntent)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error refreshing widgets: ${e.message}")
        }
    }
}
