package com.example.cca.security

import com.example.cca.AppContextProvider

/**
 * Always uses the application context, so callers need no Context of their own.
 */
private suspend fun sharedTokenCall(label: String, uuid: String, ts: Long): Result<String> =
  IntegrityGate.requestToken(AppContextProvider.appContext(), label, uuid, ts)
