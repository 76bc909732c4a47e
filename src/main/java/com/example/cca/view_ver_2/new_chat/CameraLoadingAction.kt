/*
 * Switches the activity's input view to its loading image when run is called.
 */
package com.example.cca.view_ver_2.new_chat

internal class CameraLoadingAction(private val activity: NewChatActivity) {
    fun run(){
        val image = activity.binding.viewInput
        image.showLoadingImage()
    }
}
