package com.example.cca.widget

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Hands the widget's conversation list a WidgetConversationsFactory; ChatAiWidgetProvider binds it
 * to the list with setRemoteAdapter.
 */
class WidgetConversationsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WidgetConversationsFactory(applicationContext)
    }
}
