package com.example.cca.network

/**
 * Names the app gives its requests.
 */
object NetworkConstants {
    /** Why the user's data is asked for. */
    object DataUser {
        const val VIP_STATUS_CHECK = "vip_status_check"
    }
}
