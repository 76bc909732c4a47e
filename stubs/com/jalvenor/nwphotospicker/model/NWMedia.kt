// Stand-in for the in-house nwphotospicker library's media item (not in the tree): one picked-or-not image on the device.
package com.jalvenor.nwphotospicker.model

class NWMedia(val path: String, var isSelected: Boolean = false)
