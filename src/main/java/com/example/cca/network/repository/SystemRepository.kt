/*
 * Wraps backend calls for points, subscription status, entitlements, the default service,
 * device-token registration and purchase intents as Flows of BaseResource, each built by the
 * inherited executeApiCall with a request key. systemOperation is the single dispatcher: it maps a
 * SystemOperation to the matching method, emits Loading first, and then forwards that method's
 * resources, cast to the caller's T. The SplashOpen path makes no api call of its own and instead
 * delegates to UserRepository, choosing the call by whether a stored token exists. Exceptions from
 * any branch are turned into a resource by networkHandler, and the work runs on the IO dispatcher.
 * downloadFile sits outside this scheme and returns the raw Retrofit response.
 */
package com.example.cca.network.repository

import android.os.Build
import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.CheckPurchaseStatusResponse
import com.example.cca.model.network_model.ErrorModel
import com.example.cca.model.network_model.PurchaseIntentResponse
import com.example.cca.model.network_model.RetrieveEntitlementsModel
import com.example.cca.model.network_model.ServiceModel
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.PointModel
import com.example.cca.network.operations.SystemOperation
import com.example.cca.thirdparty.toRequestBodyString
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * userRepository is used only by the splash path; api, connectionOptimizer, networkHandler and
 * executeApiCall come from BaseRepository.
 */
class SystemRepository(private val userRepository: UserRepository) : BaseRepository() {
    private val tag = "SystemRepository"

    internal fun addPoint(point: Int): Flow<BaseResource<ArrayList<DataUserModel>>> {
        // The key is built from the operation name plus this map, so two calls with the same point
        // value produce identical key inputs.
        val params = mapOf("point" to point)
        return executeApiCall(
            apiCall = { api.addPoint(point = point) },
            true,
            requestKey = connectionOptimizer.generateRequestKey("add_point", params)
        )
    }

    internal fun addPointCredits(point: Int, transactionID: String, unit: Int = 1): Flow<BaseResource<PointModel>> {
        // Only transactionId goes into the key, so point and unit do not affect it; two credit
        // calls with the same transaction ID but different amounts share key inputs.
        val params = mapOf("transactionId" to transactionID)
        return executeApiCall(
            apiCall = { api.addPointTransaction(point = point, unit = unit, transactionId = transactionID) },
            true,
            requestKey = connectionOptimizer.generateRequestKey("add_point_credits", params)
        )
    }

    fun checkStatusSubscription(isVip: Int): Flow<BaseResource<DataUserModel>> {
        // isVip arrives as an integer flag; systemOperation turns its Boolean into 1 or 0 before
        // calling here.
        val params = mapOf("isVip" to isVip)
        return executeApiCall(
            apiCall = { api.checkStatusSubscription(isVip = isVip) },
            true,
            requestKey = connectionOptimizer.generateRequestKey("check_status", params)
        )
    }

    /**
     * This call takes no arguments, so its key is a fixed string rather than one built by
     * connectionOptimizer; getDefaultService below does the same.
     */
    fun retrieveEntitlements(): Flow<BaseResource<ArrayList<RetrieveEntitlementsModel>>> {
        return executeApiCall(
            apiCall = { api.retrieveEntitlements() },
            true,
            requestKey = "retrieve_entitlements"
        )
    }

    fun getDefaultService(): Flow<BaseResource<ServiceModel>> {
        return executeApiCall(
            apiCall = { api.defaultService() },
            true,
            requestKey = "default_service"
        )
    }

    /**
     * This call goes straight to the api, without executeApiCall, so it produces no Loading or
     * Error resources and no request key; the caller must check the Response itself and close its
     * body.
     */
    suspend fun downloadFile(url: String): Response<ResponseBody> {
        return api.downloadFile(url)
    }

    internal fun registerDeviceToken(fcmToken: String): Flow<BaseResource<Any>> {
        // Only the token feeds the key; the device details sent with it are not part of the key.
        val params = mapOf("token" to fcmToken)
        // Device info is read inside apiCall, so it is gathered fresh each time the lambda runs.
        // Gson serializes it to one JSON string, for example {"manufacturer":"...","sdk_int":34},
        // which is sent as a single part beside the token and the literal platform "android".
        return executeApiCall(
            apiCall = {
                val deviceInfo = Gson().toJson(
                    mapOf(
                        "manufacturer" to Build.MANUFACTURER,
                        "model" to Build.MODEL,
                        "brand" to Build.BRAND,
                        "os_version" to Build.VERSION.RELEASE,
                        "sdk_int" to Build.VERSION.SDK_INT
                    )
                )
                api.registerDeviceToken(
                    token = fcmToken.toRequestBodyString()!!,
                    deviceInfo = deviceInfo.toRequestBodyString()!!,
                    platform = "android".toRequestBodyString()!!
                )
            },
            true,
            requestKey = connectionOptimizer.generateRequestKey("register_device_token", params)
        )
    }

