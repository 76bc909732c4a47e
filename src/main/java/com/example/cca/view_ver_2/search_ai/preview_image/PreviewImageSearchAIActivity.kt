/*
 * Shows the image strings passed in the intent as a horizontal, one-page-at-a-time list that
 * starts at the tapped index, and saves the page on screen to the gallery. onCreate reads the
 * extras, setupView builds the adapter and pager, and bind then hands over the list and scrolls to
 * the start index. A scroll listener keeps currentIndex on the page the user settles on. The save
 * button reads currentIndex and loads that image with Glide on an IO coroutine. It writes the
 * image to a file, compresses it, and passes the result to the gallery on the main thread.
 */
package com.example.cca.view_ver_2.search_ai.preview_image

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityPreviewImageSearchAiactivityBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.thirdparty.RotateTransformation
import com.example.cca.thirdparty.saveImagesToGallery
import com.example.cca.thirdparty.saveUriToFile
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PreviewImageSearchAIActivity : RootActivity() {
    private lateinit var binding: ActivityPreviewImageSearchAiactivityBinding
    /**
     * Created in setupListView, so it must exist before bind runs.
     */
    private lateinit var adapater: PreviewImageSearchAiAdapter
    /**
     * Falls back to an empty list when the extra is missing, which leaves the pager blank.
     */
    private lateinit var listImage: ArrayList<String>
    /**
     * Index into listImage of the page on screen; the scroll listener writes it and
     * handleSaveImage reads it.
     */
    private var currentIndex = 0
    private val tag = "preview_image_search_ai_activity"
    /**
     * Holds only the latest save; a second click replaces the reference to the earlier job.
     */
    private var saveJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewImageSearchAiactivityBinding.inflate(layoutInflater)
        listImage = intent.getStringArrayListExtra("list_image_preview_search_ai") ?: arrayListOf()
        currentIndex =
            intent.getIntExtra("index_of_preview_image_click", 0)
        setContentView(binding.root)
        // setupView has to run before bind, because bind uses the adapter that setupListView
        // creates.
        setupView()
        bind()
    }

    override fun onDestroy() {
        // The job runs in its own CoroutineScope, not one tied to the activity, so it is cancelled
        // here by hand.
        saveJob?.cancel()
        super.onDestroy()
    }

    private fun bind() {
        adapater.getData(listImage)
        // With no images there is nothing to scroll to, so the start index is ignored.
        if (adapater.itemCount == 0){
            return
        }
        binding.listImage.scrollToPosition(currentIndex)
    }

    private fun handleSaveImage() {
        saveJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Skips indexes past the end; with 3 images, index 3 returns at once.
                if (currentIndex > listImage.size - 1) return@launch
                // get() blocks until the bitmap is ready, which is why this runs on
                // Dispatchers.IO; load failures surface as the ExecutionException caught below.
                val myBitmap = Glide.with(this@PreviewImageSearchAIActivity)
                    .asBitmap()
                    .load(listImage[currentIndex])
                    .transform(RotateTransformation(0f))
                    .submit()
                    .get()
                val path = myBitmap.saveUriToFile() ?: ""
                val compressedImageFile = Compressor.compress(
                    this@PreviewImageSearchAIActivity,
                    File(path)
                ) {
                    // Caps the output at 1024x1024, stores it as JPEG, and sets a 1,000,000-byte
                    // size limit for the compressed file.
                    resolution(1024, 1024)
                    quality(100)
                    format(Bitmap.CompressFormat.JPEG)
                    size(1_000_000)
                }
                // The uncompressed temporary file is removed once the compressed copy exists.
                File(path).delete()
                // The permission request and the gallery callback run on the main thread.
                withContext(Dispatchers.Main) {
                    // Below Android 10 the save waits for the permission result; if it is not
                    // granted, nothing is saved.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        requestGalleryPermissionsApp { granted ->
                            if (granted) {
                                saveImagesToGallery(
                                    this@PreviewImageSearchAIActivity,
                                    listOf(compressedImageFile)
                                ) {
                                    ChatRating.showRateView(this@PreviewImageSearchAIActivity)
                                }
                            }
                        }
                    } else {
                        saveImagesToGallery(
                            this@PreviewImageSearchAIActivity,
                            listOf(compressedImageFile)
                        ){
                           ChatRating.showRateView(this@PreviewImageSearchAIActivity)
                        }
                    }
                }


            } catch (e: IOException) {
                // Failures are only logged; the user sees no message.
                Log.e(tag, "error")
            } catch (e: GlideException) {
                Log.e(tag, "error")
            } catch (e: ExecutionException) {
                Log.e(tag, "error")
            }
        }
    }

    private fun setupListView() {
        val glideRoot = Glide.with(this)
        adapater = PreviewImageSearchAiAdapter(glideRoot)
        // Makes flings come to rest on one item at a time, so one page at a time is shown.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.listImage)
        val layoutManagerRoot =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.listImage.layoutManager = layoutManagerRoot
        binding.listImage.itemAnimator = DefaultItemAnimator()
        binding.listImage.adapter = adapater
        binding.listImage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reading only when the list is idle keeps positions passed during a fling out of
                // currentIndex.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = binding.listImage.layoutManager as LinearLayoutManager
                    // The last visible item is taken as the current page once the snap has
                    // settled.
                    val currentItem = layoutManager.findLastVisibleItemPosition()
                    currentIndex = currentItem
                }
            }
        })
    }

    private fun setupView() {
        setupListView()
        binding.btnSave.safeSetOnClickListener {
            ChatAnalytics.send("save_image_click")
            handleSaveImage()
        }
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)
            finish()
        }
    }
}
