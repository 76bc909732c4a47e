package com.example.cca.network

/**
 * The state of one request as a screen or manager sees it: loading, the data, or an error text.
 */
sealed class Resource<out T> {
    class Loading<out T> : Resource<T>()

    class Success<out T>(val data: T?) : Resource<T>()

    class Error<out T>(val message: String) : Resource<T>()
}
