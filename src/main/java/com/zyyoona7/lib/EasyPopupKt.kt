/*
 * Builds a popup through createPopup and returns it cast, unchecked, to the requested type T.
 */
@file:JvmName("EasyPopupKt")

package com.zyyoona7.lib

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun <T : EasyPopup> EasyPopup.init(block: EasyPopup.() -> Unit): T = createPopup() as T
