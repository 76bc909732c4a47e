/*
 * Runs as a background task with an AnkoAsyncContext: it downloads the image at a URL and decodes
 * it into a bitmap. The bitmap is passed through a shared Ref holder to SaveImageCallback, which
 * this class then queues on the UI thread together with the path holder and callback.
 */
package com.example.cca.thirdparty.requestapi

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class SaveImage(private val image: String, private val myBitmap: Ref.ObjectRef<Bitmap?>, private val callBack: (String) -> Unit, private val path: Ref.ObjectRef<String>): (AnkoAsyncContext<CreateAnAccount>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<CreateAnAccount>) {
        try {
            val connection: HttpURLConnection =
                (URL(image).openConnection()) as HttpURLConnection
            try {
                connection.setDoInput(true)
                connection.connect()
                val input: InputStream = connection.getInputStream()
                input.use {
                    // BitmapFactory.decodeStream returns null when the bytes cannot be decoded, so
                    // the holder can end up null even without an exception.
                    myBitmap.element =
                        BitmapFactory.decodeStream(it)
                }
                Log.e("Bitmap", "returned")
            } finally {
                // Disconnecting in finally releases the connection whether the decode succeeded or
                // threw.
                connection.disconnect()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("Exception", "" + e.message)
        }

        // This is reached after a caught IOException too, so the callback always runs and finds
        // whatever bitmap the holder last held.
        p1.uiThread(SaveImageCallback(myBitmap, callBack, path))
    }
}
