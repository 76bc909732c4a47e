// Stand-in for firebase-database's Kotlin extension (not served): Firebase.database.
package com.google.firebase.database.ktx

import com.google.firebase.Firebase
import com.google.firebase.database.FirebaseDatabase

val Firebase.database: FirebaseDatabase get() = FirebaseDatabase.getInstance()
