/*
 * Tracks whether the device's default network has internet in two ways. An instance keeps its
 * LiveData current while its callback is registered. The companion's cold Flow registers a
 * separate callback for each collector and unregisters it when collection ends. Both use
 * hasInternet to read the state and watch to register a default-network callback.
 */
package com.example.cca.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.cca.CCApplication
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Watches the device's connection. An instance (one per screen) reports through isConnected
 * LiveData between startMonitoring and stopMonitoring; the companion gives the same state as a
 * Flow for any collector.
 */
class NetworkMonitor(context: Context) {
    private val connectivityManager =
        context.applicationContext.getSystemService(ConnectivityManager::class.java)
    private val _isConnected = MutableLiveData<Boolean>()
    val isConnected: LiveData<Boolean> = _isConnected
    private var callback: ConnectivityManager.NetworkCallback? = null

    fun isCurrentlyConnected(): Boolean = connectivityManager.hasInternet()

    fun startMonitoring() {
        // A second start is ignored, so each instance holds at most one registered callback until
        // stopMonitoring clears it.
        if (callback != null) return
        // Set synchronously so observers get a value before any callback fires. LiveData's
        // setValue must run on the main thread.
        _isConnected.value = isCurrentlyConnected()
        // postValue is used because network callbacks may arrive on another thread.
        callback = connectivityManager.watch { _isConnected.postValue(it) }
    }

    fun stopMonitoring() {
        callback?.let { connectivityManager.unregisterNetworkCallback(it) }
        // Clearing the field lets startMonitoring register again. Calling stop without a prior
        // start does nothing.
        callback = null
    }

    companion object {
        private val appConnectivityManager: ConnectivityManager
            get() = CCApplication.appContext.getSystemService(ConnectivityManager::class.java)

        fun isNetworkAvailable(): Boolean = appConnectivityManager.hasInternet()

        /**
         * Emits the current state first, then every change while collected.
         */
        fun isConnected(): Flow<Boolean> = callbackFlow {
            val manager = appConnectivityManager
            // The current state goes out first, so a collector gets a value even if no callback
            // fires.
            trySend(manager.hasInternet())
            val networkCallback = manager.watch { trySend(it) }
            // The flow stays open until the collector cancels, and then the callback is
            // unregistered.
            awaitClose { manager.unregisterNetworkCallback(networkCallback) }
        }.distinctUntilChanged()

        /**
         * Without the rename, this getter's JVM name would clash with the isConnected() function.
         */
        @get:JvmName("isConnectedFlow")
        val isConnected: Flow<Boolean>
            get() = isConnected()

        private fun ConnectivityManager.hasInternet(): Boolean {
            // When there is no active network, the capabilities are null and the deprecated
            // NetworkInfo check decides.
            val capabilities = getNetworkCapabilities(activeNetwork)
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            @Suppress("DEPRECATION")
            return activeNetworkInfo?.isConnected == true
        }

        private fun ConnectivityManager.watch(onChange: (Boolean) -> Unit): ConnectivityManager.NetworkCallback {
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                // Reports true without checking the new network's capabilities.
                override fun onAvailable(network: Network) = onChange(true)

                // Another network may still be up when one is lost.
                override fun onLost(network: Network) = onChange(hasInternet())
            }
            registerDefaultNetworkCallback(networkCallback)
            return networkCallback
        }
    }
}
