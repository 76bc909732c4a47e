/*
 * Gives subclass ViewModels loading and message LiveData, and cancels an optional coroutine job
 * when cleared.
 */
package oneweek.home.workout.document01.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job

open class BaseViewModel : ViewModel() {
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val showMessage: MutableLiveData<String> = MutableLiveData("")
    lateinit var job: Job

    fun countWords(sentence: String): Int {
        // Splitting on single spaces makes an empty string count as 1, and each extra space adds
        // an empty word.
        return sentence.split(" ").size
    }

    fun isInitializedJob(): Boolean {
        return ::job.isInitialized
    }

    override fun onCleared() {
        super.onCleared()
        // Reading an unset lateinit job would throw, so it is cancelled only once a subclass has
        // assigned it.
        if (isInitializedJob()) job.cancel()
    }
}
