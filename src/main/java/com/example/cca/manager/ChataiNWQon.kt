/*
 * Sets up Qonversion. When CCARemoteConfig.switchQonAdjust equals 1, it reads the Adjust id in a
 * callback and stores it as a Qonversion user property. It then syncs entitlements and passes the
 * sync's Boolean result, or its failure, on to the caller.
 */
package com.example.cca.manager

import android.util.Log
import com.adjust.sdk.Adjust
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey

object ChataiNWQon {
    val tag = "ChataiNWQon"

    private fun integrationsAdjust(switchQonAdjust: Int) {
        if (switchQonAdjust == 1) {
            Adjust.getAdid { result ->
                Log.e("onAdidRead", "onAdidRead called $result")

                NWQonversion.shared.run {
                    setUserPropertyOnQonversion(QUserPropertyKey.AdjustAdId,result.toString())
                }
            }
        }
    }
    /**
     * Ham config Qonversion
     */
    fun configQonversion(onSuccess: (valueOSArray: Boolean) -> Unit, onError: () -> Unit) {
        integrationsAdjust(CCARemoteConfig.switchQonAdjust)

        // The sync starts without waiting for the Adjust id callback, so the user property may be
        // set after the sync has begun.
        NWQonversion.shared.syncUserEntitlementsOnLaunch(
            9965,
            onSuccess = {
                onSuccess(it)
            },
            onError = {
                onError()
            })
    }


}
