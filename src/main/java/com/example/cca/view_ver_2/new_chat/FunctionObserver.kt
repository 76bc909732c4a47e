/*
 * Wraps a lambda as a LiveData Observer, passing each changed value, null included, straight to
 * it.
 */
package com.example.cca.view_ver_2.new_chat

import androidx.lifecycle.Observer

internal class FunctionObserver(private val function: (value: Any?) -> Unit) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

}
