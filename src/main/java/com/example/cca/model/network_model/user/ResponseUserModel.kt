/*
 * Bundles a response code, message and user data into one Java-serializable object.
 */
package com.example.cca.model.network_model.user

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor call works.
 */
class ResponseUserModel (
    val code: Int = 0,
    val message: String ="",
    val data: DataUserModel = DataUserModel()
): Serializable
