/*
 * Holds values in one shared in-memory map, each stamped with the time it was stored, for later
 * lookup by key.
 */
package com.example.cca.manager.daily_manager

object ApiCacheManager {
    private const val CACHE_DURATION = 300000L // 5 phút

    private val cache = mutableMapOf<String, Pair<Any, Long>>()

    fun <T: Any> getCached(key: String, type: Class<T>): T? {
        val cached = cache[key]
        // Stale entries return null but stay in the map until that key is overwritten.
        return if (cached != null && System.currentTimeMillis() - cached.second < CACHE_DURATION) {
            type.cast(cached.first)
        } else null
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> putCache(key: String, value: T) {
        cache[key] = (value to System.currentTimeMillis()) as Pair<Any, Long>
    }
}
