/*
 * Wraps a single string key, empty by default, in a Serializable class.
 */
package com.example.cca.model

import java.io.Serializable

class ResultModel(val key: String = "")  : Serializable
