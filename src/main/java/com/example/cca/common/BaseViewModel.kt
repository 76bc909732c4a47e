/*
 * Gives view models LiveData for a loading flag and a message, an IO dispatcher, and an optional
 * job that is cancelled when the model is cleared.
 */
package com.example.cca.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BaseViewModel() : ViewModel() {

    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    val showMessage: MutableLiveData<String?> = MutableLiveData("")

    val dispatcherIO: CoroutineDispatcher = Dispatchers.IO

    override fun onCleared() {
        super.onCleared()
        // The check is needed because reading an unset lateinit job throws.
        if (isInitializedJob()) job.cancel()
    }
    lateinit var job: Job

    fun isInitializedJob(): Boolean {
        return ::job.isInitialized
    }

    // Call forms that callers use for isLoading and job; the JVM names keep them apart from the
    // property accessors.
    @JvmName("loadingData")
    fun isLoading(): MutableLiveData<Boolean> = isLoading

    @JvmName("assignJob")
    fun setJob(value: Job) {
        job = value
    }

    @JvmName("currentJob")
    fun getJob(): Job = job

    /**
     * Counts the pieces between single spaces, so "a  b" gives 3 and an empty string gives 1.
     */
    fun countWords(sentence: String): Int {
        return sentence.split(" ").size
    }

}
