package app.listener

import com.example.cca.views.Conversation.ConversationActivity

/** The conversation list's row listener in the form the older row handlers take: it hands their clicks to its screen. */
class MoreFeatureListener(val activity: ConversationActivity)
