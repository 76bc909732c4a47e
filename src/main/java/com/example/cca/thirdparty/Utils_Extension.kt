/*
 * Shared top-level helpers and extension functions, most of which reach resources, the content
 * resolver and system services through the CCApplication singleton rather than a passed-in
 * context. They cover resource lookup, density and screen measurements, and copying content URIs
 * and bitmaps into app storage or the gallery. They also strip markdown, animate TextView text and
 * build OkHttp request bodies and Gson JSON. The only mutable state is the file-level typingJob,
 * which limits typing animations to one at a time across all views. Several functions repeat
 * another under a @JvmName so that the older call forms and the extension forms can both compile
 * to distinct JVM methods.
 */
package com.example.cca.thirdparty

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Layout
import android.text.StaticLayout
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.view.animation.AnimationUtils
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.example.cca.CCApplication
import com.example.cca.R
import com.example.cca.manager.GlideManager
import com.example.cca.manager.ChatAnalytics
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sqrt
import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Shared by every TextView: starting a typing animation on any view cancels the one still running
 * on another view.
 */
private var typingJob: Job? = null
/**
 * Returns the app's language_code string resource as it stands; nothing here reads the device time
 * zone.
 */
fun getTimezoneID(): String = CCApplication.appInstance.getString(R.string.language_code)

/**
 * A new SimpleDateFormat is built on each call with the default locale, so calls share no
 * formatter state across threads.
 */
fun Date.formatDate(format: String = "dd MMM") = SimpleDateFormat(format).format(this)

/**
 * Whole seconds since the epoch; toSeconds truncates, so 1999 ms gives 1.
 */
fun currentTimestamp(): Long {
    return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
}

/**
 * Hour is 0 to 23 in the device's default time zone; 6 to 11 gives morning, 12 to 16 afternoon,
 * and every other hour, such as 3 or 20, gives evening.
 */
fun detectSessionOfDay(): String {
    val cal = Calendar.getInstance()
    val hr = cal.get(Calendar.HOUR_OF_DAY)
    return when (hr) {
        in 6..11 -> CCApplication.appInstance.getString(R.string.good_moring)
        in 12..16 -> CCApplication.appInstance.getString(R.string.good_afternoon)
        else -> CCApplication.appInstance.getString(R.string.good_evening)
    }
}

/**
 * Inside a Context or Activity extension a bare getString call resolves to the member function,
 * not this one, because members take precedence over top-level functions.
 */
fun getString(resId: Int):String{
    return CCApplication.appInstance.getString(resId)
}

/**
 * Both this extension and the top-level getString(Int) compile to a static getString(int), so the
 * JVM name keeps the two signatures apart.
 */
@JvmName("getStringOfId")
fun Int.getString(): String = getString(this)

/**
 * Loads [url] into this view through the app's GlideManager, with corners rounded by [radius] px.
 */
fun android.widget.ImageView.loadImage(url: String, radius: Int = 0) {
    com.example.cca.manager.GlideManager.getInstance().loadImage(context, this, url, radius = radius)
}

/**
 * Resolves through the application's resources with a null theme, so theme attributes of any
 * activity are not applied.
 */
fun getDrawable(resId: Int):Drawable?{
    return ResourcesCompat.getDrawable(CCApplication.appInstance.resources,resId,null)
}

fun getColor(resId: Int):Int{
    return ResourcesCompat.getColor(CCApplication.appInstance.resources,resId,null)
}

fun Int.dpToPx(): Int {
    val metrics = CCApplication.appInstance.resources.displayMetrics

    // Scales by the logical density of the display's density bucket; e.g. 10 at density 2.0
    // gives 20.
    return (this * metrics.density).roundToInt()
}

/**
 * Divides by densityDpi over 160; for example, 105 px at 420 dpi gives 105 / 2.625 = 40 dp.
 */
