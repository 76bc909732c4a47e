/*
 * Passes its arguments unchanged to attempt, reordering them so z comes before the call lambda.
 */
package com.example.cca.security

import retrofit2.Response

private suspend fun IntegrityTokenScheduler.carryAttempt(
  label: String,
  uuid: String,
  waitMs: Long,
  call: suspend (Map<String, String>) -> Response<*>,
  z: Boolean,
): Response<*> = attempt(label, uuid, waitMs, z, call)
