/*
 * Runs as a WorkManager CoroutineWorker that reads "task_type" from its input data and hands the
 * work to DailyTaskExecutor. "onetime_timer" runs the entitlement check and "periodic_timer" runs
 * the periodic task. Any exception reaching doWork, including the one for an unknown type, turns
 * into a retry.
 */
package com.example.cca.manager.daily_manager

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * CoroutineWorker đơn giản để thực thi các tác vụ hàng ngày
 * Chỉ làm nhiệm vụ delegate cho DailyTaskExecutor
 */
class DailyTaskWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    
    /**
     * Each worker instance builds its own executor with the default subscription handler and
     * repository.
     */
    private val taskExecutor = DailyTaskExecutor(context)
    
    companion object {
        private const val TAG = "DailyTaskWorker"
    }
    
    override suspend fun doWork(): Result {
        return try {
            // A missing key becomes an empty string, which matches no branch and so ends in a
            // retry.
            val taskType = inputData.getString("task_type") ?: ""
            
            Log.d(TAG, "🚀 Executing task: $taskType")
            
            when (taskType) {
                "onetime_timer" -> {
                    taskExecutor.executeQonversionCheck()
                    Result.success()
                }
                "periodic_timer" -> {
                    taskExecutor.executePeriodicTask()
                    Result.success()
                }
                else -> {
                    throw IllegalArgumentException("Unknown task type: $taskType")
                }
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "❌ Task failed", e)
            // Asks WorkManager to run the work again under its backoff policy instead of reporting
            // failure.
            Result.retry()
        }
    }
}
