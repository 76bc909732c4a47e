/*
 * Records a wall-clock start time per metric name and, on end, stores the elapsed milliseconds
 * against that name. Each duration is compared with an optional target, and the result is logged
 * as a pass or fail. Only names that have a recorded duration appear in the pass check, the text
 * report and the JSON export. Calls must pair start before end for the same name. The measure
 * helpers enforce that pairing around a block, and reset empties all stored times.
 */
package com.example.cca.utils

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Utility to track and log performance metrics during app startup
 */
object PerformanceMetrics {
    private const val TAG = "PerformanceMetrics"
    
    // Metric names
    const val METRIC_TOTAL_STARTUP = "total_startup"
    const val METRIC_SPLASH_TO_ROUTE = "splash_to_route"
    const val METRIC_REMOTE_CONFIG_INIT = "remote_config_init"
    const val METRIC_CACHE_READ = "cache_read"
    const val METRIC_APP_START = "app_start"
    
    // API call metrics
    const val METRIC_API_CHECK_STATUS = "api_check_status"
    const val METRIC_API_DEFAULT_SERVICES = "api_default_services"
    const val METRIC_API_SPLASH_OPEN = "api_splash_open"
    const val METRIC_API_QONVERSION = "api_qonversion"
    
    // Storage
    private val startTimes = ConcurrentHashMap<String, Long>()
    private val endTimes = ConcurrentHashMap<String, Long>()
    private val durations = ConcurrentHashMap<String, Long>()
    
    // Targets (in milliseconds)
    private val targets = mapOf(
        METRIC_TOTAL_STARTUP to 3000L,      // 3 seconds total
        METRIC_SPLASH_TO_ROUTE to 2500L,    // 2.5 seconds for routing
        METRIC_REMOTE_CONFIG_INIT to 1000L, // 1 second for remote config
        METRIC_CACHE_READ to 50L            // 50ms for cache reads
    )
    
    /**
     * Start tracking a metric
     */
    fun start(metricName: String) {
        val time = System.currentTimeMillis()
        // A second start for the same name overwrites the earlier time, so the duration is
        // measured from the latest start.
        startTimes[metricName] = time
        Log.d(TAG, "⏱️ START: $metricName at $time")
    }
    
    /**
     * End tracking a metric and log the duration
     */
    fun end(metricName: String) {
        val time = System.currentTimeMillis()
        endTimes[metricName] = time
        
        // The start time is kept after end, so a later end for the same name measures from the
        // same start again and replaces the stored duration.
        val startTime = startTimes[metricName]
        if (startTime != null) {
            val duration = time - startTime
            durations[metricName] = duration
            
            val target = targets[metricName]
            // For example, cache_read taking 60ms against its 50ms target gives FAIL here and also
            // triggers the warning below, while app_start has no target and gets only the info
            // mark.
            val status = when {
                target == null -> "ℹ️"
                duration <= target -> "✅ PASS"
                else -> "❌ FAIL"
            }
            
            Log.d(TAG, "⏱️ END: $metricName - Duration: ${duration}ms $status")
            
            if (target != null && duration > target) {
                Log.w(TAG, "⚠️ $metricName exceeded target! ${duration}ms > ${target}ms")
            }
        } else {
            Log.w(TAG, "⚠️ No start time found for $metricName")
        }
    }
    
    /**
     * Get duration for a metric
     */
    fun getDuration(metricName: String): Long? {
        return durations[metricName]
    }
    
    /**
     * Check if a metric passed its target
     */
    fun isPassing(metricName: String): Boolean {
        // A metric that never ended counts as not passing, even if it has no target.
        val duration = durations[metricName] ?: return false
        val target = targets[metricName] ?: return true // No target = always pass
        return duration <= target
    }
    
    /**
     * Get a formatted report of all metrics
     */
    fun getMetricsReport(): String {
        val report = StringBuilder()
        report.appendLine("📊 Performance Metrics Report")
        report.appendLine("=" .repeat(50))
        
        // ConcurrentHashMap iteration order is not insertion order, so report lines may not follow
        // the order metrics were recorded.
        for ((metric, duration) in durations) {
            val target = targets[metric]
            val status = when {
                target == null -> ""
                duration <= target -> "✅ PASS"
                else -> "❌ FAIL (target: ${target}ms)"
            }
            report.appendLine("$metric: ${duration}ms $status")
        }
        
        report.appendLine("=".repeat(50))
        // Metrics without targets are left out of both counts; for example, app_start plus
        // cache_read at 40ms gives 1/1.
        val passing = durations.keys.count { targets.containsKey(it) && isPassing(it) }
        val total = durations.keys.count { targets.containsKey(it) }
        report.appendLine("Summary: $passing/$total metrics passing")
        
        return report.toString()
    }
    
    /**
     * Log the metrics report
     */
    fun logReport() {
        Log.i(TAG, getMetricsReport())
    }
    
    /**
     * Reset all metrics
     */
    fun reset() {
        startTimes.clear()
        endTimes.clear()
        durations.clear()
        Log.d(TAG, "🔄 Metrics reset")
    }
    
    /**
     * Export metrics as JSON
     */
    fun exportAsJson(): String {
        // A metric with no target gets null for both target_ms and passing instead of a number or
        // boolean.
        val metricsList = durations.map { (metric, duration) ->
            val target = targets[metric]
            """
                {
                    "name": "$metric",
                    "duration_ms": $duration,
                    "target_ms": ${target ?: "null"},
                    "passing": ${if (target != null) duration <= target else "null"}
                }
            """.trimIndent()
        }
        
        // The timestamp is the time of export, not of any measurement.
        return """
            {
                "timestamp": ${System.currentTimeMillis()},
                "metrics": [
                    ${metricsList.joinToString(",\n")}
                ]
            }
        """.trimIndent()
    }
    
    /**
     * Convenience method to track a block of code
     */
    inline fun <T> measure(metricName: String, block: () -> T): T {
        // Because end runs in finally, a duration is still recorded when the block throws, and the
        // exception still propagates to the caller.
        start(metricName)
        try {
            return block()
        } finally {
            end(metricName)
        }
    }
    
    /**
     * Convenience method for suspend functions
     */
    suspend inline fun <T> measureSuspend(metricName: String, crossinline block: suspend () -> T): T {
        // The suspend block is called inline, so the timing covers any suspension inside it, not
        // just CPU time.
        start(metricName)
        try {
            return block()
        } finally {
            end(metricName)
        }
    }
}

/**
 * Extension function to easily track method execution time
 */
inline fun <T> trackPerformance(metricName: String, block: () -> T): T {
    // Delegates to measure, so the same start and end pairing and the same exception behaviour
    // apply.
    return PerformanceMetrics.measure(metricName, block)
}
