package com.example.cca.manager

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.network.NetworkConstants
import com.example.cca.network.Resource
import com.example.cca.network.repository.NetworkRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manager to handle VIP status changes and auto-close Paywall when VIP is activated
 * 
 * Usage:
 * ```
 * VIPStatusManager.setupAutoClosePaywallOnVIP(
 *     activity = this,
 *     lifecycleOwner = this,
 *     onClosePaywall = {
 *         true
 *     }
 * )
 * ```
 */
object VIPStatusManager {
    private const val TAG = "VIPStatusManager"
    
    // Track previous VIP state to detect changes
    private var previousVipStatus: Boolean? = null
    
    // LiveData to notify about VIP status changes
    private val _vipStatusChanged = MutableLiveData<VIPStatusChange>()
    val vipStatusChanged: LiveData<VIPStatusChange>
        get() = _vipStatusChanged
    
    // CoroutineScope for async tasks
    private val scope = CoroutineScope(Dispatchers.Main)
    
    // Network repository for API calls
    private val networkRepository = NetworkRepository.getInstance()
    
    /**
     * Represents a VIP status change
     */
    class VIPStatusChange(
        val isVip: Boolean,
        val previousWasVip: Boolean?
    )
    
    /**
     * Update VIP status and notify observers
     * Call this when you get user data from API
     * 
     * @param userData DataUserModel containing vip status
     */
    fun updateVIPStatus(userData: DataUserModel) {
        // Only vip exactly 1 counts as VIP; 0 or any other value means not VIP.
        val newVipStatus = userData.vip == 1L
        
        // Save to AppPreferences
        AppPreferences.isPurchased = newVipStatus
        
        Log.d(TAG, "🔄 VIP Status Update - New: $newVipStatus, Previous: $previousVipStatus")
        
        // Check if status changed
        val wasNotVipNowVip = previousVipStatus == false && newVipStatus == true
        // While previousVipStatus is null (before initializeWithCurrentStatus or after reset),
        // neither flag is set, so the first update reports no transition.
        val wasVipNowNotVip = previousVipStatus == true && newVipStatus == false
        
        // Notify observers
        val change = VIPStatusChange(
            isVip = newVipStatus,
            previousWasVip = previousVipStatus
        )
        // postValue delivers later on the main thread, and several posts before delivery collapse
        // into the last one. New observers also receive the last posted value as soon as they
        // attach.
        _vipStatusChanged.postValue(change)
        
        // Update previous status
        previousVipStatus = newVipStatus
        
        // Log special cases
        if (wasNotVipNowVip) {
            Log.i(TAG, "✅ User just became VIP!")
        }
        if (wasVipNowNotVip) {
            Log.w(TAG, "⚠️ User VIP expired!")
        }
    }
    
    /**
     * Sync VIP status from server
     * 
     * @param isCurrentlyVip current VIP status in app
     */
    fun syncVIPStatus(isCurrentlyVip: Boolean = AppPreferences.isPurchased) {
        Log.d(TAG, "🔄 Syncing VIP status...")
        
        // The request runs on IO, but updateVIPStatus is switched back to Main, so
        // previousVipStatus is only written from one thread.
        scope.launch(Dispatchers.IO) {
            networkRepository.getListUser(source = NetworkConstants.DataUser.VIP_STATUS_CHECK)
                .collectLatest { result ->
                    when (result) {
                        is Resource.Loading -> {
                            Log.d(TAG, "⏳ Syncing VIP status...")
                        }
                        is Resource.Success -> {
                            // A success with null data changes nothing and logs nothing.
                            result.data?.let { userData ->
                                withContext(Dispatchers.Main) {
                                    updateVIPStatus(userData)
                                }
                            }
                        }
                        is Resource.Error -> {
                            Log.e(TAG, "❌ Error loading user data: ${result.message}")
                        }
                    }
                }
        }
    }

    /**
     * Setup automatic Paywall close when VIP activates
     * Observes VIP status changes and invokes the callback when user becomes VIP
     * 
     * @param activity The activity context
     * @param lifecycleOwner LifecycleOwner to observe LiveData
     * @param onClosePaywall Callback to execute when VIP is activated (e.g., close Paywall activity)
     */
    fun setupAutoClosePaywallOnVIP(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        onClosePaywall: () -> Unit
    ) {
        // Captured once at setup. If the user was already VIP when this ran, the callback never
        // fires. Otherwise it fires on every later VIP post, not just the first.
        val initialVipStatus = AppPreferences.isPurchased
        
        // The observer goes away with the lifecycle. Calling this twice on one owner adds two
        // observers.
        vipStatusChanged.observe(lifecycleOwner) { change ->
            if (change.isVip && !initialVipStatus) {
                Log.i(TAG, "🎉 VIP activated while on Paywall - Closing paywall and going to Home")
                onClosePaywall()
            }
        }
        
    }
    
    /**
     * Setup automatic Paywall show when VIP expires
     * Observes VIP status changes and shows Paywall when user status changes to non-VIP
     * 
     * @param activity The activity context
     * @param lifecycleOwner LifecycleOwner to observe LiveData
     * @param onShowPaywall Callback to execute when VIP expires (e.g., show Paywall activity)
     */
    fun setupAutoShowPaywallOnVIPExpired(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        onShowPaywall: () -> Unit
    ) {
        // Fires on every non-VIP post, including ones from reset() and updates where the user was
        // already non-VIP. It can also fire at once from the replayed last value.
        vipStatusChanged.observe(lifecycleOwner) { change ->
            if (!change.isVip) {
                Log.w(TAG, "⚠️ VIP expired while in app - Showing paywall")
                onShowPaywall()
            }
        }
    }
    
    /**
     * Notify that VIP has expired
     * This will trigger VIP expired observers
     */
    fun notifyVIPExpired() {
        // The preference is written before posting, so observers that read isPurchased already see
        // false.
        AppPreferences.isPurchased = false
        val change = VIPStatusChange(
            isVip = false,
            previousWasVip = previousVipStatus
        )
        _vipStatusChanged.postValue(change)
        previousVipStatus = false
        Log.w(TAG, "⚠️ VIP Expired - notified LiveData")
    }
    
    /**
     * Reset VIP status tracking
     */
    fun reset() {
        previousVipStatus = null
        // Posts isVip = false, so any expired-paywall observers will run.
        _vipStatusChanged.postValue(VIPStatusChange(isVip = false, previousWasVip = null))
        Log.d(TAG, "🔄 VIP Status Manager reset")
    }
    
    /**
     * Initialize previous VIP status from current preferences
     */
    fun initializeWithCurrentStatus() {
        // Call this before the first updateVIPStatus, or that update cannot detect a transition.
        previousVipStatus = AppPreferences.isPurchased
        Log.d(TAG, "🔄 Initialized VIP status: $previousVipStatus")
    }
    
    /**
     * Check if user is currently VIP
     */
    fun isVIP(): Boolean {
        return AppPreferences.isPurchased
    }
}
