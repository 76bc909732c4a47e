/*
 * Models conversation sync as idle, syncing, completed or failed; only the failed state carries a
 * message.
 */
package com.example.cca.network.repository

/**
 * 对话历史同步状态
 */
sealed class ConversationSyncStatus {
    object Idle : ConversationSyncStatus()
    object Syncing : ConversationSyncStatus()
    object Completed : ConversationSyncStatus()
    data class Error(val message: String) : ConversationSyncStatus()
}
