package com.example.cca.manager

import android.util.Log
import com.example.cca.model.network_model.user.User

/**
 * Manager to ensure user identity (guestId or userId) is ready before making API calls
 * 
 * Usage:
 * - Purchase flow can check if user is ready before starting purchase
 */
object UserIdentityManager {
    /**
     * Tag shared by every log line from this object.
     */
    private const val TAG = "UserIdentityManager"

    /**
     * Result of user identity check
     */
    sealed class IdentityResult {
        data object Success : IdentityResult()
        data class NotReady(val reason: String) : IdentityResult()
    }

    /**
     * Check if user identity is ready synchronously
     * Returns immediately based on current state (guest id / login state and token)
     */
    fun checkUserReadyForPurchase(): IdentityResult {
        Log.d(TAG, "🔐 Checking user identity for purchase...")
        
        // Check if User exists
        if (hasValidUser()) {
            Log.d(TAG, "✅ User already exists (from Splash), ready for purchase")
            return IdentityResult.Success
        }
        
        // If user doesn't exist but we have token, user should be loading
        if (hasToken()) {
            // Success here does not mean a User object is loaded yet, only that a token is stored.
            Log.d(TAG, "✅ Has token, user should be loaded, ready for purchase")
            return IdentityResult.Success
        }
        
        // No user and no token
        Log.w(TAG, "⚠️ No user and no token - this should not happen after Splash")
        return IdentityResult.NotReady("User not initialized")
    }

    /**
     * Check if valid user exists in the system
     */
    fun hasValidUser(): Boolean {
        // An idOfGuest of 0 means no guest id is assigned; either a guest id or a logged-in user
        // counts.
        return AppPreferences.idOfGuest != 0 || User.hasLoggedIn()
    }

    /**
     * Check if AppPreferences has a token
     */
    fun hasToken(): Boolean {
        val token = AppPreferences.tokenNew
        // A token stored as the literal text "null" counts as missing, the same as an empty one.
        return token.isNotEmpty() && token != "null"
    }

    /**
     * Quick synchronous check if user is ready (non-blocking)
     * Use this when you must check immediately without waiting
     */
    fun isUserReadySync(): Boolean {
        // Same outcome as checkUserReadyForPurchase, without logging or a reason.
        return hasValidUser() || hasToken()
    }
}
