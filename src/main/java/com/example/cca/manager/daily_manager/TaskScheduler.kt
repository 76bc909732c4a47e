package com.example.cca.manager.daily_manager

/**
 * Schedules the next subscription check and cancels pending ones; DailySchedulerManager is the
 * scheduler.
 */
interface TaskScheduler {
    suspend fun scheduleNextCheck(timestamp: Long)

    suspend fun cancelAllScheduledTasks()
}
