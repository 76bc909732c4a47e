/*
 * Lets App Check build providers: each create call returns a new ChatCustomAppCheckProvider and
 * does not keep the FirebaseApp it is given.
 */
package com.example.cca.thirdparty

import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.AppCheckProvider
import com.google.firebase.appcheck.AppCheckProviderFactory

internal class ChatCustomAppCheckProviderFactory : AppCheckProviderFactory {
    override fun create(firebaseApp: FirebaseApp): AppCheckProvider {
        return ChatCustomAppCheckProvider(firebaseApp)
    }
}
