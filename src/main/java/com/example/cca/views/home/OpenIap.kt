/*
 * Closes the drawer, then launches the purchase activity from the home activity.
 */
package com.example.cca.views.home

import android.content.Intent

import androidx.compose.material3.DrawerState

import com.example.cca.views.purchase.IapNewV2Activity

suspend fun openIap(drawerState: DrawerState, activity: HomeNewActivity) {
    drawerState.close()
    // An explicit intent names the target activity class directly.
    val intent = Intent(activity, IapNewV2Activity::class.java)
    activity.startActivity(intent)
}
