/*
 * Resolves the image a generated-image screen shows and publishes its path through imagePicker.
 * setupViewModel must run first: it stores the flags and bot name, then either posts an existing
 * local file's absolute path at once or starts an IO coroutine that treats the string as a Uri.
 * That coroutine's block can finish through setImagePicker or handleLoadImageError. Saving an
 * overlay from a MyCanvas also runs on IO, and each launched job is handed to setJob.
 */
package com.example.cca.views.new_chat.gen_image

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.simplemobiletools.draw.pro.views.MyCanvas
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GenImageViewModel : BaseViewModel() {

    /**
     * Null until setupViewModel runs; afterwards it is a File built from the given string, even
     * when no such file exists.
     */
    var resource: File? = null
    var hasCanEdit = false
    var hasShowEdit = false
    private var urlImage = ""
    internal val tag = "GenImageViewModel"
    var botName = ""
    /**
     * Observers get a path string for the image to show, or null once handleLoadImageError reports
     * that none could be loaded.
     */
    private val _imagePicker = MutableLiveData<String?>()
    val imagePicker: LiveData<String?>
        get() = _imagePicker

    fun setupViewModel(urlImage: String, hasCanEdit: Boolean, hasShowEdit: Boolean, botName: String, context: Context) {
        this.urlImage = urlImage
        this.hasCanEdit = hasCanEdit
        this.hasShowEdit = hasShowEdit
        this.botName = botName
        resource = File(urlImage)
        if (resource?.exists() == true) {
            resource?.absolutePath?.let { setImagePicker(it) }
        } else {
            // Not a local file: resolve the image from the given uri in the background
            handleGetImageInput(Uri.parse(urlImage), context)
        }
    }

    private fun handleGetImageInput(uri: Uri, context: Context) {
        setJob(
            viewModelScope.launch(
                Dispatchers.IO,
                block = getImageInputBlock(context, uri, this@GenImageViewModel)
            )
        )
    }

    /**
     * Suspends the calling coroutine until the null has been posted from the main dispatcher.
     */
    internal suspend fun handleLoadImageError() {
        withContext(Dispatchers.Main) {
            _imagePicker.postValue(null)
        }
    }

    internal fun setImagePicker(path: String) {
        Log.e(tag, "setImagePicker: path ==== $path")
        // isInitializedJob guards getJob, so nothing is cancelled before any job was set; a job
        // still running is stopped before the path goes out.
        if (isInitializedJob() && getJob().isActive) getJob().cancel()
        _imagePicker.postValue(path)
    }

    /**
     * The save work and the callback both run inside handlerSaveOverlayBlock on Dispatchers.IO; a
     * later setImagePicker call cancels this job if it is still active.
     */
    fun handlerSaveOverlay(view: MyCanvas, callback: (arr: Array<String>) -> Unit) {
        setJob(
            viewModelScope.launch(
                Dispatchers.IO,
                block = handlerSaveOverlayBlock(view, this@GenImageViewModel, callback)
            )
        )
    }
}
