/*
 * Wraps a result with its status, optional data and optional error. Each of the three nested
 * subclasses fixes the status and passes on only data, or error and data, so code stays 0 and
 * message stays empty.
 */
package com.example.cca.model

open class BaseResource<out T>(
    var status: ApiStatus, val code: Int = 0,
    val message: String = "",
    val data: T? = null,
    val has_more_page: Boolean = false,
    val error: ErrorResource? = null
) {


    class Loading<out T>(data: T? = null) : BaseResource<T>(ApiStatus.LOADING, data = data)

    class Error<out T>(error: ErrorResource? = null, data: T? = null) :
        BaseResource<T>(ApiStatus.ERROR, error = error, data = data)

    class Success<out T>(data: T?) : BaseResource<T>(ApiStatus.SUCCESS, data = data)
}
