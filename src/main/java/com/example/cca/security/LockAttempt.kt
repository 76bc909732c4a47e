package com.example.cca.security

// ---- bounded wait -------------------------------------------------------

private suspend fun <T> runBounded(block: suspend () -> T): T = block()
