/*
 * Record of a picked item; path, MIME type and size are optional.
 */
package com.example.cca.thirdparty.input_view.model

data class PickerItem(
    val id: String,
    val name: String,
    val extension: String,
    val type: Int,
    val path: String = "",
    val mimeType: String = "",
    val size: Long = 0
)
