/*
 * On the UI thread, writes the downloaded bitmap to the app's internal files directory as a JPEG
 * and stores its absolute path in the shared path holder. It then hands that holder's value to
 * callBack. If the bitmap is null or writing fails, the path holder keeps its previous value, and
 * the callback still receives it.
 */
package com.example.cca.thirdparty.requestapi

import android.graphics.Bitmap
import android.util.Log
import com.example.cca.CCApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import kotlin.jvm.internal.Ref

class SaveImageCallback(private val myBitmap: Ref.ObjectRef<Bitmap?>, private val callBack: (String) -> Unit,
                        private val path: Ref.ObjectRef<String>): (CreateAnAccount) -> Unit {
    override  fun invoke(p1: CreateAnAccount) {
        if (myBitmap.element != null) {
            Log.d("myBitmap", " " + myBitmap.element)
            val mediaStorageDir =
                File(CCApplication.appContext.filesDir.absolutePath)

            // Create the storage directory if it does not exist
            Log.d("fee", mediaStorageDir.toString())
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs()
            }
            try {
                Log.d("heel", mediaStorageDir.toString())
                // The file name is the current epoch milliseconds plus an extension, for example
                // 12345 becomes "12345.jpeg".
                val curentDate =
                    Calendar.getInstance().timeInMillis.toString() + ".jpeg"
                val imageFile = File(mediaStorageDir, "$curentDate")
                val fos = FileOutputStream(imageFile)
                // Quality 100 is the highest JPEG quality setting, the least compression.
                myBitmap.element!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)

                fos.flush()
                fos.close()
                Log.e("TAG", "File Saved::--->" + imageFile.absolutePath)
                path.element = imageFile.absolutePath
            } catch (e: IOException) {
                Log.e("TAG", "File error::--->" + e.message)
            }

        }
        // Runs whether or not a file was written, so callers must handle an unchanged path.
        callBack(path.element)
    }
}
