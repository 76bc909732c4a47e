/*
 * Requests a token through tokenCall with the label fixed to "chat".
 */
package com.example.cca.security

private suspend fun IntegrityTokenScheduler.prefetchChat(uuid: String, ts: Long): Result<String> =
  tokenCall("chat", uuid, ts)
