// Stand-in for firebase-database (not served): an in-memory tree that keeps what is set and answers reads and listeners from it.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Unlike Firebase, data lives only in this process's memory, with no server, persistence or sync;
 * writes change the tree at once, and listeners on the written path, above it or below it hear the
 * new value on the main thread.
 */
class FirebaseDatabase private constructor() {
    internal val root = mutableMapOf<String, Any?>()
    internal val listeners = mutableListOf<Pair<List<String>, ValueEventListener>>()
    private val main = Handler(Looper.getMainLooper())

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, segments(path))

    internal fun read(path: List<String>): Any? {
        var node: Any? = root
        for (segment in path) {
            node = (node as? Map<*, *>)?.get(segment) ?: return null
        }
        return node
    }

    @Suppress("UNCHECKED_CAST")
    internal fun write(path: List<String>, value: Any?) {
        if (path.isEmpty()) {
            root.clear()
            (value as? Map<String, Any?>)?.let { root.putAll(it) }
        } else {
            var node = root
            for (segment in path.dropLast(1)) {
                node = node.getOrPut(segment) { mutableMapOf<String, Any?>() } as? MutableMap<String, Any?>
                    ?: mutableMapOf<String, Any?>().also { node[segment] = it }
            }
            if (value == null) node.remove(path.last()) else node[path.last()] = value
        }
        listeners.filter { (at, _) -> at.take(path.size) == path || path.take(at.size) == at }
            .forEach { (at, listener) -> notify(at, listener) }
    }

    internal fun notify(path: List<String>, listener: ValueEventListener) {
        val snapshot = DataSnapshot(path.lastOrNull(), read(path))
        main.post { listener.onDataChange(snapshot) }
    }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance

        internal fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String) = DatabaseReference(database, path + FirebaseDatabase.segments(pathString))

    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(key, database.read(path)))

    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult(null)
    }

    /** The listener hears the current value at once and then every change under this path. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listeners.add(path to listener)
        database.notify(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.listeners.removeAll { it.second === listener }
    }
}

class DataSnapshot internal constructor(val key: String?, val value: Any?) {
    fun exists() = value != null

    /**
     * No deserialization happens here, unlike Firebase: the stored value is only cast unchecked to
     * T, so a mismatched type fails where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(type: GenericTypeIndicator<T>): T? = value as T?
}

abstract class GenericTypeIndicator<T>

class DatabaseError(val code: Int, val message: String)

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
