package com.example.cca.manager

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * A callback that resumes a suspended call with the value it receives. The code tells the
 * callbacks of one call apart (e.g. success and error); a continuation is resumed only once.
 */
class ContinuationCallback(
    private val continuation: CancellableContinuation<Any?>,
    val code: Int
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (continuation.isActive) continuation.resume(result)
    }
}
