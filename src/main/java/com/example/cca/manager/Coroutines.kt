/*
 * Runs suspend work on the IO dispatcher, then passes its nullable result to a callback on Main.
 */
package com.example.cca.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object Coroutines {

    fun <T : Any> ioToMainThread(work: suspend (() -> T?), callback: ((T?) -> Unit)): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            val data = CoroutineScope(Dispatchers.IO).async {
                work()
            }.await()
            // Skipped if work throws, since await rethrows.
            callback(data)
        }
    }


}
