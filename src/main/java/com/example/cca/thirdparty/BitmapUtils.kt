/*
 * Loads, reshapes, filters and saves Android Bitmaps. Images enter from a content Uri or a file:
 * resizeBitmapFromUri decodes the image, rotates it by the angle getRotation reads from EXIF, and
 * caps its size with getResizedBitmap. Extension functions then scale, crop, rotate, recolour or
 * filter it, and results leave as JPEG bytes or PNG/JPEG files. applySobelEdgeDetection reads only
 * the red channel, so it expects toGrayscale output first. adjustSizeBasedOnRatio computes display
 * dimensions from the file header without decoding pixels, and errors are mostly printed and
 * turned into null, false or a fallback value.
 */
package com.example.cca.thirdparty

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import com.example.cca.CCApplication
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.abs

/**
 * JPEG has no alpha channel, so transparency is lost in the returned bytes.
 */
fun Bitmap.toByteArray() : ByteArray{
    return ByteArrayOutputStream().apply {
        compress(Bitmap.CompressFormat.JPEG,100,this)
    }.toByteArray()
}
/**
 * Uses MediaStore below API 29 and ImageDecoder from 29 on; any exception is printed and gives
 * null.
 */
fun getBitmap(fromUri: Uri, contentResolver: ContentResolver): Bitmap? {
    try {
        return if (Build.VERSION.SDK_INT < 29) MediaStore.Images.Media.getBitmap(contentResolver, fromUri)
        else ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, fromUri))
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}

/**
 * Sets the longer side to maxSize and scales the other by the aspect ratio, enlarging small images
 * too. Example: 4000x3000 at 1024 has ratio 1.333, giving 1024x768; square or portrait images take
 * the else branch, so their height becomes maxSize.
 */
fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
    var width = image.width
    var height = image.height
    val bitmapRatio = width.toFloat() / height.toFloat()
    if (bitmapRatio > 1) {
        width = maxSize
        height = (width / bitmapRatio).toInt()
    } else {
        height = maxSize
        width = (height * bitmapRatio).toInt()
    }
    return Bitmap.createScaledBitmap(image, width, height, true)
}

/**
 * Decodes the image, rotates it upright by its EXIF orientation, then caps the longer side at
 * 1024. Only FileNotFoundException is caught and gives null; other IOExceptions propagate to the
 * caller, and an undecodable stream also gives null.
 */
@Throws(IOException::class)
fun Context.resizeBitmapFromUri(imageUri: Uri): Bitmap? {
    try {
        val stream = contentResolver.openInputStream(imageUri)
        val iamage = BitmapFactory.decodeStream(stream)
        stream!!.close()
        // Decoding consumed the stream, so the EXIF orientation is read from a fresh one
        val rotatedBitmap = contentResolver.openInputStream(imageUri)!!.use { getRotation(it) }
        val matrix = Matrix()
        matrix.postRotate(rotatedBitmap)
        if (iamage != null) {
            val bitmap = Bitmap.createBitmap(iamage, 0, 0, iamage.width, iamage.height, matrix, true)
            val resizedBitmap = getResizedBitmap(bitmap, 1024)
            return resizedBitmap
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    }
    return null
}

/**
 * Only the three pure rotations are recognised; mirrored orientations or a missing tag give 0. The
 * stream is read but not closed here.
 */
@Throws(IOException::class)
fun getRotation(input: InputStream): Float {
    val ei = ExifInterface(input)
    val orientation =
        ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

    val rotationAngle: Float = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90F
        ExifInterface.ORIENTATION_ROTATE_180 -> 180F
        ExifInterface.ORIENTATION_ROTATE_270 -> 270F
        else -> 0F
    }
    return rotationAngle
}

/**
 * Writes an unfiltered PNG 100 pixels wide with height following the aspect ratio, e.g. 400x300
 * becomes 100x75; both bitmaps are recycled only if writing succeeds.
 */
fun resizeImage(from: File, to: File) {
    val bitmap = BitmapFactory.decodeFile(from.path)

    // Specify the required width and height for the resized image
    val requiredWidth = 100
    val ratio = requiredWidth.toFloat() / bitmap.width
    val requiredHeight = (bitmap.height * ratio).toInt()

    // Resize the bitmap to the required dimensions
    val resizedBitmap = Bitmap.createScaledBitmap(bitmap, requiredWidth, requiredHeight, false)

    // Save the resized bitmap to a new file
    try {
        val fos = FileOutputStream(to)
        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()

        // Recycle the original and resized bitmaps
        bitmap.recycle()
        resizedBitmap.recycle()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Round-trips through JPEG at quality 50, keeping the size but adding compression artifacts. The
 * inner compress call resolves to Bitmap's own member method, since members win over extensions,
 * so it does not recurse.
 */
fun Bitmap.compress(): Bitmap {
    val stream = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.JPEG, 50, stream)
    val byteArray = stream.toByteArray()
    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
}

/**
 * Stretches to exactly newWidth by newHeight with separate x and y factors, so the aspect ratio
 * can change.
 */
fun Bitmap.getResizedBitmap(newWidth: Int, newHeight: Int): Bitmap {
    val width = this.width
    val height = this.height

    val scaleWidth = newWidth.toFloat() / width
    val scaleHeight = newHeight.toFloat() / height

    val matrix = Matrix()
    matrix.postScale(scaleWidth, scaleHeight)

    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, false)
}

