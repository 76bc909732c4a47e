/*
 * Lets a BaseResource<T> collector receive ResultUserModel results, forwarding each value as is.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.ResultUserModel
import kotlinx.coroutines.flow.FlowCollector

internal class UserOperationCollector10<T>(
    private val collector: FlowCollector<BaseResource<T>>,
) : FlowCollector<BaseResource<ResultUserModel>> {
    override suspend fun emit(value: BaseResource<ResultUserModel>) {
        // The cast is unchecked because of erasure, so a wrong T only fails when downstream code
        // reads the data.
        @Suppress("UNCHECKED_CAST")
        collector.emit(value as BaseResource<T>)
    }
}
