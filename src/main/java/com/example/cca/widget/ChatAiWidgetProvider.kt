/*
 * Builds the home-screen widget's RemoteViews for each widget id and chooses which sections to
 * show from the size the host reports. Both onUpdate and onAppWidgetOptionsChanged go through
 * updateAppWidget, which turns the minimum width and height in dp into cell counts, wires the
 * button PendingIntents, toggles the list, tools and 2x2 sections, and pushes the result to
 * AppWidgetManager. Buttons launch HomeNewActivity with an action from WidgetIntentConstants and
 * the widget id. List rows come from WidgetConversationsService and open through one shared
 * template intent that each row fills in.
 */
package com.example.cca.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.example.cca.R
import com.example.cca.views.home.HomeNewActivity

class ChatAiWidgetProvider : AppWidgetProvider() {
    companion object {
        private const val TAG = "ChatAiWidgetProvider"
    }

    /**
     * Each id's stored options are read here, so a plain update picks the same layout as the last
     * resize did.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Log.d(TAG, "onUpdate called for ${appWidgetIds.size} widgets")
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId, appWidgetManager.getAppWidgetOptions(appWidgetId))
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // This method is called when the widget is resized.
        updateAppWidget(context, appWidgetManager, appWidgetId, newOptions)
    }

    /**
     * The super call is what dispatches update, delete and enable broadcasts to the other
     * callbacks; this override only adds logging.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        Log.d(TAG, "onReceive: ${intent.action}")
    }
    
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Log.d(TAG, "onDeleted for ${appWidgetIds.size} widgets")
    }
    
    override fun onEnabled(context: Context) {
        Log.d(TAG, "onEnabled - first widget added")
    }
    
    override fun onDisabled(context: Context) {
        Log.d(TAG, "onDisabled - last widget removed")
    }

    /**
     * Null options or a missing size key give 0 dp, which becomes 1 cell and selects the 2x2
     * branch. Sizes such as 3x2 match no branch, so the layout's own default visibilities stay.
     */
    private fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        try {
            // Always start with the 4x2 layout as default
            val views = RemoteViews(context.packageName, R.layout.widget_layout_4x2)

            // Get widget cell size from options
            val minWidth = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            val minHeight = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)

            // Determine cell size, defaulting to 1 cell if options are not available yet
            val cellWidth = getCellsForSize(minWidth)
            val cellHeight = getCellsForSize(minHeight)

            Log.d(TAG, "onAppWidgetOptionsChanged for cell size $cellWidth x $cellHeight")

            // The full-size buttons are wired in every branch because they stay in the same
            // layout, even when the branch hides them.
            setupClickHandlers(context, views, appWidgetId)

            if (cellWidth >= 4 && cellHeight >= 2) {
                // 4x2 or larger: Show list tool and conversation list
                views.setViewVisibility(R.id.view_list, View.VISIBLE)
                views.setViewVisibility(R.id.view_tools, View.VISIBLE)
                views.setViewVisibility(R.id.layout_2x2, View.GONE)
                setupConversationsList(context, views, appWidgetId)

            } else if (cellWidth >= 3 && cellHeight == 1) {
                // 3x1 (Wide): Hide list tool and conversation list
                views.setViewVisibility(R.id.view_list, View.GONE)
                views.setViewVisibility(R.id.view_tools, View.VISIBLE)
                views.setViewVisibility(R.id.layout_2x2, View.GONE)

            } else if (cellWidth <= 2) {
                // 2x2 or smaller: Switch to the 2x2 layout
                views.setViewVisibility(R.id.view_list, View.GONE)
                views.setViewVisibility(R.id.view_tools, View.GONE)
                views.setViewVisibility(R.id.layout_2x2, View.VISIBLE)
                setupClickHandlers2x2(context, views, appWidgetId)
            }

