/*
 * Delegates to tokenCall, passing the label, uuid and timestamp through unchanged.
 */
package com.example.cca.security

private suspend fun IntegrityTokenScheduler.fetchFields(label: String, uuid: String, ts: Long): Result<String> =
  tokenCall(label, uuid, ts)
