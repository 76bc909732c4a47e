/*
 * Holds one attachment menu entry: id, title and icon drawable.
 */
package com.example.cca.thirdparty.input_view.attachment

import androidx.annotation.DrawableRes

data class AttachmentMenuItem(
    val id: Int,
    val title: String,
    @DrawableRes val iconRes: Int
)
