package com.example.cca.manager.purchase

import com.qonversion.android.sdk.dto.products.QProductType
import com.qonversion.android.sdk.dto.products.QSubscriptionPeriod

/**
 * The plan a paywall slot offers, in rising value.
 */
enum class PlanRole { WEEKLY, YEARLY, LIFETIME }

/**
 * One-time products are lifetime plans, yearly periods yearly plans; every other subscription,
 * trial or intro counts as the weekly plan.
 */
fun resolvePlanRole(type: QProductType, unit: QSubscriptionPeriod.Unit?): PlanRole = when {
    type == QProductType.InApp -> PlanRole.LIFETIME
    unit == QSubscriptionPeriod.Unit.Year -> PlanRole.YEARLY
    else -> PlanRole.WEEKLY
}

/** Index of the first slot with a trial, or -1. */
fun firstTrialIndex(slotHasTrial: List<Boolean>): Int = slotHasTrial.indexOfFirst { it }

/** Index of the first slot with the most valuable plan, or -1 when there are no slots. */
fun highestRoleIndex(slotRoles: List<PlanRole>): Int {
    val highest = slotRoles.maxOrNull() ?: return -1
    return slotRoles.indexOf(highest)
}

/**
 * With the trial switch on, the trial slot; with it off, the slot of the same plan without a
 * trial. -1 when there is no such slot.
 */
fun trialSwitchFocusIndex(isTrialOn: Boolean, slotRoles: List<PlanRole>, slotHasTrial: List<Boolean>): Int {
    val trialIndex = firstTrialIndex(slotHasTrial)
    if (isTrialOn) return trialIndex
    val trialRole = slotRoles.getOrNull(trialIndex) ?: return -1
    return slotRoles.indices.firstOrNull { slotRoles[it] == trialRole && !slotHasTrial[it] } ?: -1
}
