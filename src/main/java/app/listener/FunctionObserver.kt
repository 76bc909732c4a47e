/*
 * Adapts a one-argument Kotlin function to a LiveData Observer, and every kind behaves the same by
 * passing each value to the function. Equality and hash code come from the wrapped function, so
 * two wrappers around one function are equal. This lets a new wrapper match the registered one
 * when observers are looked up or removed.
 */
package app.listener

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val function: Function1<*, *>, val kind: Int) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        return when (kind) {
            // The unchecked cast assumes the function accepts any value. A function expecting a
            // narrower type fails on a mismatched value with ClassCastException.
            0 -> (function as Function1<Any?, Unit>).invoke(value)
            1 -> (function as Function1<Any?, Unit>).invoke(value)
            2 -> (function as Function1<Any?, Unit>).invoke(value)
            3 -> (function as Function1<Any?, Unit>).invoke(value)
            4 -> (function as Function1<Any?, Unit>).invoke(value)
            else -> (function as Function1<Any?, Unit>).invoke(value)
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean = when (kind) {
        // The other object must be both an Observer and a FunctionAdapter, so a plain Observer
        // never equals this wrapper.
        0 -> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        1 -> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        2 -> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        3 -> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        4 -> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        else -> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = when (kind) {
        0 -> function.hashCode()
        1 -> function.hashCode()
        2 -> function.hashCode()
        3 -> function.hashCode()
        4 -> function.hashCode()
        else -> function.hashCode()
    }
}
