package com.example.cca.thirdparty.input_view.compose

/** Default content type lambda: yields no content type for any item. */
object PickerItemKeyNone : (Any) -> Any? {
    /**
     * Returning null means every item shares one content type.
     */
    override fun invoke(item: Any): Nothing? = null
}
