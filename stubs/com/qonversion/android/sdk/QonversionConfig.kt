// Stand-in for the Qonversion SDK's QonversionConfig (SDK not served): holds what the app configures.
package com.qonversion.android.sdk

import android.content.Context
import com.qonversion.android.sdk.dto.QEnvironment
import com.qonversion.android.sdk.dto.QLaunchMode
import com.qonversion.android.sdk.dto.entitlements.QEntitlementsCacheLifetime

/**
 * Only stores the settings, defaulting to Production and a two-week entitlements cache; build
 * prefers the application context.
 */
class QonversionConfig(
    val context: Context,
    val projectKey: String,
    val launchMode: QLaunchMode,
    val environment: QEnvironment,
    val entitlementsCacheLifetime: QEntitlementsCacheLifetime
) {
    class Builder(
        private val context: Context,
        private val projectKey: String,
        private val launchMode: QLaunchMode
    ) {
        private var environment = QEnvironment.Production
        private var cacheLifetime = QEntitlementsCacheLifetime.TwoWeeks

        fun setEnvironment(environment: QEnvironment) = apply { this.environment = environment }

        fun setEntitlementsCacheLifetime(lifetime: QEntitlementsCacheLifetime) = apply { cacheLifetime = lifetime }

        fun build() = QonversionConfig(context.applicationContext ?: context, projectKey, launchMode, environment, cacheLifetime)
    }
}
