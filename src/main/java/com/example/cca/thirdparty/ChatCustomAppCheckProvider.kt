/*
 * Supplies Firebase App Check with tokens: getToken returns an already completed Task wrapping a
 * ChatCustomAppCheckToken, so no asynchronous wait happens. The FirebaseApp argument is neither
 * stored nor read.
 */
package com.example.cca.thirdparty

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.AppCheckProvider
import com.google.firebase.appcheck.AppCheckToken

internal class ChatCustomAppCheckProvider(firebaseApp: FirebaseApp) :
    AppCheckProvider {

    override fun getToken(): Task<AppCheckToken> {
        // Returns a fixed placeholder token.
        return Tasks.forResult(
            ChatCustomAppCheckToken(
                token = "tokenFromServer",
                expiration = 0
            )
        )
    }
}
