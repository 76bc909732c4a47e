package com.qonversion.android.sdk.dto.redemption

/**
 * Result of a redemption operation.
 */
enum class RedemptionResult {
    /** Token redeemed successfully. */
    Success,

    /** The token has expired. */
    TokenExpired,

    /** Token was already consumed. */
    AlreadyConsumed,

    /** Token is invalid and cannot be redeemed. */
    InvalidToken,

    /** Network error. */
    NetworkError,

    /** Transient error; retrying later may succeed. */
    Retryable
}
