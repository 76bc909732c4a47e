/*
 * Carries a code, a message and a payload typed as Any, which readers must cast.
 */
package com.example.cca.model

import java.io.Serializable

class ResultUserModel (
    val code: Int =0,
    val message: String ="",
    val data: Any = Any(),
): Serializable
