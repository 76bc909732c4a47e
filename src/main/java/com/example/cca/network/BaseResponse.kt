/*
 * Generic response wrapper: status flag, message text and optional payload.
 */
package com.example.cca.network

class BaseResponse<T>(
    val status: Boolean = false,
    val message : String = "",
    val data : T? = null
)
