/*
 * Maps a list index to its item's content type, letting an item-based lambda serve as an
 * index-based one.
 */
package com.example.cca.thirdparty.input_view.compose

import com.example.cca.thirdparty.input_view.model.PickerItem

class PickerItemContentTypeMapper(
    private val contentType: (Any) -> Any?,
    private val items: List<PickerItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