fun Int.pxToDp(): Int {
    val metrics = CCApplication.appInstance.resources.displayMetrics

    val densityDpi = metrics.densityDpi

    // Float division keeps fractional densities, so 420 dpi divides by 2.625.
    return (this / (densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
}

/**
 * Returns width and height in pixels. From API 30 the height is the window bounds minus the top
 * and bottom system-bar insets, counted even while the bars are hidden; for example, 2400 minus 80
 * and 48 gives 2272. Side insets are not taken from the width. Older versions return the default
 * display's metrics unchanged.
 */
fun screenSize(): Pair<Int, Int> {
    val displayMetrics = DisplayMetrics()

    val windowManager = CCApplication.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics
        val insets =
            windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        val width: Int = windowMetrics.bounds.width()
        val height: Int = windowMetrics.bounds.height()
        val adjustedHeight = height - insets.top - insets.bottom

        Pair(width, adjustedHeight)
    } else {
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}

/**
 * substringAfterLast returns the whole string when there is no dot, so that whole string is looked
 * up as the extension; an unknown extension gives an empty string. For example, "a/b.pdf" looks up
 * "pdf".
 */
fun String.getMimeFile(): String {
    val fileExtension = this.substringAfterLast(".")
    Log.e("getMimeFile", "getMimeFile " + fileExtension)
    val mimeType = MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(fileExtension)
    Log.e("getMimeFile", "getMimeFile mime " + mimeType)
    return mimeType ?: ""
}

/**
 * The size column is requested but only column 0, the display name, is read; a null cursor, no
 * rows or any exception gives an empty string, and use closes the cursor.
 */
fun getNameFileFromUri(contentResolver: ContentResolver, uri: Uri): String {
    try {
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        val cursor = contentResolver.query(uri, projection, null, null, null)
        return cursor?.use {
            if (it.moveToFirst()) {
                it.getString(0)
            } else ""
        } ?: ""
    } catch (e: Exception) {
        return ""
    }
}

/**
 * File(...).name drops directory parts of the provider's name, and the canonical-parent check
 * returns null unless the target sits directly in filesDir. For example, an empty name resolves to
 * filesDir itself, whose parent differs, so the result is null. A same-named file is overwritten.
 */
fun copyUriToFile(uri: Uri): File? {
    try {
        val contentResolver = CCApplication.appInstance.contentResolver
        val filesDir = CCApplication.appInstance.filesDir
        val fileName = File(getNameFileFromUri(contentResolver, uri)).name
        val destinationFile = File(filesDir, fileName)
        if (destinationFile.canonicalFile.parentFile != filesDir.canonicalFile) {
            return null
        }
        contentResolver.openInputStream(uri)?.use { inputStream ->
            destinationFile.outputStream().use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
        return destinationFile
    } catch (e: Exception) {
        return null
    }
}

/**
 * Rounds to whole binary megabytes with ties going up: 1572864 bytes is 1.5 and gives "2MB", and
 * anything under half a megabyte gives "0MB".
 */
fun Long.getFileSizeInMB(): String {
    return "${(this / (1024.0 * 1024.0)).roundToLong()}MB"
}

/**
 * Decodes at full resolution; decodeStream yields null when the data is not a decodable image.
 */
fun Uri.getBitmapFromUri(): Bitmap? {
    val contentResolver = CCApplication.appInstance.contentResolver
    return contentResolver.openInputStream(this)?.use { inputStream ->
        BitmapFactory.decodeStream(inputStream)
    }
}

/**
 * Runs on the IO dispatcher and writes to one fixed file name, so each call replaces the previous
 * image. Above API 23 it writes to the cache dir, otherwise to the external files dir. It saves as
 * JPEG at quality 100 and returns the absolute path, or null on IOException.
 */
suspend fun Bitmap.saveUriToFile(): String? = withContext(Dispatchers.IO) {
    var fileOutputStream: FileOutputStream?
    try {
        val file = if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            File(
                CCApplication.appInstance.cacheDir,
                "cache_image_default.jpg"
            )
        } else {
            File(
                CCApplication.appInstance.getExternalFilesDir(null),
                "cache_image_default.jpg"
            )
        }
        Log.e("TAG", "File exists " + file.exists())
        if (file.exists()) {
            file.delete()
        }
        fileOutputStream = FileOutputStream(file)
        this@saveUriToFile.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()
        Log.e("TAG", "File Saved::--->" + file.absolutePath)
        return@withContext file.absolutePath

    } catch (e: IOException) {
        Log.e("TAG", "File error::--->" + e.message)
        return@withContext null

    }
}

/**
 * Unlike saveUriToFile, this runs on the caller's thread. The millisecond timestamp in the name
 * gives each call its own file. It saves as JPEG at quality 90 and returns the path, or null on
 * IOException.
 */
fun Bitmap.saveBitmapToFile(): String? {
    var fileOutputStream: FileOutputStream?
    try {
        val file = File(CCApplication.appInstance.filesDir, "thumbnail_" + System.currentTimeMillis() + ".jpeg")
        Log.e("TAG", "File exists " + file.exists())
        if (file.exists()) {
            val isDelete = file.delete()
            Log.e("TAG", "File exists and delete $isDelete")
        }
        fileOutputStream = FileOutputStream(file)
        this@saveBitmapToFile.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()
        Log.e("TAG", "File Saved::--->" + file.absolutePath)
        return file.absolutePath

    } catch (e: IOException) {
        Log.e("TAG", "File error::--->" + e.message)
        return null

    }
}

/**
 * Integer arithmetic multiplies before dividing, keeping the aspect ratio: a 1000x750 bitmap
 * resized to 400 gets height 750*400/1000 = 300.
 */
fun Bitmap.resizeBitmap(newWidth: Int): Bitmap {
    val heightRatio = this.height * newWidth / this.width
    return Bitmap.createScaledBitmap(this, newWidth, heightRatio, true)
}

/**
 * Scales both sides to size without preserving aspect ratio, so non-square bitmaps are stretched.
 */
fun Bitmap.resizeBitmapSquare(size: Int): Bitmap? {
    return Bitmap.createScaledBitmap(this, size, size, true)
}

/**
 * Puts the drawable in the right-hand compound slot and clears the left, top and bottom ones.
 */
fun TextView.endDrawable(id: Int = 0, @DimenRes sizeRes: Int) {
    val d = ContextCompat.getDrawable(context, id)
    val size = resources.getDimensionPixelSize(sizeRes)
    d?.setBounds(0, 0, size, size)
    setCompoundDrawablesWithIntrinsicBounds(null, null, d, null)
}

/**
 * Each file is saved on its own, and a failure is logged before moving to the next file. A toast
 * and analytics event follow each success. onDone runs once after the loop however many saves
 * failed.
 */
fun Activity.saveImagesToGallery(images: List<File>, onDone: () -> Unit) {
    for (image in images) {
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, image.name)
                // Every file is labelled image/png, whatever its actual encoding.
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                // DATE_ADDED is stored in seconds while DATE_TAKEN below is stored in
                // milliseconds, the units MediaStore uses for those columns.
                values.put(
                    MediaStore.Images.Media.DATE_ADDED,
                    System.currentTimeMillis() / 1000
                )
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                values.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM
                );

                val uri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                val outputStream = uri?.let { contentResolver.openOutputStream(it) }
                // With no row URI or no output stream this image is skipped and the loop
                // continues.
                if (uri == null || outputStream == null) {
                    Log.e("SaveImagesToGallery", "Save image failed : imageUri $uri")
                    continue
                }
                // Copies the file's bytes unchanged into the MediaStore entry; both streams are
                // closed by use.
                outputStream.use { output ->
                    FileInputStream(image).use { input ->
                        input.copyTo(output)
                    }
                }

                Log.e("SaveImagesToGallery", "Image saved to gallery: $uri")
                ChatAnalytics.send("save_image_success")
                Toast.makeText(this, getString(R.string.image_saved_to_gallery), Toast.LENGTH_SHORT).show()

            } catch (e: Exception) {
                Log.e("SaveImagesToGallery", "Error saving image to gallery: ${e.message}")
            }
        } else {
            Log.e("SaveImagesToGallery", "isStoragePermissionGranted < android Q")
            val imageFile = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                ), image.name
            )
            // Removes an existing file of the same name so the new image replaces it.
            if (imageFile.exists()) imageFile.delete()
            Log.e("SaveImagesToGallery", "imageFile path: ${imageFile.path}")
            try {
                // Before API 29 the image is decoded from the source file and re-encoded as PNG at
                // quality 100 into the public DCIM folder through a file URI.
                contentResolver.openOutputStream(Uri.fromFile(imageFile)).use { fos ->
                    val bitmap = BitmapFactory.decodeFile(image.absolutePath)
                    fos?.let { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    fos?.flush()
                    fos?.close()
                    Log.e("fileImage", imageFile.path)
                    // Registers the new file with the media scanner so it appears in the gallery.
                    MediaScannerConnection.scanFile(
                        this,
                        arrayOf(imageFile.path),
                        arrayOf("image/png"),
                        null
                    )
                    ChatAnalytics.send("save_image_success")
                    Toast.makeText(this, getString(R.string.image_saved_to_gallery), Toast.LENGTH_SHORT).show()
                }
            } catch (e: FileNotFoundException) {
                Log.d("TAG", "saveImage: " + e.message)
            } catch (e: IOException) {
                Log.d("TAG", "saveImage: " + e.message)
            }
        }
    }
    onDone()
}

