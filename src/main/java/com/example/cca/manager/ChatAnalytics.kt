/*
 * Maps a Qonversion subscription period unit to an AppsFlyer event name; only week and year units
 * get one, and any other unit or null gives null.
 */
package com.example.cca.manager

import com.qonversion.android.sdk.dto.products.QSubscriptionPeriod

fun subscriptionAppsFlyerEventName(periodUnit: QSubscriptionPeriod.Unit?): String? =
    when (periodUnit) {
        QSubscriptionPeriod.Unit.Week -> "weekly_sub"
        QSubscriptionPeriod.Unit.Year -> "yearly_sub"
        else -> null
    }
