package com.example.cca.views.new_chat.gen_image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.bumptech.glide.Glide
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the image behind [uri], stores it as a compressed JPEG of at most 1024x1024 and about 1 MB,
 * and publishes its path; a load that fails publishes null.
 */
internal fun getImageInputBlock(
    context: Context,
    uri: Uri,
    viewModel: GenImageViewModel
): suspend CoroutineScope.() -> Unit = {
    try {
        val target = Glide.with(context)
            .asBitmap()
            .load(uri)
            .transform(RotateTransformation(0f))
            .submit()
        val resourcePath = try {
            val bitmap = target.get()
            bitmap.saveUriToFile() ?: ""
        } finally {
            Glide.with(context).clear(target)
        }
        val compressedImageFile = Compressor.compress(context, File(resourcePath)) {
            resolution(1024, 1024)
            quality(100)
            format(Bitmap.CompressFormat.JPEG)
            size(1_000_000)
        }
        File(resourcePath).delete()
        withContext(Dispatchers.Main) {
            viewModel.resource = compressedImageFile
            viewModel.setImagePicker(compressedImageFile.path)
        }
    } catch (e: Exception) {
        Log.e(viewModel.tag, "image load error ${e.message}")
        viewModel.handleLoadImageError()
    }
}

/**
 * Writes the painted mask and a PNG copy of the picture beside the picture, plus the edit result,
 * and hands their paths (mask, picture, result) to [callback] once the mask is written.
 */
internal fun handlerSaveOverlayBlock(
    view: MyCanvas,
    viewModel: GenImageViewModel,
    callback: (Array<String>) -> Unit
): suspend CoroutineScope.() -> Unit = {
    val resultMask = view.getBitmap().saveToImageResultEdit()
    val fileEdit = File(viewModel.resource?.parent, "mask_edit.png")
    if (fileEdit.exists()) fileEdit.delete()
    val isCreatedEditMask = view.getBitmapTransparent()?.saveToPng(fileEdit) ?: false

    val fileResource = File(viewModel.resource?.parent, "resource_gen_image.png")
    if (fileResource.exists()) fileResource.delete()
    viewModel.resource?.let {
        BitmapFactory.decodeFile(it.path)?.saveToPng(fileResource)
    }

    if (isCreatedEditMask) withContext(Dispatchers.Main) {
        callback(arrayOf(fileEdit.absolutePath, fileResource.absolutePath, resultMask))
    }
}
