package com.example.cca.model.V2

import java.io.Serializable

/**
 * Answer of the legacy V2 chat request; its callback only learns whether one arrived.
 */
class ResponseV2 : Serializable
