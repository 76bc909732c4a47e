/*
 * Runs suspend operations that share a string key one at a time, using a Mutex per key held in a
 * shared concurrent map. Each caller still runs its own operation and gets its own result. The map
 * entry is dropped after the last caller that is holding or waiting on the mutex finishes.
 */
package com.example.cca.network.optimization

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 连接优化器
 * 
 * 提供请求去重功能：相同请求键的请求按顺序执行
 */
object ConnectionOptimizer {
    
    // 正在进行的请求缓存，用于请求去重
    private val ongoingRequests = ConcurrentHashMap<String, Mutex>()

    // Number of callers holding or waiting on each mutex
    private val mutexUsers = ConcurrentHashMap<Mutex, Int>()
    
    /**
     * 请求去重
     * 
     * 对相同的请求进行去重，避免重复调用
     * 
     * @param requestKey 请求的唯一键
     * @param operation 要执行的操作
     * @return 操作结果
     */
    suspend fun <T> executeWithDeduplication(
        requestKey: String,
        operation: suspend () -> T
    ): T {
        val mutex = ongoingRequests.compute(requestKey) { _, current ->
            (current ?: Mutex()).also { m -> mutexUsers.merge(m, 1) { a, b -> a + b } }
        }!!
        
        return try {
            mutex.withLock {
                operation()
            }
        } finally {
            // 如果没有其他等待的请求，清理缓存
            ongoingRequests.compute(requestKey) { _, current ->
                // Removal happens only when no caller holds or waits on this mutex.
                val remaining = mutexUsers.merge(mutex, -1) { a, b -> (a + b).takeIf { it > 0 } }
                if (remaining == null && current === mutex) null else current
            }
        }
    }
    
    /**
     * 生成请求键
     * 
     * @param endpoint API端点
     * @param params 请求参数
     * @return 请求键
     */
    fun generateRequestKey(endpoint: String, params: Map<String, Any?>): String {
        // Sorting by key makes the result independent of map order, e.g. endpoint "/chat" with
        // {b=2, a=1} gives "/chat?a=1&b=2".
        val paramStr = params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        return "$endpoint?$paramStr"
    }
    
    /**
     * 清理正在进行的请求缓存
     */
    fun clearOngoingRequests() {
        ongoingRequests.clear()
    }
}
