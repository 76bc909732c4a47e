/*
 * Process-wide holder of the signed-in user, filled from a DataUserModel. create sets the identity
 * fields and points, and createReceipt sets vip, type and points. Both go through the point
 * setter, so each call also persists the balance.
 */
package com.example.cca.model

import com.example.cca.manager.AppPreferences

object User {
    /**
     * Exposes the getter to Java as getID instead of getId.
     */
    @get:JvmName("getID")
    var id = 0
        private set
    var name = ""
    // Every change of the point balance is also stored in the preferences
    var point : Long = 0
        set(value) {
            field = value
            AppPreferences.setPointOfUser(point = value)
        }
    var vip = 0
        private set
    var email = ""
    var avatar = ""
    private var token = ""

    private var type = ""
    fun create(data: DataUserModel) {
        this.id = data.id
        this.name = data.name
        this.email = data.email
        this.avatar = data.avatar
        this.token = data.token
        this.point = data.point
    }
    fun createReceipt (data : DataUserModel){
        this.vip = data.vip
        this.type = data.type
        this.point = data.point
    }
    /**
     * Clears only name, avatar and email, while id, token, vip, type and point keep their values.
     */
    fun logout (){
        name = ""
        avatar = ""
        email = ""
    }
}