/**
 * Rules run in order and each works on the previous result: bold before single-star italics so
 * "**a**" is not read as two italics. The underscore rule matches any pair, so "snake_case_name"
 * becomes "snakecasename".
 */
fun String.removeMarkdown(): String {
    var text = this
    text = text.replace(Regex("\\*\\*(.+?)\\*\\*"), "$1")
    text = text.replace(Regex("_(.+?)_"), "$1")
    text = text.replace(Regex("\\*(.+?)\\*"), "$1")
    // Fences are removed before the single-backtick rule so their markers are not consumed as
    // inline code.
    text = text.replace(Regex("```[\\s\\S]*?```"), "")
    text = text.replace(Regex("`(.+?)`"), "$1")
    // Strips one to six leading hashes and any trailing ones, so "## Title ##" becomes "Title".
    text = text.replace(Regex("^#{1,6}\\s*(.+?)\\s*#*$", RegexOption.MULTILINE), "$1")
    // Images are removed before links so "![a](b)" is dropped whole; link text is kept.
    text = text.replace(Regex("!\\[([^\\[]*)\\]\\(([^\\)]+)\\)"), "")
    text = text.replace(Regex("\\[([^\\[]+)\\]\\(([^\\)]+)\\)"), "$1")
    // The lazy group captures one character, so these line rules replace only the quote, bullet or
    // "1." marker and the spaces after it.
    text = text.replace(Regex("^>\\s*(.+?)", RegexOption.MULTILINE), "$1")
    text = text.replace(Regex("^\\s*[-\\*+]\\s*(.+?)", RegexOption.MULTILINE), "$1")
    text = text.replace(Regex("^\\s*\\d+\\.\\s*(.+?)", RegexOption.MULTILINE), "$1")
    text = text.replace(Regex("^[-\\*]{3,}$", RegexOption.MULTILINE), "")
    // Unescapes backslash-escaped markdown characters, so "\*" becomes "*".
    text = text.replace(Regex("\\\\([`*_{}\\[\\]()#+\\-.!])"), "$1")

    return text.trim()
}

