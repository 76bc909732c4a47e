/*
 * Turns a nullable string into a text/plain OkHttp request body.
 */
package com.example.cca.network

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun String?.toRequestBodyString(): RequestBody? {
    // A null string gives a null result, not an empty body.
    return this?.toRequestBody("text/plain".toMediaTypeOrNull())
}
