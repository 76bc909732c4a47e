package com.example.cca.manager.daily_manager

import android.util.Log
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Billing operations manager.
 * Serializes billing operations and queues them while another one is running.
 */
object BillingOperationManager {
    private const val TAG = "BillingOperationManager"
    
    /**
     * Billing operation state
     */
    sealed class BillingState {
        object IDLE : BillingState()
        object CONNECTING : BillingState()
        object OPERATING : BillingState()
        object ERROR : BillingState()
    }
    
    /**
     * Queued billing operation
     */
    data class BillingOperation(
        val id: String,
        val operation: suspend () -> Unit,
        val priority: Int = 0,
        val timestamp: Long = System.currentTimeMillis()
    )
    
    private var currentState: BillingState = BillingState.IDLE
    private val operationQueue = mutableListOf<BillingOperation>()
    private val mutex = Mutex()
    
    /**
     * Executes a billing operation, queuing it if another one is in progress.
     * @param operationId operation ID
     * @param operation operation to run
     * @param priority queue priority (higher number runs first)
     * @param timeoutMs timeout per attempt in milliseconds
     * @param maxRetries maximum number of attempts
     */
    suspend fun executeBillingOperation(
        operationId: String,
        operation: suspend () -> Unit,
        priority: Int = 0,
        timeoutMs: Long = 30000L,
        maxRetries: Int = 3
    ) {
        // Anything that is not a daily background check clears the pending queue
        if (!operationId.startsWith("daily_check_")) {
            Log.w(TAG, "\ud83d\ude80 User-initiated action detected: $operationId - clearing background queue")
            // This clear runs before the mutex is taken, so operations queued by background daily
            // checks are dropped even when this call ends up queued itself.
            clearQueue()
        }
        
        mutex.withLock {
            when (currentState) {
                BillingState.IDLE -> {
                    // Idle, run the operation directly
                    currentState = BillingState.OPERATING
                    executeOperationWithRetry(operationId, operation, maxRetries, timeoutMs)
                }
                
                BillingState.ERROR -> {
                    // Error state also runs the operation directly
                    Log.w(TAG, "\u26a0\ufe0f Billing in error state, retrying: $operationId")
                    currentState = BillingState.OPERATING
                    executeOperationWithRetry(operationId, operation, maxRetries, timeoutMs)
                }
                
                BillingState.OPERATING, BillingState.CONNECTING -> {
                    // Another operation is running, queue this one
                    Log.w(TAG, "\u26a0\ufe0f Billing operation in progress, queuing: $operationId")
                    // The caller returns as soon as the operation is queued. It runs later, only
                    // after the current operation succeeds, and any failure is thrown in that
                    // later context.
                    queueOperation(operationId, operation, priority)
                }
            }
        }
    }
    
    /**
     * Runs the operation with a timeout, retrying on failure
     */
    private suspend fun executeOperationWithRetry(
        operationId: String,
        operation: suspend () -> Unit,
        maxRetries: Int,
        timeoutMs: Long
    ) {
        var retryCount = 0
        
        // With maxRetries of zero or less the loop body never runs, the state stays OPERATING and
        // nothing is logged or thrown.
        while (retryCount < maxRetries) {
            try {
                withTimeout(timeoutMs) {
                    operation()
                }
                Log.d(TAG, "\u2705 Operation completed: $operationId")
                // The state has to be IDLE before processQueue is called, since processQueue
                // returns without running anything unless the state is IDLE.
                currentState = BillingState.IDLE
                processQueue()
                return
            } catch (e: TimeoutCancellationException) {
                Log.w(TAG, "\u23f1\ufe0f Operation timeout (attempt ${retryCount + 1}): $operationId")
                retryCount++
                if (retryCount >= maxRetries) {
                    currentState = BillingState.ERROR
                    // After the last attempt the state is left at ERROR and the exception is
                    // rethrown. The next call in the ERROR state still runs directly instead of
                    // queuing.
                    throw e
                }
            } catch (e: Exception) {
                Log.e(TAG, "\u274c Operation failed (attempt ${retryCount + 1}): $operationId", e)
                retryCount++
                if (retryCount >= maxRetries) {
                    currentState = BillingState.ERROR
                    throw e
                }
            }
        }
    }
    
    /**
     * Adds an operation to the queue
     */
    private fun queueOperation(
        operationId: String,
        operation: suspend () -> Unit,
        priority: Int
    ) {
        val queuedOperation = BillingOperation(operationId, operation, priority)
        operationQueue.add(queuedOperation)
        
        // Sort by priority (descending)
        operationQueue.sortByDescending { it.priority }
        
        Log.d(TAG, "\ud83d\udccb Queued operation: $operationId (priority: $priority)")
        Log.d(TAG, "\ud83d\udcca Queue size: ${operationQueue.size}")
    }
    
    /**
     * Runs the next queued operation if idle
     */
    private suspend fun processQueue() {
        // The queue advances one step per successful completion, and each completion starts the
        // next entry.
        if (operationQueue.isEmpty() || currentState != BillingState.IDLE) {
            return
        }
        
        // The head is the highest priority entry because the list is kept sorted descending on
        // every insert.
        val nextOperation = operationQueue.removeAt(0)
        Log.d(TAG, "\ud83d\udd04 Processing queued operation: ${nextOperation.id}")
        
        mutex.withLock {
            currentState = BillingState.OPERATING
            // Queued operations always run with three attempts of 3000 ms each, whatever timeout
            // and retry count their caller passed in.
            executeOperationWithRetry(
                operationId = nextOperation.id,
                operation = nextOperation.operation,
                maxRetries = 3,
                timeoutMs = 3000L
            )
        }
    }
    
    /**
     * Returns the current state
     */
    fun getCurrentState(): BillingState = currentState
    
    /**
     * Returns the number of queued operations
     */
    fun getQueueSize(): Int = operationQueue.size
    
    /**
     * Clears the queue
     */
    fun clearQueue() {
        operationQueue.clear()
        Log.d(TAG, "\ud83e\uddf9 Queue cleared")
    }
    
    /**
     * Force reset state
     */
    fun forceResetState() {
        Log.w(TAG, "\u26a0\ufe0f Force resetting BillingOperationManager state")
        currentState = BillingState.IDLE
        operationQueue.clear()
    }
    
    /**
     * Safe cleanup
     */
    fun safeCleanup() {
        try {
            // Clear the queue
            clearQueue()
            
            // Force a reset if the state is not IDLE
            if (currentState != BillingState.IDLE) {
                // The queue was already emptied above, so forceResetState only changes the state
                // here.
                Log.w(TAG, "\u26a0\ufe0f Resetting stuck billing state: $currentState")
                forceResetState()
            }
            
            Log.d(TAG, "\u2705 BillingOperationManager cleanup completed")
        } catch (e: Exception) {
            Log.e(TAG, "\u274c Error during BillingOperationManager cleanup", e)
            // Cleanup errors still end in IDLE with an empty queue.
            forceResetState()
        }
    }
}
