// Stand-in for firebase-appcheck's provider interfaces (not served): the types a custom App Check provider implements.
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp

abstract class AppCheckToken {
    abstract fun getToken(): String
    abstract fun getExpireTimeMillis(): Long
}

interface AppCheckProvider {
    fun getToken(): Task<AppCheckToken>
}

interface AppCheckProviderFactory {
    fun create(firebaseApp: FirebaseApp): AppCheckProvider
}
