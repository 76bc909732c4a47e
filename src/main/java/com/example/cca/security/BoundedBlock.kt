/*
 * Suspends until the scheduler's mutex is acquired, leaving it held on return.
 */
package com.example.cca.security

private suspend fun IntegrityTokenScheduler.lockAttempt() = mutex.lock()
