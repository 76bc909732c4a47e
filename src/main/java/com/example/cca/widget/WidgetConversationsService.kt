package com.example.cca.widget

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * The service ChatAiWidgetProvider binds the widget's conversation list to; each list gets a factory that reads the
 * recent conversations through WidgetDataManager.
 */
class WidgetConversationsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        WidgetConversationsFactory(applicationContext)
}
