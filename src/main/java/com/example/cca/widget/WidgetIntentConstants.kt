package com.example.cca.widget

/**
 * Constants for widget intent communication
 */
object WidgetIntentConstants {
    // Intent actions for widget buttons
    const val ACTION_ASK_AI = "com.example.cca.widget.ACTION_ASK_AI"
    const val ACTION_VOICE = "com.example.cca.widget.ACTION_VOICE"
    const val ACTION_CAMERA = "com.example.cca.widget.ACTION_CAMERA"
    /**
     * Action of the list click template. The conversation id arrives through each row's fill-in
     * extra.
     */
    const val ACTION_OPEN_CONVERSATION = "com.example.cca.widget.ACTION_OPEN_CONVERSATION"
    
    // Intent extras for passing data from widget
    const val EXTRA_WIDGET_ID = "widget_id"
    /**
     * Set only by list row fill-ins, while EXTRA_WIDGET_ID is set only on button intents.
     */
    const val EXTRA_CONVERSATION_ID = "widget_conversation_id"
}