    internal fun purchaseIntent(productId: String): Flow<BaseResource<PurchaseIntentResponse>> {
        val params = mapOf("product_id" to productId)
        return executeApiCall(
            apiCall = { api.purchaseIntent(productId = productId) },
            true,
            requestKey = connectionOptimizer.generateRequestKey("purchase_intent", params)
        )
    }

    internal fun checkPurchaseStatus(purchaseIntentId: String): Flow<BaseResource<CheckPurchaseStatusResponse>> {
        // The key is built from the intent ID alone, so status checks for different intents get
        // different keys.
        val params = mapOf("purchase_intent_id" to purchaseIntentId)
        return executeApiCall(
            apiCall = { api.checkPurchaseStatus(purchaseIntentId = purchaseIntentId) },
            true,
            requestKey = connectionOptimizer.generateRequestKey("check_purchase_status", params)
        )
    }

    /**
     * SplashOpen operation - handles user identification
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> splashOpen(): BaseResource<T> {
        // Only whether the token is empty is logged, never the token itself.
        Log.d(tag, "SplashOpen called, tokenEmpty=${AppPreferences.tokenNew.isEmpty()}")
        // A non-empty stored token selects the user-info fetch and an empty one selects the
        // identifier call. Both paths return Success with null data or an Error with the same
        // message, and the error type tells the two paths apart.
        return if (AppPreferences.tokenNew.isNotEmpty()) {
            var result = false
            // result is read as soon as handleGetUserInfo returns, so only a callback made before
            // that return counts; if none is made, result stays false and an Error is returned.
            userRepository.handleGetUserInfo { result = it }

            if (result) {
                // The cast is unchecked because T is erased; Success carries null, so SplashOpen
                // callers get no data on success.
                BaseResource.Success<Any?>(null) as BaseResource<T>
            } else {
                BaseResource.Error<Any>(
                    error = ErrorModel(
                        message = "User identifier failed",
                        type = "get_user_info_failed"
                    )
                ) as BaseResource<T>
            }
        } else {
            var result = false
            userRepository.identifierWithCallback { result = it }

            if (result) {
                BaseResource.Success<Any?>(null) as BaseResource<T>
            } else {
                BaseResource.Error<Any>(
                    error = ErrorModel(
                        message = "User identifier failed",
                        type = "identifier_failed"
                    )
                ) as BaseResource<T>
            }
        }
    }

    /**
     * Generic System operations dispatcher - Flow version
     */
    fun <T> systemOperation(operation: SystemOperation): Flow<BaseResource<T>> {
        return flow<BaseResource<T>> {
            // Loading is emitted once here, before any operation runs and ahead of whatever the
            // delegated flow emits.
            emit(BaseResource.Loading())

            // Each cast to the caller's T goes unchecked; if T does not match the operation's
            // result type, the error shows up as a ClassCastException where the data is read, not
            // here.
            @Suppress("UNCHECKED_CAST")
            when (operation) {
                is SystemOperation.AddPoint -> addPoint(operation.point).collect {
                    emit(it as BaseResource<T>)
                }
                is SystemOperation.AddPointCredits -> addPointCredits(
                    operation.point,
                    operation.transactionId,
                    operation.unit
                ).collect { emit(it as BaseResource<T>) }
                is SystemOperation.CheckStatusSubscription -> checkStatusSubscription(
                    if (operation.isVip) 1 else 0
                ).collect { emit(it as BaseResource<T>) }
                is SystemOperation.GetDefaultService -> getDefaultService().collect {
                    emit(it as BaseResource<T>)
                }
                is SystemOperation.CheckEntitlements -> retrieveEntitlements().collect {
                    emit(it as BaseResource<T>)
                }
                is SystemOperation.SplashOpen -> emit(splashOpen<T>())
                is SystemOperation.RegisterDeviceToken -> registerDeviceToken(
                    operation.fcmToken
                ).collect { emit(it as BaseResource<T>) }
                is SystemOperation.PurchaseIntent -> purchaseIntent(
                    operation.productId
                ).collect { emit(it as BaseResource<T>) }
                is SystemOperation.CheckPurchaseStatus -> checkPurchaseStatus(
                    operation.purchaseIntentId
                ).collect { emit(it as BaseResource<T>) }
            }
        }.catch { e ->
            if (e !is Exception) throw e
            // Throwables that are not Exceptions are rethrown above. An Exception from any branch
            // is passed to networkHandler, and its returned resource becomes the last emission.
            // flowOn moves the body and this handler onto the IO dispatcher while the collector
            // keeps its own context, and cancellable checks for cancellation on each emission.
            emit(networkHandler.handleException(e))
        }.flowOn(Dispatchers.IO).cancellable()
    }
}
