/*
 * Handles the home menu's four feature entries. Camera and gallery go through the same gates: log
 * the click, send non-purchasers to the purchase screen, request the matching permission, then ask
 * for confirmation first if Gemini is not the current model. A refused permission shows the
 * denied-permission popup, with true for camera and false for gallery. Text-to-image and tutorial
 * only log the click and start their activities, with no purchase or permission check.
 */
package com.example.cca.views.Home.HomeV3

import android.content.Intent
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.Home.HomeV3.Menu.MenuFeatureInterface
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import com.example.cca.views.Home.MoreFeature.Tutorial.TutorialActivity

class MenuFeatureHandler(private val activity: HomeV3Activity) : MenuFeatureInterface {
    override fun didSelectedCamera() {
        ChatAnalytics.clickButton("open_camera")
        if (AppPreferences.isPurchased()) {
            activity.requestCameraPermissionsApp { isGranted ->
                if (isGranted) {
                    // Opening the camera is passed as the popup's callback, so
                    // popupConfirmModelGemini decides when it runs.
                    if (!AppPreferences.isGemini()) {
                        activity.popupConfirmModelGemini(true) {
                            activity.openCamera()
                        }
                    } else {
                        activity.openCamera()
                    }
                } else {
                    activity.popupDeniedPermission(true)
                }
            }
        } else {
            // Camera and gallery both pass false here, so non-purchasers reach the same purchase
            // flow from either entry.
            activity.gotoIap(false)
        }
    }

    override fun didSelectedGallery() {
        ChatAnalytics.clickButton("open_gallery")
        if (AppPreferences.isPurchased()) {
            activity.requestGalleryPermissionsApp { isGranted ->
                if (isGranted) {
                    if (!AppPreferences.isGemini()) {
                        activity.popupConfirmModelGemini(true) {
                            activity.openGallery()
                        }
                    } else {
                        activity.openGallery()
                    }
                } else {
                    activity.popupDeniedPermission(false)
                }
            }
        } else {
            activity.gotoIap(false)
        }
    }

    override fun didSelectedTextToImage() {
        ChatAnalytics.clickButton("prompt_image")
        activity.startActivity(Intent(activity, EditActivity::class.java))
    }

    override fun didSelectedTutorial() {
        ChatAnalytics.clickButton("prompt_image_tutorial")
        val tutorialIntent = Intent(activity, TutorialActivity::class.java)
        activity.startActivity(tutorialIntent)
    }
}
