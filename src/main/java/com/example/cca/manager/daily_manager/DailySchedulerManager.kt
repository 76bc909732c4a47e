/*
 * Runs DailyTaskWorker through WorkManager on two kinds of schedule: one repeating job kept under
 * the unique name "periodic_timer", and one-shot jobs that each sit under their own task id. The
 * start and schedule paths merge the caller's map with bookkeeping keys into input Data, add
 * constraints from createDefaultConstraints and enqueue the job. The status methods block on
 * WorkManager futures and map the first WorkInfo into PeriodicTimerInfo or OneTimeTimerStatus.
 * Starting the periodic timer first checks whether it is already running, so new settings only
 * take effect through restartPeriodicTimer or forceRestart. The TaskScheduler overrides do nothing
 * because they receive no Context.
 */
package com.example.cca.manager.daily_manager

import android.content.Context
import android.util.Log

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf

import java.util.concurrent.TimeUnit

object DailySchedulerManager : TaskScheduler {

    private const val TAG = "DailySchedulerManager"

    // ========== DUAL TIMER SYSTEM ==========
    fun initialize(context: Context) {
        // Only logs; nothing is enqueued until a start or schedule method is called.
        Log.d(TAG, "=== INITIALIZING DUAL TIMER SCHEDULER ===")
    }

