/*
 * Iterates a ReceiveChannel one element at a time by caching a single polled result in pending.
 * hasNext answers from that cache when it holds anything other than f_2.g. Otherwise it polls the
 * channel, and if that also gives f_2.g it suspends after enqueueing a ReceiveElement built with
 * this iterator. A Closed result ends iteration with false when closeCause is null and throws
 * getError() otherwise. next returns the cached element and resets pending to f_2.g, so each next
 * must follow a hasNext that returned true.
 */
package app.channel

import com.bumptech.glide.f_2
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ChannelIterator<E>(
    val channel: ReceiveChannel<E>
) {
    /**
     * Shared by hasNext, the slow path and next; it starts as f_2.g, so the first hasNext always
     * goes to the channel.
     */
    var pending: Any? = f_2.g

    suspend operator fun hasNext(): Boolean {
        return if (pending !== f_2.g) {
            if (pending is Closed<*>) {
                val token = pending as Closed<*>
                if (token.closeCause != null) throw token.getError()
                false
            } else true
        } else {
            hasNextSlowPath()
        }
    }

    private suspend fun hasNextSlowPath(): Boolean {
        // Read the next element from the underlying channel.
        pending = channel.pollInternal()
        if (pending !== f_2.g) {
            return if (pending is Closed<*>) {
                val token = pending as Closed<*>
                if (token.closeCause != null) throw token.getError()
                false
            } else true
        }

        // Suspend until either receive or close from the channel
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val cont = f_2.s(uCont.intercepted())
            val receive = ReceiveElement(this, cont)
            while (true) {
                // When enqueueReceive refuses the receive, the loop polls again and repeats until
                // the receive is queued, a Closed arrives, or a value is polled.
                if (channel.enqueueReceive(receive)) {
                    // enqueued
                    cont.removeOnCancellation(ReceiveCancellationHandler(channel, receive))
                    break
                }
                // hm... something is not right. try to poll
                val result = channel.pollInternal()
                // Stored before resuming so that next returns this value after hasNext resumes
                // with true, or throws for a Closed.
                pending = result
                if (result is Closed<*>) {
                    if (result.closeCause == null) {
                        cont.resume(false)
                    } else {
                        cont.resumeWithException(result.getError())
                    }
                    break
                }
                if (result !== f_2.g) {
                    // polled a value, can resume the consumer
                    val context = cont.context
                    // On cancellation the polled element is handed to the undelivered-element handler
                    val onCancellation: ((Throwable) -> Unit)? = channel.onUndeliveredElement?.let { onUndelivered ->
                        { _: Throwable ->
                            kotlin.jvm.internal.s_2.B(onUndelivered, result, null)?.let {
                                com.bumptech.glide.e_2.p(context, it)
                            }
                        }
                    }
                    cont.resumeWithMode(true, cont.resumeMode, onCancellation)
                    break
                }
            }
            cont.getResult()
        }
    }

    @Suppress("UNCHECKED_CAST")
    public operator fun next(): E {
        // Read already polled value or throw the close error
        if (pending is Closed<*>)
            // Unlike hasNext, next throws for any Closed, including one whose closeCause is null.
            throw (pending as Closed<*>).getError() // throws
        if (pending === f_2.g)
            // Also reached when next is called twice after one hasNext, because a successful next
            // resets the cache.
            error("'hasNext' should be called prior to 'next' invocation")
        val result = pending as E
        pending = f_2.g
        return result
    }
}