/**
 * Uses the display metrics' scaled density, so the result follows the user's font-size setting.
 */
fun Float.spToPx(context: Context): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this,
        context.resources.displayMetrics
    )
}

/**
 * Appends to the view's current text rather than replacing it; 10 characters at 50 ms take about
 * 500 ms. Cancelling an earlier job stops its remaining characters but keeps the ones already
 * appended.
 */
fun TextView.startTypingAnimation(newText: String, charDelay: Long = 50L) {
    typingJob?.cancel()
    typingJob = CoroutineScope(Dispatchers.Main).launch {
        newText.forEach { char ->
            append(char.toString())
            delay(charDelay)
        }
    }
}

private fun TextView.applyFadeInAnimation() {
    val fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
        duration = 200
    }
    fadeIn.start()
}

/**
 * The animator is kept in the view tag under R.string.text_animation_animator, so a second call on
 * the same view cancels the first. Each update shows the prefix up to the animated index, ending
 * with the full text.
 */
fun TextView.setTextWithAnimation(text: String, duration: Long = 1000) {
    val existingAnimator = getTag(R.string.text_animation_animator) as? ValueAnimator
    existingAnimator?.cancel()
    val animator = ValueAnimator.ofInt(0, text.length).apply {
        this.duration = duration
        addUpdateListener { animator ->
            val currentText = text.substring(0, animator.animatedValue as Int)
            setText(currentText)
        }
    }
    setTag(R.string.text_animation_animator, animator)
    animator.start()
}

