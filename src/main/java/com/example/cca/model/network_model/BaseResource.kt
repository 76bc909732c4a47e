/*
 * Wraps an API result in a status, with an optional payload, error and paging fields. The nested
 * Loading, Success and Error subclasses each fix the status and set only the fields that case
 * needs, leaving the rest at their defaults.
 */
package com.example.cca.model.network_model

open class BaseResource<out T>(
    var status: ApiStatus,
    val code: Int = 0,
    val message: String = "",
    val data: T? = null,
    val type: String = "unknown_error",
    val has_more_page: Boolean = false,
    val next_page_url: String = "",
    val error: ErrorModel? = null
) {
    class Loading<out T>(data: T? = null) :
        BaseResource<T>(
            status = ApiStatus.LOADING,
            data = data
        )

    class Success<out T>(data: T) :
        BaseResource<T>(
            status = ApiStatus.SUCCESS,
            data = data
        )

    /**
     * Without an explicit error argument, error falls back to ErrorModel.unknown().
     */
    class Error<out T>(
        error: ErrorModel? = ErrorModel.unknown(),
        data: T? = null,
        message: String = ""
    ) :
        BaseResource<T>(
            status = ApiStatus.ERROR,
            message = message,
            data = data,
            error = error
        )
}
