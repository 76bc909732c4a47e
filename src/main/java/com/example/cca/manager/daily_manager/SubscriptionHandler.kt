package com.example.cca.manager.daily_manager

import com.example.cca.model.network_model.RetrieveEntitlementsModel

/**
 * Reacts to the subscription state of the user's entitlements: notifications, VIP status and the
 * next one-time check. SubscriptionHandlerImpl is the implementation.
 */
interface SubscriptionHandler {
    suspend fun handleCancelledSubscription()

    suspend fun handleWeeklySubscription(product: RetrieveEntitlementsModel)

    suspend fun handleTrialPeriod(product: RetrieveEntitlementsModel)

    suspend fun handleNormalPeriod(product: RetrieveEntitlementsModel)

    suspend fun processSubscriptionData(data: List<RetrieveEntitlementsModel>?)
}
