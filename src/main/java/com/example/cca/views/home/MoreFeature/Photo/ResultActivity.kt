/*
 * Shows one generated image passed in through the intent as an Art, with its prompt text and an
 * optional banner, and lets the user save that image to the device gallery before moving on to a
 * share screen. onCreate puts the Art into a ResultViewModel, and setupUI ties the view model's
 * isLoading flag to a loading dialog before loadImage fills the main image view. Saving goes from
 * the popup to savingImage, then saveImage (a background download), then saveImageToStorage, and
 * finally opens SharePhotoActivity and finishes. When storage permission is missing, the request
 * ends in onRequestPermissionsResult, which uses the isSaveImage flag to choose between retrying
 * the save and snapshotting the view for sharing. A top-level Double extension rounds to the
 * nearest Int.
 */
package com.example.cca.views.Home.MoreFeature.Photo

import android.Manifest
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityResultBinding
import com.example.cca.databinding.PopupSavingImageBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.CountDownTimerExt
import com.example.cca.views.IAP.IAPImageActivity
import com.example.cca.views.LoadingDialog
import com.example.photoapp.model.Art
import com.google.android.gms.instantapps.InstantApps
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.math.abs
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ResultActivity : AppCompatActivity() {

    companion object {
        /**
         * One request code serves every permission request here; onRequestPermissionsResult never
         * checks it, so any permission result is handled the same way.
         */
        private const val REQUEST_CODE = 1080
    }

    private lateinit var binding: ActivityResultBinding
    private val TAG = javaClass.name
    /**
     * Every use goes through a safe call, so while this is null the pause, resume and destroy
     * hooks do nothing with it.
     */
    private var timerExt: CountDownTimerExt? = null
    /**
     * Assigned in setupUI before loadImage runs; both Glide loads use safe calls, so while this is
     * null they are skipped without error.
     */
    private var mGlideRequestManager: RequestManager? = null
    lateinit var viewModel: ResultViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResultBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[ResultViewModel::class.java]
        // The non-null assertion throws if the extra is missing, so the launching screen must
        // always supply the Art; setupUI and every later step read viewModel.art.
        viewModel.art = intent.getParcelableExtra<Art>("item_prompt_image")!!
        setContentView(binding.root)
        setupUI()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the stored night mode, then rebuilds the activity; the Art is read again from
        // the same intent in the new onCreate.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
    }

    /**
     * Returns true only when the permission is already held. Otherwise it starts the system
     * request and returns false, so the caller stops and the work resumes in
     * onRequestPermissionsResult. API 33 and later check READ_MEDIA_IMAGES; older releases check
     * WRITE_EXTERNAL_STORAGE.
     */
    private fun isStoragePermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                    REQUEST_CODE
                )
                false
            }
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Permission is granted")
                true
            } else {
                Log.e(TAG, "Permission is revoked")
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE
                )
                false
            }
        }
    }


    private fun loadImage() {
        ChatAnalytics.send("prompt_image_load")
        // Setting this to true shows the loading dialog through the observer set up in setupUI;
        // one of the Glide listeners below must set it back to false.
        viewModel.isLoading.value = true
        // The same params object is changed and then set again, so the view picks up the new
        // square ratio and, later, the reduced height.
        val params = binding.imgAI.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = "1:1"
        binding.imgAI.layoutParams = params
        // For example, with height 1000 and width 800, 850 is at least 800, so the height becomes
        // 650. With width 900 the height becomes 850. The sizes are read after the first layout.
        binding.imgAI.post {
            if (((binding.imgAI.height * 0.85).toInt()) >= binding.imgAI.width) {
                params.height = (binding.imgAI.height * 0.65).toInt()
                binding.imgAI.layoutParams = params
            } else {
                params.height = (binding.imgAI.height * 0.85).toInt()
                binding.imgAI.layoutParams = params
            }
        }
        // The image is center-cropped first and then given corners with a 10 pixel radius. When
        // the Art or its image is null, Glide receives a null model and reports a failed load.
        mGlideRequestManager?.load(viewModel.art?.image)?.also {
            it.fitCenter()
                .apply(
                    RequestOptions.fitCenterTransform()
                        .transform(CenterCrop(), RoundedCorners(10))
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        e?.printStackTrace()
                        // Returning false lets Glide carry on with its normal handling. Clearing
                        // isLoading dismisses the loading dialog on failure too.
                        viewModel.isLoading.value = false
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        ChatAnalytics.send("prompt_image_load_success")
                        // Returning false lets Glide put the drawable into imgAI as usual.
                        viewModel.isLoading.value = false
                        return false
                    }
                })
                .into(binding.imgAI)
        }
    }

    private fun popupSavingImage() {
        // No dialog is built once the activity is finishing, since a dialog cannot be shown on a
        // window that is going away.
        if (isFinishing) return
        val mDialog = Dialog(this, R.style.FullScreenDialogBlur)
        mDialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // This local binding hides the activity's binding field, so inside this method binding
        // means the popup's views.
        val binding = PopupSavingImageBinding.inflate(layoutInflater)
        mDialog.setContentView(binding.root)
        // The dialog is 80% of the screen width; on a 1080 px wide screen that gives 864 px, with
        // the height wrapping its content.
        mDialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.8).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mDialog.setCancelable(true)
        mDialog.window?.attributes?.windowAnimations = R.style.animation
        mDialog.window?.setBackgroundDrawableResource(R.drawable.bg_popup)
        // A preview of the same image fills the popup; both listener methods return false, so
        // Glide's default handling applies.
        mGlideRequestManager?.load(viewModel.art?.image)?.also {
            it.fitCenter()
                .apply(RequestOptions.fitCenterTransform())
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(binding.imgSaving)
        }
        binding.btnHigh.safeSetOnClickListener {
            // Without a purchase, the purchase screen opens and the popup stays open. With one,
            // the high-quality flag is set before savingImage reads it.
            if (!Config.isPurchased) {
                val intent = Intent(this, IAPImageActivity::class.java)
                startActivity(intent)
            } else {
                viewModel.isHighResolution = true
                mDialog.dismiss()
                savingImage()
            }
        }
        binding.btnNormal.safeSetOnClickListener {
            viewModel.isHighResolution = false
            mDialog.dismiss()
            savingImage()
        }
        binding.btnDismiss.safeSetOnClickListener {
            mDialog.dismiss()
        }
        mDialog.show()

    }


    /**
     * Draws imgAI as it currently appears on screen (so the crop and rounded corners are kept, not
     * the source image) and writes it as a PNG named from the current time in milliseconds. On Q
     * and later it inserts a MediaStore entry in DCIM; on older releases it writes the file
     * directly and builds a FileProvider Uri with the authority packageName plus ".provider".
     */
    private fun saveBitmap(callback: (bmpUri: Uri) -> Unit) {
        val imgName = "${System.currentTimeMillis()}.png"
        var fos: OutputStream? = null
        var bmpUri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentResolver?.also { resolver ->
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                bmpUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                fos = bmpUri?.let { resolver.openOutputStream(it) }
            }
        } else {
            val imageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val file = File(imageDir, imgName)
            bmpUri = FileProvider.getUriForFile(
                this,
                "${packageName}.provider",
                file
            )
            fos = FileOutputStream(file)
        }

        // When no stream could be opened, for example because the MediaStore insert returned null,
        // nothing is written and the callback never runs. use closes the stream even if compress
        // throws.
        fos?.use {
            val bmp = binding.imgAI.drawToBitmap()
            bmp.compress(Bitmap.CompressFormat.PNG, 100, it)
            if (bmpUri != null) {
                // bmpUri is a local var captured by the lambdas above, so the compiler cannot
                // smart-cast it and needs the assertion.
                callback(bmpUri!!)
            }
        }
    }

    // Fetches the image in the background, stores it in the gallery and then runs the callback
    private fun saveImage(image: String, callback: () -> Unit) {
        // This dialog is a separate instance from the one that setupUI ties to isLoading.
        val loadingDialog = LoadingDialog.newInstance()
        loadingDialog.showLoading(supportFragmentManager)
        Log.e(TAG, "Image : $image")
        var bitmap: Bitmap? = null
        doAsync {
            bitmap = try {
                // submit().get() blocks until the download finishes, so it runs inside doAsync and
                // off the main thread. Any failure leaves bitmap null.
                Glide.with(this@ResultActivity).asBitmap().load(image).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Storage writes, hiding the dialog and the callback all run on the main thread. The
            // callback runs even when bitmap is null, so the next screen opens without a saved
            // file in that case.
            uiThread {
                bitmap?.let { saveImageToStorage(it) }
                loadingDialog.hide()
                callback()
            }
        }
    }

    /**
     * Writes the bitmap to the DCIM gallery as a JPEG with quality 100 when isHighResolution is
     * set, otherwise 90. Q and later go through MediaStore without a permission check; older
     * releases need storage permission and write a file by path.
     */
    fun saveImageToStorage(bitmap: Bitmap) {
        // Thanks to short-circuit evaluation, isStoragePermissionGranted is only called below Q,
        // so newer releases never trigger a permission request here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isStoragePermissionGranted()) {
            val imgName = "${System.currentTimeMillis()}.jpg"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Log.e(TAG, "isStoragePermissionGranted android Q")
                this.contentResolver?.also { resolver ->
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, imgName)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                    }
                    val image: Uri? =
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    // If the insert returns null, no stream is opened and the bitmap is dropped
                    // with no message.
                    val fos: OutputStream? = image?.let { resolver.openOutputStream(it) }
                    fos?.use { stream ->
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            if (viewModel.isHighResolution) 100 else 90,
                            stream
                        )
                        stream.flush()
                        stream.close()
                    }
                }
            } else {
                Log.e(TAG, "isStoragePermissionGranted < android Q")
                val imagepath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                val folder = File(imagepath.toString())
                // Creates the public DCIM folder, including its parents, when it does not exist
                // yet.
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                val file = File(imagepath, imgName)
                Log.e(TAG, "image image $file")
                Log.e(TAG, "image image ${file.setLastModified(System.currentTimeMillis())}")
                Log.e(TAG, "image image ${file.exists()}")
                // Writes only when no file with this name exists; if one does, it is left as it is
                // and a toast is shown.
                if (!file.exists()) {
                    val fos = FileOutputStream(file)
                    fos.use { stream ->
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            if (viewModel.isHighResolution) 100 else 90,
                            stream
                        )
                        stream.flush()
                        stream.close()
                        Log.e("fileImage", file.path)
                        // Asks the media scanner to index the new path so the image appears in
                        // gallery apps; there is no completion callback.
                        MediaScannerConnection.scanFile(this, arrayOf(file.path), null, null)
                    }
                } else {
                    Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show()
                }
            }

        } else {
            Toast.makeText(this, "Permission failed!!!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sets isSaveImage first, so that if the permission request below fires,
     * onRequestPermissionsResult comes back here and not to the share path. When permission is
     * missing, or the Art or its image is null, nothing else happens for now.
     */
    private fun savingImage() {
        viewModel.isSaveImage = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isStoragePermissionGranted()) {
            Log.e(TAG, "permission done!!1")
            viewModel.art?.image?.also {
                saveImage(it) {
                    // Runs after the download and save; it passes the same Art and the chosen
                    // quality flag on to the share screen and closes this one.
                    val intent = Intent(this, SharePhotoActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable(
                        "item_prompt_image_share",
                        viewModel.art
                    )
                    bundle.putBoolean("isHighResolution", viewModel.isHighResolution)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    finish()
                }
                // Sent right away, before the background download finishes. A normal-quality save
                // sends the name with an empty suffix, ending in a bare underscore.
                ChatAnalytics.send("prompt_image_save_to_gallery_${if (viewModel.isHighResolution) "high" else ""}")
            }
        }
    }

    private fun setupUI() {
        // A single dialog instance is shown and hidden each time isLoading changes.
        val loadingDialog = LoadingDialog.newInstance()
        viewModel.isLoading.observe(this) {
            if (it) {
                loadingDialog.showLoading(supportFragmentManager)
            } else {
                loadingDialog.hide()
            }
        }
        // This must be assigned before loadImage, whose load call is skipped while the manager is
        // null.
        mGlideRequestManager = Glide.with(this)
        loadImage()
        // A value whose Int form is 1 shows the banner. Any other value hides it with INVISIBLE,
        // which keeps its space in the layout. A null value leaves the layout's own visibility.
        viewModel.art?.haveBannedWord?.also {
            binding.lblBanner.visibility = if (it.toInt() == 1) View.VISIBLE else View.INVISIBLE
        }

        binding.lblPrompt.text = viewModel.art?.prompt
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.send("back_EditActivity")
            finish()
        }

        binding.btnSavingImage.safeSetOnClickListener {
            popupSavingImage()
        }

        // Shows the Instant Apps install prompt and then opens a fixed store page with an
        // ACTION_VIEW intent.
        binding.viewBottom.safeSetOnClickListener {
            showInstallPrompts()
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=newway.ai.art.image.picture.photo.generator.avatar.maker"
                    )
                )
            )
        }

        val paint = binding.lblArtJourney.paint
        // The gradient width matches the measured width of the label's current text, so the four
        // colors spread across the text itself.
        val width = paint.measureText(binding.lblArtJourney.text.toString())
        val textSize: Float = binding.lblArtJourney.textSize
        val colors: IntArray = intArrayOf(
            Color.parseColor("#FF7474"),
            Color.parseColor("#FF8CBC"),
            Color.parseColor("#8041B1"),
            Color.parseColor("#25A3FF")
        )
        // The gradient runs from (0, 0) to (text width, text size). Passing null positions spaces
        // the four colors evenly, and REPEAT tiles the gradient past the end point.
        val shader = LinearGradient(
            0f, 0f, width, textSize, colors, null, Shader.TileMode.REPEAT
        )
        binding.lblArtJourney.paint.shader = shader

        // This callback is enabled from the start and finishes the activity, sending a different
        // analytics event from the on-screen back button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ChatAnalytics.send("back_navigation_EditActivity")
                finish()
            }
        })
    }

    private fun shareMore(bmpUri: Uri) {
        try {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, bmpUri)
                putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=newway.open.chatgpt.ai.chat.bot.free"
                )
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                setDataAndType(bmpUri, "image/*")
            }
            val chooserIntent = Intent.createChooser(shareIntent, null)
            // Every activity that can take the share intent gets read and write access to the
            // Uri. The flags on the share intent alone may not reach the target that the user
            // picks.
            val resolvedActivities =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) packageManager.queryIntentActivities(
                    shareIntent,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                ) else packageManager.queryIntentActivities(
                    shareIntent,
                    PackageManager.GET_META_DATA
                )
            for (resolveInfo in resolvedActivities) {
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(
                    packageName,
                    bmpUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
            // Adds the persistable Uri grant flag to the chooser intent itself, next to the grants
            // made above.
            chooserIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            startActivity(chooserIntent)
        } catch (e: Exception) {
            // A failure is logged and shown to the user.
            e.localizedMessage?.let { Log.e("Share more", it) }
            Toast.makeText(this, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only the first grant result is checked. isSaveImage picks the follow-up action: true retries
     * savingImage, false snapshots the view with saveBitmap and shares the result. An empty result
     * array, which occurs when the request is interrupted, counts as a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Log.e("onRequestPerm", "grantResults ${grantResults.firstOrNull()} ---- permissions $permissions")
        when {
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                if (viewModel.isSaveImage) {
                    savingImage()
                } else {
                    saveBitmap { bmpUri ->
                        shareMore(bmpUri)
                    }
                }
            }

            else -> {
                Toast.makeText(this, "Permission is denied", Toast.LENGTH_SHORT).show()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun showInstallPrompts() {
        // The post-install intent targets the main entry of a fixed package; it is handed to the
        // install prompt with request code 1 and no referrer.
        val postInstall = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .setPackage("newway.ai.art.image.picture.photo.generator.avatar.maker")
        InstantApps.showInstallPrompt(this, postInstall, 1, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // restart is called on the timer when the activity is destroyed, not only at a pause.
        timerExt?.restart()
    }

    override fun onPause() {
        super.onPause()
        timerExt?.pause()
    }

    override fun onResume() {
        super.onResume()
        // The timer starts again on resume only when its isEnableTimer flag is set; onPause pauses
        // it.
        timerExt?.also {
            if (it.isEnableTimer) {
                it.start()
            }
        }
    }
}

// Rounds to the nearest integer, halves away from zero.
fun Double.roundDoubleToInt(): Int {
    // Works on the absolute value and restores the sign at the end. For 2.5, number is 2 and the
    // fraction 0.5 is not below 0.5, so the result is 3. For -2.5 the result is -3, and for -2.4
    // it is -2.
    var number = abs(this).toInt()
    if (abs(this) - number < 0.5) {
        if (this < 0) number = -number
    } else {
        number++
        if (this < 0) number = -number
    }
    return number
}
