// Stand-in for the in-house nwphotospicker library's adapter listeners (not in the tree).
package com.jalvenor.nwphotospicker.adapter

import com.jalvenor.nwphotospicker.model.NWMedia
import com.jalvenor.nwphotospicker.model.NWPhotoDirectory

interface NWFolderAdapterInterface {
    fun onClickFolder(folder: NWPhotoDirectory)
}

interface NWPhotosAdapterInterface {
    fun onClickPhoto(media: NWMedia)
}
