/*
 * Wraps the current wall-clock time, in epoch milliseconds, as a function value.
 */
package com.example.cca.security

private val clock: () -> Long = { System.currentTimeMillis() }
