/*
 * Carries a code, a message and a DataUserModel payload; serializing it requires DataUserModel to
 * be serializable as well.
 */
package com.example.cca.model

import java.io.Serializable

class ResponseUserModel(
    val code: Int = 0,
    val message: String = "",
    val data: DataUserModel = DataUserModel()
): Serializable
