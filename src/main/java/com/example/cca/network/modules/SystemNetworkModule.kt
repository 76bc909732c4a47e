/*
 * Wraps system-level backend requests (splash open, default service, subscription status, points,
 * credits, entitlements and device token) as calls that run on the caller's coroutine scope and
 * report back through callbacks. Every public method builds a SystemOperation, passes the
 * repository's result for it to executeNetworkCall on the given scope, and returns the resulting
 * Job so the caller can cancel it. No state is kept between calls apart from the shared repository
 * instance.
 */
package com.example.cca.network.modules

import com.example.cca.model.network_model.ServiceModel
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.PointModel
import com.example.cca.network.operations.SystemOperation
import com.example.cca.network.repository.NetworkRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SystemNetworkModule {
    /**
     * The repository is fetched on every use rather than stored in a field, so each request and
     * each retry goes through the current instance.
     */
    private fun getRepo() = NetworkRepository.getInstance()

    fun splashOpen(
        scope: CoroutineScope,
        onSuccess: (Any?) -> Unit,
        onError: (String) -> Unit = {}
    ): Job {
        // The local function passes itself as onRetry, so a retry repeats the whole call: it
        // fetches the repository again and rebuilds the operation. The same pattern is used by
        // every method except registerDeviceToken.
        fun doOpen(): Job = scope.executeNetworkCall(
            getRepo().systemOperation(SystemOperation.SplashOpen),
            onSuccess = onSuccess,
            onError = onError,
            onRetry = { doOpen() }
        )
        return doOpen()
    }

    fun getDefaultService(
        scope: CoroutineScope,
        onSuccess: (ServiceModel?) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = {}
    ): Job {
        fun doGet(): Job = scope.executeNetworkCall(
            getRepo().systemOperation(SystemOperation.GetDefaultService),
            onLoading = onLoading,
            onSuccess = onSuccess,
            onError = onError,
            onRetry = { doGet() }
        )
        return doGet()
    }

    fun checkStatusSubscription(
        scope: CoroutineScope,
        isPremium: Boolean,
        onSuccess: (DataUserModel?) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = {}
    ): Job {
        fun doCheck(): Job = scope.executeNetworkCall(
            getRepo().systemOperation(SystemOperation.CheckStatusSubscription(isPremium)),
            onLoading = onLoading,
            onSuccess = onSuccess,
            onError = onError,
            onRetry = { doCheck() }
        )
        return doCheck()
    }

    fun addPoint(
        scope: CoroutineScope,
        point: Int,
        onSuccess: (ArrayList<DataUserModel>) -> Unit,
        onError: (String) -> Unit = {}
    ): Job {
        fun doAdd(): Job = scope.executeNetworkCall(
            getRepo().systemOperation(SystemOperation.AddPoint(point)),
            onSuccess = onSuccess,
            onError = onError,
            onRetry = { doAdd() }
        )
        return doAdd()
    }

    /**
     * The point, transactionId and unit values go to the operation unchanged. If the caller leaves
     * out unit, it is 1, so addPointCredits(scope, 5, "t1", onSuccess = ...) sends point 5,
     * transaction "t1" and unit 1.
     */
    fun addPointCredits(
        scope: CoroutineScope,
        point: Int,
        transactionId: String,
        unit: Int = 1,
        onSuccess: (PointModel) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = {}
    ): Job {
        fun doAdd(): Job = scope.executeNetworkCall(
            getRepo().systemOperation(SystemOperation.AddPointCredits(point, transactionId, unit)),
            onLoading = onLoading,
            onSuccess = onSuccess,
            onError = onError,
            onRetry = { doAdd() }
        )
        return doAdd()
    }

    fun checkEntitlements(
        scope: CoroutineScope,
        onSuccess: (Any) -> Unit,
        onError: (String) -> Unit = {}
    ): Job {
        fun doCheck(): Job = scope.executeNetworkCall(
            getRepo().systemOperation(SystemOperation.CheckEntitlements),
            onSuccess = onSuccess,
            onError = onError,
            onRetry = { doCheck() }
        )
        return doCheck()
    }

    /**
     * Both callbacks default to doing nothing, so a caller can register the token without handling
     * the result.
     */
    fun registerDeviceToken(
        scope: CoroutineScope,
        fcmToken: String,
        onSuccess: (Any?) -> Unit = {},
        onError: (String) -> Unit = {}
    ): Job {
        // The retry callback is an empty lambda, so a retry request here starts no new call.
        return scope.executeNetworkCall(
            getRepo().systemOperation(SystemOperation.RegisterDeviceToken(fcmToken)),
            onSuccess = onSuccess,
            onError = onError,
            onRetry = {}
        )
    }
}
