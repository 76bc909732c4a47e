// Part of the backend stand-in: publishes its signature key where the first-generation homes read theirs, the Realtime Database node key_hash_hmac/key (key_hash_hmac_test/key in debug builds), as the product's database holds the key its server checks.
package com.example.cca.backend

import com.google.firebase.database.FirebaseDatabase

internal object LegacyKeys {
    fun publish(signatureKey: String) {
        val database = FirebaseDatabase.getInstance()
        database.getReference("key_hash_hmac/key").setValue(signatureKey)
        database.getReference("key_hash_hmac_test/key").setValue(signatureKey)
    }
}
