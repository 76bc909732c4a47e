/*
 * Switches the activity's input view to its loading image; the body matches the camera action.
 */
package com.example.cca.view_ver_2.new_chat

internal class GalleryLoadingAction(private val activity: NewChatActivity) {
    fun run(){
        val image = activity.binding.viewInput
        image.showLoadingImage()
    }
}
