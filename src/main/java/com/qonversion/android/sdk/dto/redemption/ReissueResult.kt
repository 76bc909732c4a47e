package com.qonversion.android.sdk.dto.redemption

/**
 * Result of a reissue operation.
 */
enum class ReissueResult {
    /** Sent successfully. */
    Sent,

    /** The provided email address is invalid. */
    InvalidEmail,

    /** Requests are rate-limited. */
    RateLimited,

    /** A server error occurred. */
    ServerError
}
