package com.example.cca.views.Settings.Profile

/**
 * What GalleryDialogFragment reports back: the user chose the camera or the gallery.
 */
interface GalleryDialogInterface {
    fun cameraAction()
    fun galleryAction()
}
