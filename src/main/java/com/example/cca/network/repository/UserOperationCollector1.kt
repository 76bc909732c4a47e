/*
 * Lets a BaseResource<T> collector receive BaseResource<Any> values, forwarding each one
 * unchanged.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import kotlinx.coroutines.flow.FlowCollector

internal class UserOperationCollector1<T>(
    private val collector: FlowCollector<BaseResource<T>>,
) : FlowCollector<BaseResource<Any>> {
    override suspend fun emit(value: BaseResource<Any>) {
        // Erasure makes this cast unchecked at run time.
        @Suppress("UNCHECKED_CAST")
        collector.emit(value as BaseResource<T>)
    }
}
