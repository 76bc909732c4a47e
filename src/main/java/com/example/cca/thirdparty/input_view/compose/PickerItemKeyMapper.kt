/*
 * Maps a list index to its item's key by applying the key lambda to that item.
 */
package com.example.cca.thirdparty.input_view.compose

import com.example.cca.thirdparty.input_view.model.PickerItem

class PickerItemKeyMapper(
    private val key: (Any) -> Any,
    private val items: List<PickerItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