            // The whole RemoteViews for this id is replaced, so every visibility and intent must
            // be set in this one pass.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        } catch (e: NoSuchMethodError) {
            // Fallback for older API levels
            Log.e(TAG, "Widget update failed on older API: ${e.message}")
            try {
                // The fallback shows the default 4x2 layout with only the three main buttons wired
                // and no list adapter.
                val views = RemoteViews(context.packageName, R.layout.widget_layout_4x2)
                setupClickHandlers(context, views, appWidgetId)
                appWidgetManager.updateAppWidget(appWidgetId, views)
            } catch (fallbackError: Exception) {
                Log.e(TAG, "Widget fallback also failed: ${fallbackError.message}")
            }
        } catch (e: Exception) {
            // Any other failure is only logged and nothing is pushed, so the widget keeps what it
            // showed before.
            Log.e(TAG, "Widget update error: ${e.message}")
        }
    }

    /**
     * The result is an integer quotient, so 250 dp gives 266 / 73 = 3 cells and 110 dp gives 1,
     * while any positive size under 57 dp gives 0.
     */
    private fun getCellsForSize(sizeDp: Int?): Int {
        if (sizeDp == null || sizeDp <= 0) return 1
        // Formula to calculate the number of cells from widget size in dp
        return (sizeDp + 16) / 73
    }

    /**
     * The request code keeps PendingIntents apart, because intents that differ only in extras
     * count as equal: widget 7 with offset 3 gives 703. FLAG_UPDATE_CURRENT refreshes the extras
     * of an existing match. Offsets 1–3 are the main buttons, 4 is the list template and 5–7 are
     * the 2x2 buttons.
     */
    private fun setupSingleClickHandler(
        context: Context,
        views: RemoteViews,
        appWidgetId: Int,
        viewId: Int,
        action: String,
        requestCodeOffset: Int
    ) {
        val intent = createActionIntent(context, action, appWidgetId)
        val pendingIntent = PendingIntent.getActivity(
            context,
            appWidgetId * 100 + requestCodeOffset,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        views.setOnClickPendingIntent(viewId, pendingIntent)
    }

    private fun setupClickHandlers2x2(context: Context, views: RemoteViews, appWidgetId: Int) {
        setupSingleClickHandler(context, views, appWidgetId, R.id.widget_btn_ask_ai_2x2, WidgetIntentConstants.ACTION_ASK_AI, 5)
        setupSingleClickHandler(context, views, appWidgetId, R.id.widget_btn_voice_2x2, WidgetIntentConstants.ACTION_VOICE, 6)
        setupSingleClickHandler(context, views, appWidgetId, R.id.widget_btn_camera_2x2, WidgetIntentConstants.ACTION_CAMERA, 7)
    }

    private fun setupClickHandlers(context: Context, views: RemoteViews, appWidgetId: Int) {
        setupSingleClickHandler(context, views, appWidgetId, R.id.widget_btn_ask_ai, WidgetIntentConstants.ACTION_ASK_AI, 1)
        setupSingleClickHandler(context, views, appWidgetId, R.id.widget_btn_voice, WidgetIntentConstants.ACTION_VOICE, 2)
        setupSingleClickHandler(context, views, appWidgetId, R.id.widget_btn_camera, WidgetIntentConstants.ACTION_CAMERA, 3)
    }

    /**
     * NEW_TASK is needed to start an activity from outside one. SINGLE_TOP with CLEAR_TOP reuses
     * an existing HomeNewActivity on top of the stack instead of stacking a new one.
     */
    private fun createActionIntent(context: Context, action: String, appWidgetId: Int): Intent {
        return Intent(context, HomeNewActivity::class.java).apply {
            this.action = action
            putExtra(WidgetIntentConstants.EXTRA_WIDGET_ID, appWidgetId)
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * The list adapter is attached only in the 4x2-or-larger branch.
     */
    private fun setupConversationsList(context: Context, views: RemoteViews, appWidgetId: Int) {
        // Set up the service to populate the ListView
        val serviceIntent = Intent(context, WidgetConversationsService::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Extras are ignored when intents are compared, so encoding the intent, widget id
            // included, into its data URI keeps the host from sharing one adapter across widgets.
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        }
        views.setRemoteAdapter(R.id.widget_conversations_list, serviceIntent)
        views.setEmptyView(R.id.widget_conversations_list, R.id.widget_empty_conversations)

        // Set up a template PendingIntent for list item clicks
        val clickIntent = Intent(context, HomeNewActivity::class.java).apply {
            action = WidgetIntentConstants.ACTION_OPEN_CONVERSATION
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // The template must be mutable so each row's fill-in intent can add its conversation id.
        val pendingIntentTemplate = PendingIntent.getActivity(
            context,
            appWidgetId * 100 + 4,
            clickIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        views.setPendingIntentTemplate(R.id.widget_conversations_list, pendingIntentTemplate)
    }
}
