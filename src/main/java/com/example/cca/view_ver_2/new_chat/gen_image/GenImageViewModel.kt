/*
 * Prepares the image for the image generation screen and exports the user's edit mask.
 * setupViewModel stores the screen options. If urlImage names an existing file, it publishes that
 * path at once; otherwise it parses urlImage as a Uri and hands it to handleGetImageInput, which
 * publishes the compressed result through imagePicker. resource holds the current image file, and
 * handlerSaveOverlay writes its PNGs next to it, so resource must be set first. Both background
 * tasks are assigned to the shared job.
 */
package com.example.cca.view_ver_2.new_chat.gen_image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.example.cca.common.BaseViewModel
import com.example.cca.thirdparty.RotateTransformation
import com.example.cca.thirdparty.saveToImageResultEdit
import com.example.cca.thirdparty.saveToPng
import com.example.cca.thirdparty.saveUriToFile
import com.simplemobiletools.draw.pro.views.MyCanvas
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GenImageViewModel : BaseViewModel() {
    internal val tag = "GenImageViewModel"
    private var urlImage: String = ""
    var botName: String = ""
    var resource: File? = null

    private val _imagePicker = MutableLiveData<String>()
    val imagePicker: LiveData<String>
        get() = _imagePicker


    // Loads the picked image, stores it as a compressed JPEG and publishes its path
    private fun handleGetImageInput(uri: Uri, context: Context) {
        // Runs on the IO dispatcher because Glide's blocking get() and the file writes must stay
        // off the main thread.
        job = viewModelScope.launch(Dispatchers.IO) {
            try {
                val target = Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .transform(RotateTransformation(0f))
                    .submit()
                // The finally clears the Glide target whether decoding succeeds or throws, so its
                // bitmap is released before compression starts.
                val resourcePath = try {
                    val bitmap = target.get()
                    Log.e("imageLauncher", "imageLauncher called ${bitmap == null}")
                    saveUriToFile(bitmap)
                } finally {
                    Glide.with(context).clear(target)
                }
                val compressedImageFile =
                    Compressor.compress(context, File(resourcePath ?: "")) {
                        resolution(1024, 1024)
                        quality(100)
                        format(Bitmap.CompressFormat.JPEG)
                        size(1_000_000)
                    }

                // Removes the uncompressed intermediate file, so only compressedImageFile stays on
                // disk.
                File(resourcePath ?: "").delete()

                // resource is replaced on the main thread, so a later handlerSaveOverlay call
                // works from the compressed file.
                withContext(Dispatchers.Main) {
                    resource = compressedImageFile
                    setImagePicker(compressedImageFile.path)
                }
            } catch (e: IOException) {
                Log.e(tag, "error")
            } catch (e: GlideException) {
                Log.e(tag, "error")
            } catch (e: ExecutionException) {
                Log.e(tag, "error")
            }
        }
    }

    internal fun setImagePicker(text: String) {
        Log.e(tag, "setImagePicker: path ==== $text")
        if (isInitializedJob && job.isActive) job.cancel()
        // postValue can be called from any thread, and observers receive the path on the main
        // thread.
        _imagePicker.postValue(text)
    }

    fun handlerSaveOverlay(
        view: MyCanvas,
        callback: (Array<String>) -> Unit
    ) {
        // Unlike handleGetImageInput, this runs in a new CoroutineScope rather than
        // viewModelScope, so it is not tied to the ViewModel's lifetime.
        job = CoroutineScope(Dispatchers.IO).launch {
            val resultMask: String = saveToImageResultEdit(view.getBitmap())
            val resultBitmapTransparent = view.getBitmapTransparent()

            Log.e(tag, "mark edit get bitmap ${resultBitmapTransparent != null}")

            var isCreatedEditMask = false

            val fileEdit = File(resource?.parent, "mask_edit.png")
            // Any earlier output is deleted first, so no old file remains under this name when the
            // new one is not written.
            if (fileEdit.exists()) fileEdit.delete()
            resultBitmapTransparent?.let {
                isCreatedEditMask = saveToPng(it, fileEdit)
            }

            val fileResource = File(resource?.parent, "resource_gen_image.png")
            if (fileResource.exists()) fileResource.delete()
            resource?.let {
                val bitmap = BitmapFactory.decodeFile(it.path)
                saveToPng(bitmap, fileResource)
            }

            // The callback runs only when the mask PNG was written, on the main thread. Its array
            // holds the mask PNG path, then the re-encoded source PNG path, then resultMask. If
            // the mask is not written, the callback is never invoked.
            if (isCreatedEditMask) withContext(Dispatchers.Main) {
                callback(
                    arrayOf(
                        fileEdit.absolutePath,
                        fileResource.absolutePath,
                        resultMask
                    )
                )
            }
        }
    }

    var hasCanEdit: Boolean = false
    var hasShowEdit: Boolean = false

    fun setupViewModel(
        urlImage: String,
        hasCanEdit: Boolean,
        hasShowEdit: Boolean,
        botName: String,
        context: Context
    ) {
        this.urlImage = urlImage
        this.hasCanEdit = hasCanEdit
        this.hasShowEdit = hasShowEdit
        this.botName = botName
        // urlImage is first tried as a file path. A path to an existing file is published
        // directly, while a content Uri string fails exists() and goes through
        // handleGetImageInput.
        this.resource = File(urlImage)
        if (resource != null && resource?.exists() == true) {
            setImagePicker(resource?.absolutePath ?: "")
        } else {
            val uri = Uri.parse(urlImage)
        handleGetImageInput(uri, context)
        }
    }
}
