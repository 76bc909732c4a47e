package com.example.cca.manager.daily_manager

/**
 * Data class chứa thông tin chi tiết về periodic timer
 */
data class PeriodicTimerInfo(
    val isRunning: Boolean,
    val state: String,
    val intervalHours: Long,
    val startTime: Long,
    val executionCount: Int
)
