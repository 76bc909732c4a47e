/*
 * Holds a key for signing chat requests, read from a Firebase Realtime Database node chosen by
 * Config.isDebug. setup keeps the key current with a live listener and falls back to getValue's
 * one-time read if that listener is cancelled. Both paths store the value in hash and then run the
 * caller's callback.
 */
package com.example.cca.manager

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.Firebase

object RealtimeDatabase {

    private const val TAG = "RealtimeDatabase"

    private val database: FirebaseDatabase = Firebase.database
    /**
     * The node is chosen once, when the object is first used, so a later change to Config.isDebug
     * does not move it.
     */
    private val myRef: DatabaseReference = if (Config.isDebug) {
        database.getReference("key_hash_hmac_test/key")
    } else {
        database.getReference("key_hash_hmac/key")
    }

    /**
     * Written by the listener and by getValue, and read by HomeV2ViewModel.sendRequest as the HMAC
     * key.
     */
    var hash: String? = null

    fun setup(callback: () -> Unit) {
        myRef.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                // Fall back to a one-time read of the key
                getValue(callback)
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                // The callback runs on every change that leaves a non-empty key, even an unchanged
                // one; a deleted node sets hash to null and skips the callback.
                if (hash != snapshot.getValue(object : GenericTypeIndicator<String>() {})) {
                    hash = snapshot.getValue(object : GenericTypeIndicator<String>() {})
                }
                if (!hash.isNullOrEmpty()) {
                    callback()
                }
            }
        })
    }

    fun getValue(callback: () -> Unit) {
        val mDatabase = database.reference
        val ref = if (Config.isDebug) {
            mDatabase.child("key_hash_hmac_test")
        } else {
            mDatabase.child("key_hash_hmac")
        }

        ref.child("key").get().addOnSuccessListener {
            // A missing or non-string value at the node leaves hash null.
            hash = it.value as? String
            // Unlike setup, this runs the callback even when hash ends up null.
            callback()
        }.addOnFailureListener {
            // A failed read is ignored
        }
    }
}
