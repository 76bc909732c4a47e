/*
 * Holds constants for scheduling daily tasks: a renewal limit, durations in milliseconds, and tags
 * and names for one-time and periodic work.
 */
package unnamed

object DailyTaskConstants {
    const val MAX_RENEWAL_COUNT = 4
    /**
     * Seven days is 7 × 86400000 = 604800000 ms.
     */
    const val WEEKLY_SUBSCRIPTION_DURATION = 7 * 86400000L
    const val HOUR_24_MILLISECONDS_DURATION = 86400000L
    const val PERIODIC_TAG = "periodic_scheduler"
    const val ONETIME_TAG = "onetime_scheduler"
    const val TASK_ONETIME = "onetime_timer"
    const val TASK_PERIODIC = "periodic_timer"
    const val PERIODIC_WORK_NAME = "periodic_timer"
}
