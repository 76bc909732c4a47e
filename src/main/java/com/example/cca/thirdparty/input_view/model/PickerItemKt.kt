@file:JvmName("PickerItemKt")

package com.example.cca.thirdparty.input_view.model

/**
 * Helper function to create a PickerItem instance representing an oversized file.
 *
 * @return A PickerItem instance indicating an oversized file.
 */
fun overSize(): PickerItem = PickerItem(
    id = "over_size",
    name = "File quá lớn",
    extension = "",
    type = 0,
    path = "",
    mimeType = "",
    size = 0
)
