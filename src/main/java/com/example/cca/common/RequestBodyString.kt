package com.example.cca.common

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A plain-text multipart part holding value.
 */
fun toRequestBodyString(value: String): RequestBody = value.toRequestBody("text/plain".toMediaTypeOrNull())
