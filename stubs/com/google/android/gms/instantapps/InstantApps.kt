// Stand-in for Play Services Instant Apps (play-services-instantapps is not served on Maven Central): the app always runs installed, never as an instant app, so there is no install prompt to show.
package com.google.android.gms.instantapps

import android.app.Activity
import android.content.Intent

object InstantApps {
    /** An installed app has nothing left to install: no prompt is shown, the caller goes on to the store page itself. */
    @JvmStatic
    fun showInstallPrompt(activity: Activity, postInstallIntent: Intent?, requestCode: Int, referrer: String?) = Unit
}
