/*
 * Wraps a BaseResource<T> collector so it can take DataUserModel results, forwarding every value
 * unchanged.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.flow.FlowCollector

internal class UserOperationCollector2<T>(
    private val collector: FlowCollector<BaseResource<T>>,
) : FlowCollector<BaseResource<DataUserModel>> {
    override suspend fun emit(value: BaseResource<DataUserModel>) {
        // Erasure makes this cast a no-op at run time, so type errors appear only where downstream
        // code uses the data as T.
        @Suppress("UNCHECKED_CAST")
        collector.emit(value as BaseResource<T>)
    }
}
