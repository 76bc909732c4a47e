package com.example.cca.manager.daily_manager

import com.example.cca.model.network_model.RetrieveEntitlementsModel

/**
 * What the daily task does with the subscription it finds: notify a cancel, a trial or a renewal,
 * and schedule the next check at the entitlement's expiry.
 */
interface SubscriptionHandler {
    suspend fun handleCancelledSubscription()
    suspend fun handleWeeklySubscription(product: RetrieveEntitlementsModel)
    suspend fun handleTrialPeriod(product: RetrieveEntitlementsModel)
    suspend fun handleNormalPeriod(product: RetrieveEntitlementsModel)
    suspend fun processSubscriptionData(data: List<RetrieveEntitlementsModel>?)
}
