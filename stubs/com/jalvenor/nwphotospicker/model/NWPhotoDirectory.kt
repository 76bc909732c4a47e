// Stand-in for the in-house nwphotospicker library's photo folder (not in the tree).
package com.jalvenor.nwphotospicker.model

class NWPhotoDirectory(val name: String?, val medias: List<NWMedia>) {
    val coverPath: String? get() = medias.firstOrNull()?.path
}
