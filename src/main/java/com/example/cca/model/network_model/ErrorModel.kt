/*
 * Error value with a message, a type and a code defaulting to 404; unknown supplies a localized
 * generic message.
 */
package com.example.cca.model.network_model

import com.example.cca.R
import com.example.cca.thirdparty.getString
import java.io.Serializable

open class ErrorModel(
    val message: String?, val type: String?, val code: Int = 404
) : Serializable {
    class unknown : ErrorModel(
        getString(R.string.something_error), "unknown_error", 404
    )
}
