package com.example.cca.security

import kotlinx.coroutines.Deferred

/**
 * A Play Integrity token being fetched; its failure is a failed Result, never a throw.
 */
class TokenRequest(val deferred: Deferred<Result<String>>)
