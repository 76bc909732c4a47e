package com.example.cca

const val isDebug = false

/**
 * Top-level mutable flag shared process-wide; starts false each time the process starts.
 */
var hasApiOpenAppLoaded = false