/**
 * Returns pixels measured with the view's paint, line spacing and font-padding settings; an empty
 * string gives one line height. When maxLines is positive and below the line count, the height
 * stops at that line: maxLines 2 with 5 lines returns the bottom of line index 1.
 */
fun TextView.calculateTextHeight(text: String): Int {
    if (text.isEmpty()) return lineHeight

    val availableWidth = if (width > 0) {
        width - paddingLeft - paddingRight
    } else {
        // Estimate based on screen width if view not laid out yet
        context.resources.displayMetrics.widthPixels - paddingLeft - paddingRight
    }


    val staticLayout = StaticLayout.Builder
        .obtain(text, 0, text.length, paint, availableWidth)
        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
        .setIncludePad(includeFontPadding)
        .build()


    val calculatedHeight = if (maxLines > 0 && maxLines < staticLayout.lineCount) {
        staticLayout.getLineBottom(maxLines - 1)
    } else {
        staticLayout.height
    }

    return calculatedHeight
}

/**
 * Plays the plus-to-x rotation resource on the button; animateToPlus below plays the reverse
 * resource.
 */
fun Button.animateToX() {
    val animation =
        AnimationUtils.loadAnimation(CCApplication.appContext, R.anim.rotate_plus_to_x)
    this.startAnimation(animation)
}

fun Button.animateToPlus() {
    val animation =
        AnimationUtils.loadAnimation(CCApplication.appContext, R.anim.rotate_x_to_plus)
    this.startAnimation(animation)
}

fun View.safeSetOnClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener { onSafeClick(it) })
}

/** The call form some screens use: safeSetOnClickListener(view) { ... }. */
@JvmName("safeSetOnClickListenerOf")
fun safeSetOnClickListener(view: View, onSafeClick: (View) -> Unit) = view.safeSetOnClickListener(onSafeClick)

/**
 * Unlike the top-level screenSize, this reads the activity's window manager and returns the whole
 * metrics object without subtracting insets.
 */
fun Activity.screenSize(): DisplayMetrics {
    val displayMetrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics
}

/**
 * Uses system resources and rounds up, unlike dpToPx, which rounds to nearest: 10 at density 2.625
 * gives 26.25, so this returns 27 where dpToPx returns 26.
 */
fun Int.getDp(): Int {
    // This returns pixels (int) already
    return ceil(this * Resources.getSystem().displayMetrics.density).toInt()
}

/** The call form most screens use: getDp(16). */
@JvmName("getDpOf")
fun getDp(value: Int): Int = value.getDp()
/**
 * A null receiver yields a null body; the string is sent as text/plain here and as
 * application/json in toRequestBodyJson.
 */
