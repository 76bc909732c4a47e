/*
 * Holds a page index as observable LiveData starting at 0, which callers advance by one, set
 * directly or reset.
 */
package com.example.cca.views.intro

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.cca.common.BaseViewModel

class IntroViewModel : BaseViewModel() {
    private val _currentIndexView = MutableLiveData<Int>(0)
    val currentIndexView: LiveData<Int>
        get() = _currentIndexView

    fun getCurrentIndex(): Int? {
        return _currentIndexView.value
    }

    fun nextIndex() {
        // A null value counts as 0, so the first advance gives 1.
        this._currentIndexView.value = (this._currentIndexView.value ?: 0) + 1
    }

    fun setIndex(index: Int) {
        this._currentIndexView.value = index
    }

    fun resetIndex() {
        this._currentIndexView.value = 0
    }
}
