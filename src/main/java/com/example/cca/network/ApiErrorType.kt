/*
 * Enumerates API error kinds, each carrying a lowercase string code that matches its constant
 * name.
 */
package com.example.cca.network

enum class ApiErrorType(val value: String) {
    TOKEN_EXPIRED("token_expired"),
    REFRESH_TOKEN_EXPIRED("refresh_token_expired"),
    TOKEN_REQUIRE("token_require"),
    EMPTY_POINT("empty_point"),
    CONTENT_POLICY_VIOLATION("content_policy_violation"),
    USER_SESSION_EXPIRED("user_session_expired")
}