fun String?.toRequestBodyString(): RequestBody? {
    return this?.toRequestBody("text/plain".toMediaTypeOrNull())
}
fun String?.toRequestBodyJson(): RequestBody? {
    return this?.toRequestBody("application/json".toMediaTypeOrNull())
}

/**
 * Title-cases only the first character in the default locale, so "élan" becomes "Élan"; other
 * first characters, such as a digit or capital, are left as they are.
 */
fun String.capitalized(): String {
    if (isEmpty()) return this
    val firstChar = if (this[0].isLowerCase()) {
        this[0].titlecase(Locale.getDefault())
    } else {
        this[0].toString()
    }
    return firstChar + substring(1)
}

/**
 * Diagonal in inches from physical dpi: 1080x2400 at 400 dpi on both axes gives 2.7 and 6, so
 * sqrt(43.29) ≈ 6.58.
 */
fun getScreenSizeInInches(): Double {
    val displayMetrics = Resources.getSystem().displayMetrics
    val widthInches = displayMetrics.widthPixels / displayMetrics.xdpi
    val heightInches = displayMetrics.heightPixels / displayMetrics.ydpi

    return sqrt((widthInches * widthInches + heightInches * heightInches).toDouble())
}

/**
 * Uses the smaller side in dp, so orientation does not matter: 1600x2560 px at density 2 gives 800
 * dp and returns true.
 */
fun isTabletBySize(): Boolean {
    val displayMetrics = Resources.getSystem().displayMetrics
    val widthDp = displayMetrics.widthPixels / displayMetrics.density
    val heightDp = displayMetrics.heightPixels / displayMetrics.density

    return min(widthDp, heightDp) >= 600f
}

/**
 * Uses only the current width against 720 dp, so rotating can change the result: 1080 px at
 * density 2.625 is about 411 dp and gives 2 columns.
 */
fun Context.calculateSpanCount(): Int {
    val isTablet = resources.displayMetrics.run {
        widthPixels / density
    } >= 720f
    return if (isTablet) 3 else 2
}

fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL

    // Avoids repeating the manufacturer when the model name already starts with it, ignoring case.
    return if (model.startsWith(manufacturer, ignoreCase = true)) {
        model.capitalized()
    } else {
        manufacturer.capitalized() + " " + model
    }
}

/**
 * Null gives the bare text NULL, while a serialization failure gives a quoted marker string, so
 * the two cases can be told apart.
 */
fun Any?.toJson(): String {
    return try {
        this?.let { Gson().toJson(it) } ?: "NULL"
    } catch (e: Throwable) {
        Log.e("Utils+Extension", "Serialization Error: ${e.message}")
        "\"SERIALIZATION_ERROR\""
    }
}

/**
 * updateDrawState is not overridden, so the span keeps ClickableSpan's default link colour and
 * underline.
 */
fun clickableSpan(callBack: () -> Unit): ClickableSpan {
    return object : ClickableSpan() {
        override fun onClick(widget: View) {
            widget.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            Log.e("clickableSpan", "clickableSpan on click called")
            callBack()
        }
    }
}

/**
 * Only ActivityNotFoundException is caught; any other failure from parsing or starting the
 * activity propagates to the caller.
 */
fun Activity.openLinkFromUrl(url: String) {
    try{
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    } catch (e: ActivityNotFoundException) {
        Log.e("IntroNewActivity", "Cannot open Terms of Use: ${e.message}")
    }
}

// Call forms of the older screens: a resource id's colour, a dp size in pixels, a list image.
@JvmName("colorOf")
fun Int.getColor(): Int = getColor(this)

/**
 * The top-level dpToPx(Int) and the Int.dpToPx extension would both compile to dpToPx(int), hence
 * the separate JVM name.
 */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

fun Context.loadImageInRecycler(imageView: ImageView, path: String?) {
    GlideManager.getInstance().loadImage(this, imageView, path)
}
