/*
 * A queued receive that, once its resume succeeds, passes onUndelivered and its element to s_2.B
 * and hands any non-null result, with the continuation context, to e_2.p.
 */
package app.channel

import common.CancellableContinuation

class UndeliveredReceive<E : Any>(
    element: Any?,
    cont: CancellableContinuation<E?>,
    val onUndelivered: (value: E?) -> Unit
) : QueuedElement<E>(element, cont) {
    override fun tryResumeReceive(): Boolean {
        // If the base class refuses the resume, false is returned and onUndelivered is never
        // involved.
        if (!super.tryResumeReceive()) return false
        completeResumeReceive()
        return true
    }

    override fun completeResumeReceive() {
        val context = cont.context
        kotlin.jvm.internal.s_2.B(onUndelivered, element, null)?.let {
            com.bumptech.glide.e_2.p(context, it)
        }
    }
}
