/*
 * Suspends until the request's deferred result completes, then returns that Result.
 */
package com.example.cca.security

private suspend fun TokenRequest.awaitFields(): Result<String> = deferred.await()
