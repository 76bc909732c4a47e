/*
 * Base for repositories that turn a Retrofit call into a Flow that emits one value. The call runs,
 * NetworkHandler converts the Response into a BaseResource, and that value is emitted. When
 * deduplication is on and a request key is given, the call goes through ConnectionOptimizer, so
 * calls with the same key run one after another. Exceptions become an emitted error resource, and
 * the work runs on Dispatchers.IO.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.network.ApiInterface
import com.example.cca.network.api.NetworkClient
import com.example.cca.network.api.NetworkHandler
import com.example.cca.network.optimization.ConnectionOptimizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

/**
 * 基础仓库类
 * 
 * 提供通用的网络请求方法和错误处理
 */
abstract class BaseRepository {
    
    internal val api: ApiInterface = NetworkClient.apiInterface
    internal val networkHandler: NetworkHandler = NetworkHandler()
    internal val connectionOptimizer = ConnectionOptimizer
    
    /**
     * 通用网络请求方法（带连接优化）
     * 
     * @param apiCall API调用函数
     * @param enableDeduplication 是否启用请求去重
     * @param requestKey 请求键（用于去重）
     * @return 网络请求结果流
     */
    protected fun <T> executeApiCall(
        apiCall: suspend () -> Response<BaseResource<T>>,
        shouldDeduplicate: Boolean = true,
        requestKey: String? = null,
        showLoadingState: Boolean = false
    ): Flow<BaseResource<T>> = flow {
        if (showLoadingState) emit(BaseResource.Loading())
        // Without a key, deduplication is skipped even when it is enabled, since there is nothing
        // to group calls by.
        if (shouldDeduplicate && requestKey != null) {
            // 使用请求去重
            connectionOptimizer.executeWithDeduplication(requestKey) {
                val response = apiCall()
                networkHandler.handleResponse(response)
            }.let { emit(it) }
        } else {
            // 直接执行
            val response = apiCall()
            val result = networkHandler.handleResponse(response)
            emit(result)
        }
    }.catch { e ->
        if (e is Exception) {
            // Only Exception subclasses are turned into a resource. Any other Throwable ends the
            // flow here without an emitted value, because this catch does not rethrow.
            emit(networkHandler.handleException(e))
        }
    }.flowOn(Dispatchers.IO)
     .cancellable() // 确保Flow可以被取消
}
