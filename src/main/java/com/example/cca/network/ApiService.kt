package com.example.cca.network

import retrofit2.Response

// Reads the error body through a peeked source so the body itself stays unconsumed
fun Response<*>.getErrorBodyString(): String? {
    // Falls back to UTF-8 when the body declares no charset.
    return errorBody()?.source()?.peek()?.readString(errorBody()?.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8)
}
