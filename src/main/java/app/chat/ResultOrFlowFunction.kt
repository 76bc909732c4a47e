package app.chat

import com.example.cca.model.TextCompletions
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import u3.f1
import x3.r_2

/**
 * Two-argument function shared by two roles: kind 0 forwards a completion and its token count
 * to the wrapped callback; any other kind folds a flow collector's context element by element
 * and checks that emissions come from the collecting coroutine.
 */
class ResultOrFlowFunction(val target: Any?, val kind: Int) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    /**
     * The casts depend on kind: kind 0 expects a completion and a number, other kinds expect a
     * count and a context element.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any {
        when (kind) {
            0 -> {
                val textCompletions = first as TextCompletions
                val totalTokens = (second as Number).toInt()
                (target as Function2<TextCompletions, Int, Any?>).invoke(textCompletions, totalTokens)
                return Unit
            }
            else -> {
                var count = (first as Number).toInt()
                val element = second as CoroutineContext.Element
                val key = element.key
                val collectElement = (target as r_2<*>).d_2[key]
                // For the job element, walks up from the emitting job through internal scope
                // coroutines until it reaches the collecting job or a job of another type.
                if (key === n4.d.i) {
                    val collectJob = collectElement as f1?
                    var emissionParent = element as f1?
                    while (emissionParent != null) {
                        if (emissionParent === collectJob || emissionParent !is kotlinx.coroutines.internal.r_2<*>) {
                            break
                        }
                        emissionParent = emissionParent.C()?.parent
                    }
                    // Any other stopping point means the emission came from a coroutine other than
                    // the collector's, so it fails loudly.
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $emissionParent, expected child of $collectJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A job counts toward the total only when the collector has one.
                    return if (collectJob != null) count + 1 else count
                }
                // A mismatched element sets the count to Int.MIN_VALUE, so later increments cannot
                // bring it back to a matching total.
                if (element !== collectElement) {
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                return count
            }
        }
    }
}
