/*
 * Holds the current user's profile in a process-wide singleton and mirrors chosen fields into
 * AppPreferences so they outlast the process. create copies a DataUserModel into memory, saves
 * token, id, email and name only when they are non-empty, and sends identity properties to
 * Qonversion. Credit and quota changes are posted to LiveData that screens get through the getter
 * methods. clear wipes only memory, so afterwards getEmail, getName and imageCredit still return
 * the stored values.
 */
package com.example.cca.model.network_model.user

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.example.cca.manager.qonversion_iap.QonIdentityProperties

object User {
    private var id = 0
    /**
     * Reads preferences, not the private id field: a nonzero idOfUser wins, so with idOfUser 0 and
     * idOfGuest 57 this returns "57".
     */
    val ID: String
        get() = if (AppPreferences.idOfUser != 0) AppPreferences.idOfUser.toString() else AppPreferences.idOfGuest.toString()
    private var userName = ""
    private var userEmail = ""
    private var imageCreditInitialized = false
    private var vip: Long = 0
    private var token = ""
    private var type = ""
    private val creditLiveData = MutableLiveData<Int>()
    private val quotaLiveData = MutableLiveData<QuotaModel>()

    var avatar = ""
    // The point balance lives in the preferences
    var point: Long
        get() = AppPreferences.pointOfUser
        set(value) {
            AppPreferences.pointOfUser = value
        }
    var quota: QuotaModel? = null
        set(value) {
            field = value
            // postValue may be called from any thread, and rapid successive posts can reach
            // observers as only the last value.
            quotaLiveData.postValue(value)
        }
    fun getCreditLiveData(): MutableLiveData<Int> {
        return creditLiveData
    }

    fun getQuotaLiveData(): MutableLiveData<QuotaModel> {
        return quotaLiveData
    }

    // Lazily loaded from preferences on first access
    var imageCredit: Int = 0
        get() {
            // Only the first read after startup or clear loads from preferences; later reads use
            // the field.
            if (!imageCreditInitialized) {
                field = AppPreferences.genImageCredits
                imageCreditInitialized = true
            }
            return field
        }
        set(value) {
            field = value
            // Setting the flag stops a later read from reloading the stored value over this one.
            imageCreditInitialized = true
            AppPreferences.genImageCredits = value
            creditLiveData.postValue(value)
        }

    fun create(data: DataUserModel) {
        id = data.id
        userName = data.name
        userEmail = data.email
        avatar = data.avatar
        token = data.token
        vip = data.vip
        imageCredit = data.imageCredit
        // The balance the point checks read (search with AI, older paywalls), as model.User keeps it.
        point = data.point.toLong()
        // A null quota keeps the previous quota and posts nothing.
        if (data.quota != null) {
            quota = data.quota
        }

        // Save token only if not empty
        if (token.isNotEmpty()) {
            AppPreferences.tokenNew = token
        }

        // Without an email the ID belongs to a guest
        if (data.email.isEmpty()) {
            // Only one slot is written. Because iD prefers a nonzero idOfUser, a guest id saved
            // here shows through iD only while idOfUser is 0.
            AppPreferences.idOfGuest = id
        } else {
            AppPreferences.idOfUser = id
        }

        // Save email only if not empty
        if (data.email.isNotEmpty()) {
            AppPreferences.emailOfUser = userEmail
        }

        // Save name only if not empty
        if (data.name.isNotEmpty()) {
            setName(data.name)
        }
        Log.e("User", "create called for user id $id")
        val identityProperties = QonIdentityProperties.fromUserData(data.id, data.email)
        // A null result means no property is sent.
        identityProperties?.let { NWQonversion.shared.setCustomUserPropertyOnQonversion(it) }
    }

    /**
     * Updates only the subscription fields from a receipt answer.
     */
    fun createReceipt(data: DataUserModel) {
        vip = data.vip
        type = data.type
    }

    fun addImageCredit(amount: Int) {
        // Update both in-memory and persistent storage
        imageCredit = amount
    }

    fun getEmail(): String {
        // The stored email wins. Only when it is empty does the in-memory email, which may also be
        // empty, get used and written back.
        var e = AppPreferences.emailOfUser
        if (e.isEmpty()) {
            e = userEmail
            AppPreferences.emailOfUser = e
        }
        return e
    }

    fun getName(): String {
        var n = AppPreferences.nameOfUser
        if (n.isEmpty()) {
            n = userName
            AppPreferences.nameOfUser = n
        }
        return n
    }

    // Property and setter forms that callers use besides the functions here; the JVM names keep
    // them apart from the accessors of the same names.
    val email: String
        @JvmName("emailValue") get() = getEmail()

    var name: String
        @JvmName("nameValue") get() = getName()
        @JvmName("nameValueSet") set(value) = setName(value)

    @JvmName("avatarValue")
    fun getAvatar(): String = avatar

    @JvmName("updatePoint")
    fun setPoint(value: Long) {
        point = value
    }

    @JvmName("updateImageCredit")
    fun setImageCredit(value: Int) {
        imageCredit = value
    }

    @JvmName("quotaValue")
    fun getQuota(): QuotaModel? = quota

    @JvmName("updateQuota")
    fun setQuota(value: QuotaModel?) {
        quota = value
    }

    fun setName(value: String) {
        userName = value
        AppPreferences.nameOfUser = userName
    }

    // Check if the user has logged in by verifying ID, email, and name
    fun hasLoggedIn(): Boolean {
        // An Int's string form is never empty, so only the stored email and name decide the
        // result.
        return AppPreferences.idOfUser.toString().isNotEmpty() &&
                AppPreferences.emailOfUser.isNotEmpty() &&
                AppPreferences.nameOfUser.isNotEmpty()
    }

    fun clear() {
        id = 0
        userName = ""
        userEmail = ""
        avatar = ""
        vip = 0
        token = ""
        type = ""
        // Stored credits are kept; the next read reloads them from preferences
        imageCreditInitialized = false
        // This goes through the setter, so observers of quotaLiveData receive null.
        quota = null
    }
}
