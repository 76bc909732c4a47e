/*
 * Forwards Retrofit responses and failures to a wrapped callback until cancel() is called, after
 * which both are silently dropped and the reference to the wrapped callback is released.
 */
package com.example.cca.manager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class CancellableCallback<T>(callback: Callback<T>) : Callback<T> {
    private var canceled = false
    private var callback: Callback<T>?

    fun cancel() {
        canceled = true
        callback = null
    }

    init {
        this.callback = callback
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // After cancel, neither method reaches the wrapped callback, so it is never told that the
        // request ended.
        if (!canceled && callback != null) {
            callback!!.onResponse(call, response)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (!canceled && callback != null) {
            callback!!.onFailure(call, t)
        }
    }
}
