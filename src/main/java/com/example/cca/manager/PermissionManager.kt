package com.example.cca.manager

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the runtime permissions of the microphone, camera, photos and notifications. Each
 * request answers its callback once: at once when already granted (or not needed on this Android
 * version), else from the activity's onRequestPermissionsResult, which is forwarded here.
 */
class PermissionManager(private val activity: Activity) {

    private val pendingCallbacks = mutableMapOf<Int, (Boolean) -> Unit>()

    fun requestAudioPermission(callback: (Boolean) -> Unit) {
        request(REQUEST_AUDIO, arrayOf(Manifest.permission.RECORD_AUDIO), callback)
    }

    fun requestCameraPermission(callback: (Boolean) -> Unit) {
        request(REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), callback)
    }

    fun requestGalleryPermission(callback: (Boolean) -> Unit) {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        request(REQUEST_GALLERY, arrayOf(permission), callback)
    }

    fun requestNotificationPermission(callback: (Boolean) -> Unit) {
        // Notifications need no runtime permission before Android 13.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            callback(true)
            return
        }
        request(REQUEST_NOTIFICATION, arrayOf(Manifest.permission.POST_NOTIFICATIONS), callback)
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val callback = pendingCallbacks.remove(requestCode) ?: return
        // An empty result means the request was interrupted, which counts as not granted.
        callback(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }

    private fun request(requestCode: Int, permissions: Array<String>, callback: (Boolean) -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback(true)
            return
        }
        pendingCallbacks[requestCode] = callback
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }

    companion object {
        private const val REQUEST_AUDIO = 2001
        private const val REQUEST_CAMERA = 2002
        private const val REQUEST_GALLERY = 2003
        private const val REQUEST_NOTIFICATION = 2004
    }
}
