package com.example.cca.manager.daily_manager

/**
 * Schedules the subscription checks of the daily task.
 */
interface TaskScheduler {
    suspend fun scheduleNextCheck(timestamp: Long)
    suspend fun cancelAllScheduledTasks()
}