/**
 * Bitmaps narrower than target are returned as the same instance. Example: 2048x1536 with target
 * 512 gives ratio 0.25, so 512x384.
 */
fun Bitmap.resize(target: Int): Bitmap {
    val originalWidth: Int = width
    if (originalWidth < target){
        return this
    } else {
        val ratio: Float = target.toFloat() / originalWidth
        val matrix = Matrix()
        matrix.postScale(ratio, ratio)
        return Bitmap.createBitmap(this, 0, 0, this.width, this.height,
            matrix, false)
    }
}

/**
 * The PNG encoder is lossless and ignores the quality value 10. Returns false only on IOException.
 */
fun Bitmap.saveToPng(file: File): Boolean {
    return try {
        FileOutputStream(file).use { fos ->
            this.compress(Bitmap.CompressFormat.PNG, 10, fos)
        }
        true
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
}

/**
 * The millisecond timestamp in the file name keeps successive saves apart, and the file path is
 * returned to the caller.
 */
fun Bitmap.saveToImageResultEdit(): String {
    return try {
        val fileResult = File(CCApplication.appInstance.filesDir, "result_edit_${System.currentTimeMillis()}.png")
        FileOutputStream(fileResult).use { fos ->
            this.resizeBitmap(512).compress(Bitmap.CompressFormat.PNG, 100, fos)
        }
        fileResult.path
    } catch (e: IOException) {
        e.printStackTrace()
        ""
    }
}

/**
 * Deletes any existing file first and uses quality 100 by default; returns false only on
 * IOException.
 */
fun Bitmap.saveToJpg(file: File, quality: Int = 100): Boolean {
    return try {
        if (file.exists()) {
            file.delete()
        }

        FileOutputStream(file).use { stream ->
            this.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        }
        true
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
}

/**
 * Only exact opaque white becomes transparent, while near-white pixels stay as they are. Always
 * returns a new ARGB_8888 bitmap built from the copied pixels.
 */
fun Bitmap.replaceColor(): Bitmap {
    val width = this.width
    val height = this.height
    val pixels = IntArray(width * height)
    this.getPixels(pixels, 0, width, 0, 0, width, height)

    // Define the colors to replace
    val colorToReplace = Color.WHITE
    val replacementColor = Color.TRANSPARENT

    // Iterate through the pixels and replace colors
    for (i in pixels.indices) {
        if (pixels[i] == colorToReplace) {
            pixels[i] = replacementColor
        }
    }

    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}

/**
 * Angles that are not multiples of 90 enlarge the output to the rotated bounding box.
 */
fun Bitmap.rotate(rotation: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(rotation)
    return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
}

/**
 * Each of the four scans stops at the first pixel unequal to color, alpha included. If all pixels
 * match, the defaults keep the whole bitmap. Example: a 10x10 image with one other pixel at (3,7)
 * crops to 1x1 at (3,7).
 */
fun Bitmap.trimBorders(color: Int): Bitmap {
    val width = this.width
    val height = this.height
    var left = 0
    var top = 0
    var right = width - 1
    var bottom = height - 1

    // Tìm cạnh trái
    leftLoop@ for (x in 0 until width) {
        for (y in 0 until height) {
            if (this.getPixel(x, y) != color) {
                left = x
                break@leftLoop
            }
        }
    }

    // Tìm cạnh trên
    topLoop@ for (y in 0 until height) {
        for (x in 0 until width) {
            if (this.getPixel(x, y) != color) {
                top = y
                break@topLoop
            }
        }
    }

    // Tìm cạnh phải
    rightLoop@ for (x in width - 1 downTo 0) {
        for (y in 0 until height) {
            if (this.getPixel(x, y) != color) {
                right = x
                break@rightLoop
            }
        }
    }

    // Tìm cạnh dưới
    bottomLoop@ for (y in height - 1 downTo 0) {
        for (x in 0 until width) {
            if (this.getPixel(x, y) != color) {
                bottom = y
                break@bottomLoop
            }
        }
    }

    return Bitmap.createBitmap(this, left, top, right - left + 1, bottom - top + 1)
}

/**
 * Takes height before width. Scales by the larger factor so the image covers the target, centring
 * the overflow. Example: 200x100 into 100x100 gives scale 1, drawn at left -50. Returns null if
 * config is null.
 */
fun Bitmap.scaleCenterCrop(newHeight: Int, newWidth: Int): Bitmap? {
    val scaleX = newWidth.toFloat() / width
    val scaleY = newHeight.toFloat() / height

    val scale = scaleX.coerceAtLeast(scaleY)

    val scaledWidth = width * scale
    val scaledHeight = height * scale

    val left = (newWidth - scaledWidth) / 2
    val top = (newHeight - scaledHeight) / 2

    val targetRect = RectF(left, top, left + scaledWidth, top + scaledHeight)

    val dstBmp = config?.let { Bitmap.createBitmap(newWidth, newHeight, it) }

    if (dstBmp != null) {
        val canvas = Canvas(dstBmp)
        canvas.drawBitmap(this, null, targetRect, null)
    }

    return dstBmp
}

/**
 * Computes a weighted luminance per pixel, e.g. pure red gives 76. The output is opaque, dropping
 * the source alpha.
 */
fun Bitmap.toGrayscale(): Bitmap {
    val width = this.width
    val height = this.height
    val grayscaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    for (x in 0 until width) {
        for (y in 0 until height) {
            val pixel = this.getPixel(x, y)
            val gray = (Color.red(pixel) * 0.299 + Color.green(pixel) * 0.587 + Color.blue(pixel) * 0.114).toInt()
            grayscaleBitmap.setPixel(x, y, Color.rgb(gray, gray, gray))
        }
    }
    return grayscaleBitmap
}

/**
 * Sums |gx|+|gy| from 3x3 Sobel kernels on the red channel, clamped to 255. The one-pixel frame is
 * never visited and stays transparent.
 */
fun Bitmap.applySobelEdgeDetection(): Bitmap {
    val width = this.width
    val height = this.height
    val edges = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    val sobelX = arrayOf(
        intArrayOf(-1, 0, 1),
        intArrayOf(-2, 0, 2),
        intArrayOf(-1, 0, 1)
    )
    val sobelY = arrayOf(
        intArrayOf(-1, -2, -1),
        intArrayOf(0, 0, 0),
        intArrayOf(1, 2, 1)
    )

    for (x in 1 until width - 1) {
        for (y in 1 until height - 1) {
            var gx = 0
            var gy = 0

            for (kx in -1..1) {
                for (ky in -1..1) {
                    val pixel = Color.red(this.getPixel(x + kx, y + ky))  // Assuming grayscale
                    gx += pixel * sobelX[kx + 1][ky + 1]
                    gy += pixel * sobelY[kx + 1][ky + 1]
                }
            }

            // A sharp 0-to-255 step gives 4x255 in one gradient, so it clamps to white.
            val magnitude = minOf(255, maxOf(0, abs(gx) + abs(gy)))
            edges.setPixel(x, y, Color.rgb(magnitude, magnitude, magnitude))
        }
    }

    return edges
}

/**
 * Reads only the header. An image smaller than both maxWidth and the derived height keeps its
 * size; otherwise width becomes maxWidth and height follows the ratio. Failures return a maxWidth
 * square. Example: 2000x1000 at 1000 gives 1000x500, while 800x600 at 1000 stays 800x600.
 */
fun adjustSizeBasedOnRatio(imagePath: String, maxWidth: Float): Pair<Float, Float> {
    try {
        val file = File(imagePath)

        if (!file.exists()) {
            Log.e("adjustSizeBasedOnRatio", "File không tồn tại: $imagePath")
            return Pair(maxWidth, maxWidth)
        }

        // Đọc kích thước của ảnh từ file
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true  // Chỉ đọc thông tin về kích thước
        }
        BitmapFactory.decodeFile(imagePath, options)

        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Log.e("adjustSizeBasedOnRatio", "Kích thước ảnh không hợp lệ: ${options.outWidth}x${options.outHeight}")
            return Pair(maxWidth, maxWidth)
        }

        val width = options.outWidth
        val height = options.outHeight
        Log.e("adjustSizeBasedOnRatio", "image size: width = $width, height = $height")
        // Tính toán tỷ lệ hình ảnh
        val imageRatio = width.toFloat() / height.toFloat()
        Log.e("adjustSizeBasedOnRatio", "image ratio: value = $imageRatio")
        Log.e("adjustSizeBasedOnRatio", "targetWidth: value = $maxWidth")
        // Tính lại chiều cao mới dựa trên chiều rộng
        val targetHeight = maxWidth / imageRatio
        Log.e("adjustSizeBasedOnRatio", "targetHeight: value = $targetHeight")
        if (width < maxWidth && height < targetHeight) {
            return Pair(width.toFloat(), height.toFloat())
        }

        // Trả về chiều rộng mới và chiều cao mới
        return Pair(maxWidth, targetHeight)

    } catch (e: Exception) {
        // Xử lý ngoại lệ nếu có lỗi khi đọc file hoặc tính toán
        Log.e("adjustSizeBasedOnRatio","image error resize ${e.message}")
        e.printStackTrace()
        return Pair(maxWidth, maxWidth)
    }
}
