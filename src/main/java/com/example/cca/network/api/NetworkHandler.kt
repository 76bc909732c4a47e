/*
 * Turns Retrofit responses and caught exceptions into BaseResource values, so callers get either
 * the response body marked SUCCESS or a BaseResource.Error carrying an ErrorModel. handleResponse
 * hands off to handleResult, which branches on the success range and the exact status code.
 * Whenever a raw error string is available, it is parsed by mapError. mapError does not throw:
 * unparseable input becomes a bare Error.
 */
package com.example.cca.network.api

import android.util.Log
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.ErrorModel
import com.example.cca.network.getErrorBodyString
import com.google.gson.Gson
import retrofit2.Response

class NetworkHandler {

    private val TAG = "NetworkHandler"

    /**
     * The error text is built with toString() on a nullable value, so JSON with no error message
     * yields the literal text "null", and a missing type becomes "unknown_error".
     */
    fun <T> mapError(errorBody: String?): BaseResource<T> {
        return try {
            if (errorBody != null) {
                // [errorBody] is statusErrorResponse.errorBody().string() from failed HTTP
                // request.
                // It may or may not be an BaseResource JSON object,so we parse it manually
                // into an BaseResource instance.
                val apiResponseBase = Gson().fromJson(errorBody, BaseResource::class.java)

                // Gson returns null for empty or whitespace-only input, so an errorBody of "" ends
                // up as a plain BaseResource.Error().
                if (apiResponseBase != null) {
                    BaseResource.Error(
                        ErrorModel(
                            apiResponseBase.error?.message.toString(),
                            type = apiResponseBase.error?.type ?: "unknown_error"
                        ),
                        message = if (apiResponseBase.message ?.isNotEmpty() == true)
                            apiResponseBase.message
                        else
                            "")
                } else {
                    BaseResource.Error()
                }
            } else {
                BaseResource.Error()
            }
        } catch (e: Exception) {
            // Malformed JSON makes Gson throw, and the failure is logged and turned into an Error
            // instead of escaping to the caller.
            Log.e(TAG, "Error while mapping: ${e.message}")
            BaseResource.Error()
        }
    }

    private fun <T> handleResult(result: Response<BaseResource<T>>): BaseResource<T> {
        if (result.isSuccessful) {
            // Read before the code check so that both the 200 path and the other 2xx path can fall
            // back to it.
            val errorBodyString = getErrorBodyString(response = result)
            // isSuccessful covers 200–299, but only exactly 200 returns the body, so a 201 or 204
            // takes the else branch.
            return if (result.code() == 200) {
                val body = result.body()
                Log.e(TAG, "handleResult body ${body?.data} --- ${result.isSuccessful}")
                // The return inside apply is a non-local return that leaves handleResult with the
                // body itself, after its status is set in place.
                body?.apply {
                    status = ApiStatus.SUCCESS
                    return body
                } ?: if (errorBodyString == null) {
                    // The API responded 200 but with an empty or unparseable body.
                    BaseResource.Error(ErrorModel("Empty response body", "empty_response"))
                } else {
                    // errorBody may contain the raw JSON error, so we map it.
                    mapError(errorBodyString)
                }
            } else {
                // For a non-200 2xx, the body is serialized back to JSON and mapped as an error; a
                // null body serializes to "null", which Gson parses back to null, giving Error().
                if (errorBodyString == null) {
                    Log.e(TAG, "handleResult rsError == null ${result.body()}")
                    val rsError = try { Gson().toJson(result.body()) } catch (_: Exception) { "Response parsing failed" }
                    mapError(rsError)
                } else {
                    Log.e(TAG, "handleResult rsError 1 ${result.body()?.message}")
                    mapError(errorBodyString)
                }
            }
        } else {
            // Non-successful HTTP status code → errorBody contains the raw error JSON.
            Log.e(TAG, "Response not successful: ${result.code()}")

            // Reached for any code outside 200–299.
            val errorBodyString = getErrorBodyString(response = result)

            return if (errorBodyString == null) {
                Log.e(TAG, "handleResult rsError == null code != 200 ${result.code()}")
                // For example, a 404 with reason "Not Found" yields the message "HTTP 404: Not
                // Found".
                BaseResource.Error(ErrorModel("HTTP ${result.code()}: ${result.message()}", "http_error"))
            } else {
                Log.e(TAG, "Error body content: $errorBodyString")
                mapError(errorBodyString)
            }
        }
    }

    fun <T> handleResponse(result: Response<BaseResource<T>>): BaseResource<T> {
        return handleResult(result = result)
    }

    /**
     * Converts a thrown exception into an Error of type "network_exception"; when the exception
     * has no message, the message becomes "Network error".
     */
    fun <T> handleException(exception: Exception): BaseResource<T> {
        Log.e(TAG, "Network exception: ${exception.message}")
        return BaseResource.Error<T>(
            error = ErrorModel(
                message = exception.message ?: "Network error",
                type = "network_exception"
            )
        )
    }
}