    /**
     * Start periodic timer (every X hours)
     */
    fun startPeriodicTimer(
        context: Context,
        intervalHours: Long = 24L,
        requireNetwork: Boolean = true,
        taskData: Map<String, String>? = null
    ) {
        Log.d(TAG, "🕐 Starting periodic timer - Every ${intervalHours}h")

        // While a timer is ENQUEUED or RUNNING, a call with a different intervalHours keeps the
        // old job. REPLACE below therefore applies only when no active job exists, or when this
        // check fails and returns false.
        if (isPeriodicTimerRunning(context)) {
            Log.w(TAG, "⚠️ Periodic timer already running - Skipping creation")
            val info = getPeriodicTimerInfo(context)
            info?.let {
                Log.d(TAG, "📊 Current timer: ${it.intervalHours}h, State: ${it.state}")
            }
            return
        }

        try {
            val constraints = createDefaultConstraints(requireNetwork)
            // The caller's pairs are spread first and the fixed pairs are added after them, so
            // later puts win. A caller key such as "task_type" is overwritten with
            // "periodic_timer".
            val data = workDataOf(
                *taskData.orEmpty().toList().toTypedArray(),
                "task_type" to "periodic_timer",
                "interval_hours" to intervalHours,
                "start_time" to System.currentTimeMillis()
            )

            // The first run comes about 30 minutes after enqueueing, then once per interval. With
            // the default settings the tags are "periodic_scheduler" and "periodic_24h", and
            // stopPeriodicTimer cancels by the first one.
            val periodicWork = PeriodicWorkRequestBuilder<DailyTaskWorker>(
                intervalHours, TimeUnit.HOURS
            )
                .addTag("periodic_scheduler")
                .addTag("periodic_${intervalHours}h")
                .setConstraints(constraints)
                .setInitialDelay(30, TimeUnit.MINUTES)
                .setInputData(data)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    "periodic_timer",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    periodicWork
                )

            Log.d(TAG, "✅ Periodic timer started - Every ${intervalHours}h")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to start periodic timer", e)
            // The error is rethrown after logging, so callers see enqueue failures, while the stop
            // and cancel methods only log theirs.
            throw e
        }
    }

    /**
     * Stop periodic timer
     */
    fun stopPeriodicTimer(context: Context) {
        try {
            WorkManager.getInstance(context).cancelUniqueWork("periodic_timer")
            // The tag cancel also reaches any work tagged "periodic_scheduler" that is not held
            // under the unique name.
            WorkManager.getInstance(context).cancelAllWorkByTag("periodic_scheduler")
            Log.d(TAG, "🛑 Periodic timer stopped")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to stop periodic timer", e)
        }
    }

    /**
     * Restart periodic timer
     */
    fun restartPeriodicTimer(
        context: Context,
        intervalHours: Long = 24L,
        requireNetwork: Boolean = true,
        taskData: Map<String, String>? = null
    ) {
        Log.d(TAG, "🔄 Restarting periodic timer")
        // Stopping first matters: otherwise the running check in startPeriodicTimer would skip
        // creation and keep the old interval and data.
        stopPeriodicTimer(context)
        startPeriodicTimer(context, intervalHours, requireNetwork, taskData)
    }

    /**
     * Safe start periodic timer
     */
    fun startPeriodicTimerSafe(
        context: Context,
        intervalHours: Long = 24L,
        requireNetwork: Boolean = true,
        taskData: Map<String, String>? = null,
        forceRestart: Boolean = false
    ) {
        // With forceRestart the existing timer is replaced with the new arguments; without it, an
        // active timer is left untouched.
        if (forceRestart) {
            Log.d(TAG, "🔄 Force restart periodic timer")
            restartPeriodicTimer(context, intervalHours, requireNetwork, taskData)
            return
        }

        Log.d(TAG, "🕐 Safe start periodic timer (skip if exists)")
        startPeriodicTimer(context, intervalHours, requireNetwork, taskData)
    }

    /**
     * Check if periodic timer is running
     */
    fun isPeriodicTimerRunning(context: Context): Boolean {
        return try {
            // get() blocks the calling thread until WorkManager resolves the query.
            val workInfos = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork("periodic_timer")
                .get()

            // Returns true if any entry is ENQUEUED or RUNNING. BLOCKED, CANCELLED or an empty
            // list give false.
            workInfos.any { workInfo ->
                workInfo.state == WorkInfo.State.ENQUEUED ||
                        workInfo.state == WorkInfo.State.RUNNING
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to check periodic timer status", e)
            false
        }
    }

    /**
     * Get periodic timer information
     */
    fun getPeriodicTimerInfo(context: Context): PeriodicTimerInfo? {
        return try {
            val workInfos = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork("periodic_timer")
                .get()

            // Interval and start time are read from outputData, not from the input data set at
            // start. Unless the worker's result carries these keys, they fall back to 24 and 0.
            // executionCount is WorkManager's runAttemptCount.
            workInfos.firstOrNull()?.let { workInfo ->
                PeriodicTimerInfo(
                    isRunning = workInfo.state == WorkInfo.State.ENQUEUED ||
                            workInfo.state == WorkInfo.State.RUNNING,
                    state = workInfo.state.name,
                    intervalHours = workInfo.outputData.getLong("interval_hours", 24L),
                    startTime = workInfo.outputData.getLong("start_time", 0L),
                    executionCount = workInfo.runAttemptCount
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to get periodic timer info", e)
            null
        }
    }

    /**
     * Schedule one-time timer for specific timestamp
     */
    fun scheduleOneTimeAt(
        context: Context,
        targetTimestamp: Long,
        taskId: String? = null,
        taskData: Map<String, String>? = null,
        requireNetwork: Boolean = true
    ): String {
        // A 10-digit timestamp is treated as seconds, anything else as milliseconds
        val isSeconds = targetTimestamp.toString().length == 10
        // currentTime is kept in the same unit as the target. It is used for logging and stored as
        // "schedule_time".
        val nowMillis = System.currentTimeMillis()
        val currentTime = if (isSeconds) nowMillis / 1000 else nowMillis
        val targetTimeMillis = if (isSeconds) targetTimestamp * 1000 else targetTimestamp

        Log.d(TAG, "⚠ target time timestamp value === $targetTimestamp (${targetTimestamp.toString().length} digits)")
        Log.d(TAG, "⚠ current time timestamp value === $currentTime (${currentTime.toString().length} digits)")
        Log.d(TAG, "⚠ target format === ${if (isSeconds) "seconds" else "milliseconds"}")

        // Worked example: target 1000000000 (10 digits, seconds) becomes 1000000000000 ms. With
        // nowMillis at 999999400000, delay is 600000 ms, logged as 600s (10m).
        val delay = targetTimeMillis - nowMillis

        if (delay < 0) {
            Log.w(TAG, "⚠️ Target timestamp is in the past. Scheduling immediately.")
        }

        // A target in the past gets delay 0, so the work runs as soon as its constraints allow.
        val safeDelay = maxOf(0L, delay)
        // The default id comes from the raw timestamp. Two calls with the same timestamp and no
        // taskId share one unique name, and the second replaces the first.
        val actualTaskId = taskId ?: "timer_${targetTimestamp}"

        Log.d(TAG, "⏰ Scheduling one-time timer: $actualTaskId")
        Log.d(TAG, "📅 Target time: $targetTimestamp")
        Log.d(TAG, "📅 Current time: $currentTime")
        Log.d(TAG, "⏱️ Delay: ${safeDelay / 1000}s (${safeDelay / 60000}m)")

        return try {
            val constraints = createDefaultConstraints(requireNetwork)
            // schedule_time is stored in the target's unit, so it is seconds whenever the target
            // was given in seconds.
            val data = workDataOf(
                *taskData.orEmpty().toList().toTypedArray(),
                "task_type" to "onetime_timer",
                "target_timestamp" to targetTimestamp,
                "task_id" to actualTaskId,
                "schedule_time" to currentTime,
            )

            // The task id is also added as a tag. getAllActiveOneTimeTimers uses it to recover the
            // id when outputData lacks "task_id".
            val oneTimeWork = OneTimeWorkRequestBuilder<DailyTaskWorker>()
                .setInitialDelay(safeDelay, TimeUnit.MILLISECONDS)
                .addTag("onetime_scheduler")
                .addTag("onetime_scheduled")
                .addTag(actualTaskId)
                .setConstraints(constraints)
                .setInputData(data)
                .build()

            // REPLACE cancels any existing work with this name, even while it is running, before
            // enqueueing the new request.
            WorkManager.getInstance(context).enqueueUniqueWork(
                actualTaskId,
                ExistingWorkPolicy.REPLACE,
                oneTimeWork
            )

            Log.d(TAG, "✅ One-time timer scheduled successfully: $actualTaskId")
            actualTaskId
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to schedule one-time timer: $actualTaskId", e)
            throw e
        }
    }

    /**
     * Cancel one-time timer
     */
    fun cancelOneTimeTimer(context: Context, taskId: String) {
        try {
            // Cancels by unique name only, so the id must be the one returned by
            // scheduleOneTimeAt.
            WorkManager.getInstance(context).cancelUniqueWork(taskId)
            Log.d(TAG, "🛑 Cancelled one-time timer: $taskId")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to cancel one-time timer: $taskId", e)
        }
    }

    /**
     * Cancel all one-time timers
     */
    fun cancelAllOneTimeTimers(context: Context) {
        try {
            // Every request built by scheduleOneTimeAt carries this tag, so all of them are
            // cancelled whatever their ids.
            WorkManager.getInstance(context).cancelAllWorkByTag("onetime_scheduler")
            Log.d(TAG, "🛑 Cancelled all one-time timers")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to cancel all one-time timers", e)
        }
    }

    /**
     * Get one-time timer status
     */
    fun getOneTimeTimerStatus(context: Context, taskId: String): OneTimeTimerStatus? {
        return try {
            val workInfos = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork(taskId)
                .get()

            workInfos.firstOrNull()?.let { workInfo ->
                val targetTimestamp = workInfo.outputData.getLong("target_timestamp", 0L)
                val scheduleTime = workInfo.outputData.getLong("schedule_time", 0L)
                // Values come from outputData. A missing "target_timestamp" reads as 0, which
                // makes the difference negative, and maxOf then reports 0.
                val timeUntilExecution = targetTimestamp - System.currentTimeMillis()

                OneTimeTimerStatus(
                    taskId = taskId,
                    state = workInfo.state.name,
                    isActive = workInfo.state == WorkInfo.State.ENQUEUED ||
                            workInfo.state == WorkInfo.State.RUNNING,
                    targetTimestamp = targetTimestamp,
                    scheduleTime = scheduleTime,
                    timeUntilExecution = maxOf(0L, timeUntilExecution),
                    executionCount = workInfo.runAttemptCount
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to get one-time timer status: $taskId", e)
            null
        }
    }

    /**
     * Get all active one-time timers
     */
    fun getAllActiveOneTimeTimers(context: Context): List<OneTimeTimerStatus> {
        return try {
            val allWorkInfos = WorkManager.getInstance(context)
                .getWorkInfosByTag("onetime_scheduler")
                .get()

            // The id comes from "task_id" in outputData, else from the first tag that is not one
            // of the fixed tags or the worker class name WorkManager adds, else "unknown". Each
            // entry triggers another blocking lookup by unique name. Null results are dropped by
            // mapNotNull and inactive ones by the filter.
            allWorkInfos.mapNotNull { workInfo ->
                val taskId = workInfo.outputData.getString("task_id")
                    ?: workInfo.tags.firstOrNull {
                        it !in setOf("onetime_scheduler", "onetime_scheduled", DailyTaskWorker::class.java.name)
                    }
                    ?: "unknown"
                getOneTimeTimerStatus(context, taskId)
            }.filter { status ->
                status.isActive
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to get active one-time timers", e)
            emptyList()
        }
    }

    /**
     * Create default constraints
     */
    fun createDefaultConstraints(requireNetwork: Boolean = true): Constraints {
        // Battery, charging and idle are explicitly not required, so the network is the only
        // optional constraint. With requireNetwork false, the work has no constraints at all.
        return Constraints.Builder().apply {
            if (requireNetwork) {
                setRequiredNetworkType(NetworkType.CONNECTED)
            }
            setRequiresBatteryNotLow(false)
            setRequiresCharging(false)
            setRequiresDeviceIdle(false)
        }.build()
    }

    /**
     * Create periodic work request with custom settings
     */
    inline fun <reified T : CoroutineWorker> createPeriodicRequest(
        tag: String,
        interval: Long,
        timeUnit: TimeUnit,
        inputData: Data,
        requireNetwork: Boolean = true
    ): PeriodicWorkRequest {
        // Unlike startPeriodicTimer, this request has no initial delay and is not enqueued; the
        // caller must enqueue it.
        return PeriodicWorkRequestBuilder<T>(interval, timeUnit)
            .addTag(tag)
            .setInputData(inputData)
            .setConstraints(createDefaultConstraints(requireNetwork))
            .build()
    }

    /**
     * Cancel all scheduled tasks
     */
    suspend fun cancelAllScheduledTasksWithContext(context: Context) {
        Log.d(TAG, "🛑 Cancelling all scheduled tasks")
        try {
            // Both calls catch and log their own exceptions, so a failure cancelling the one-time
            // timers does not prevent stopping the periodic timer.
            cancelAllOneTimeTimers(context)
            stopPeriodicTimer(context)
            Log.d(TAG, "✅ All scheduled tasks cancelled")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to cancel all scheduled tasks", e)
        }
    }

    // No-op: scheduling here needs a Context, see scheduleOneTimeAt
    override suspend fun scheduleNextCheck(timestamp: Long) {

    }

    // No-op: cancelling here needs a Context, see cancelAllScheduledTasksWithContext
    override suspend fun cancelAllScheduledTasks() {

    }

}
