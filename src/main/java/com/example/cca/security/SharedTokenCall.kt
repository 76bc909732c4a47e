/*
 * Asks IntegrityGate for a token, supplying the application-wide context held by CCApplication.
 */
package com.example.cca.security

import com.example.cca.CCApplication

internal suspend fun sharedTokenCall(label: String, uuid: String, ts: Long): Result<String> =
  IntegrityGate.requestToken(CCApplication.appContext, label, uuid, ts)
