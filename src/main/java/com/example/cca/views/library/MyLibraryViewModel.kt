/*
 * Keeps the library screen state in a StateFlow. refreshLibrary and deleteImage each start
 * IO-dispatcher work in viewModelScope, so that work stops when the view model is cleared. The
 * work gets the application context and this view model, and reports back by writing
 * mutableUiState. That field is public so the work can write to it, while the screen reads the
 * read-only uiState.
 */
package com.example.cca.views.library

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One generated image of the library, with the prompt and chat details found for it. */
data class LibraryImage(
    val path: String,
    val prompt: String = "",
    val botName: String = "",
    val dateModified: Long = 0L,
    val conversationBotId: String = "",
    val chatId: String = "",
    val style: String = "",
    val palette: String = "",
    val position: String = "",
    val color: String = "",
    val service: String = "",
    val message: String = "",
    val resolvedPrompt: String = "",
)

/** A GeneratedImageModel record that loadImages writes for an image whose prompt it recovered. */
data class PendingImageRecord(
    val imagePath: String,
    val messageId: String,
    val prompt: String,
    val botName: String,
    val conversationBotId: String,
    val style: String,
    val palette: String,
    val position: String,
    val color: String,
    val service: String,
    val message: String,
)

/**
 * isLoading defaults to true, so a new screen starts on the spinner.
 */
data class MyLibraryUiState(
    val libraryImages: List<LibraryImage> = emptyList(),
    val isLoading: Boolean = true,
)

/** Holds the library list; loadImages fills it and deleteLibraryImage reloads it. */
class MyLibraryViewModel : ViewModel() {
    val mutableUiState = MutableStateFlow(MyLibraryUiState())
    val uiState: StateFlow<MyLibraryUiState> = mutableUiState.asStateFlow()

    fun refreshLibrary(context: Context) {
        // The application context is passed on, so the background work does not hold the activity.
        val appContext = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) { loadImages(appContext, this@MyLibraryViewModel) }
    }

    /**
     * Only ends the loading state; the image list itself is not set here.
     */
    fun onImagesLoaded() {
        mutableUiState.update { it.copy(isLoading = false) }
    }

    fun deleteImage(context: Context, path: String) {
        val appContext = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) { deleteLibraryImage(path, appContext, this@MyLibraryViewModel) }
    }
}
