/*
 * Shows the image strings passed in the intent as a horizontal, one-page-at-a-time list that opens
 * on the clicked index, and saves the page on screen to the gallery. onCreate reads the extras,
 * setupListView builds the adapter and list, and bind then loads the data and scrolls. A scroll
 * listener keeps currentIndex in step with the settled page. The save button launches an IO
 * coroutine that loads the image as a bitmap, writes it to a file, compresses it into a JPEG and
 * deletes the first file. It then switches to the main thread to store the result and show the
 * rating view, and onDestroy cancels that job.
 */
package com.example.cca.views.search_ai.preview_image

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityPreviewImageSearchAiactivityBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.thirdparty.RotateTransformation
import com.example.cca.thirdparty.saveImagesToGallery
import com.example.cca.thirdparty.saveUriToFile
import com.example.cca.thirdparty.safeSetOnClickListener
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
    private val tag = "preview_image_search_ai_activity"
    private lateinit var binding: ActivityPreviewImageSearchAiactivityBinding
    /**
     * Image strings from the intent; an empty list when the extra is absent.
     */
    private lateinit var listImage: ArrayList<String>
    private lateinit var adapater: PreviewImageSearchAiAdapter

    /**
     * Starts at the clicked index and is updated whenever scrolling settles; handleSaveImage reads
     * it to pick the image.
     */
    private var currentIndex: Int = 0
    /**
     * Holds only the most recent save coroutine; a new click replaces the reference.
     */
    private var saveJob: Job? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewImageSearchAiactivityBinding.inflate(layoutInflater)
        listImage = intent.getStringArrayListExtra("list_image_preview_search_ai") ?: arrayListOf()
        currentIndex = intent.getIntExtra("index_of_preview_image_click", 0)
        setContentView(binding.root)
        setupView()
        bind()
    }

    override fun onDestroy() {
        // Cancelling the job makes the withContext(Main) step throw on entry, so a save still
        // running skips the gallery step and rating view.
        saveJob?.cancel()
        super.onDestroy()
    }

    /**
     * Must run before bind, because bind uses the lateinit adapter created in setupListView.
     */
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


    private fun bind() {
        adapater.getData(listImage)
        // The scroll happens only when items exist; with an empty list nothing scrolls and
        // currentIndex stays as passed.
        if (adapater.itemCount != 0) {
            binding.listImage.scrollToPosition(currentIndex)
        }
    }

    private fun setupListView() {
        adapater = PreviewImageSearchAiAdapter(Glide.with(this))

        // Snapping settles each swipe on a single item, so after scrolling stops the last visible
        // position is the page on screen.
        val snapHepler: SnapHelper = PagerSnapHelper()
        snapHepler.attachToRecyclerView(binding.listImage)
        binding.listImage.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.listImage.itemAnimator = DefaultItemAnimator()
        binding.listImage.adapter = adapater
        binding.listImage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val lm =
                            binding.listImage.layoutManager as LinearLayoutManager
                        currentIndex = lm.findLastVisibleItemPosition()
                    }
                }
            }
        })
    }


    private fun handleSaveImage() {
        saveJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Stops when the index is past the end, e.g. index 3 with 3 images; with an empty
                // list, 0 > -1, so nothing is saved.
                if (currentIndex > listImage.size - 1) {
                    return@launch
                }

                // submit().get() blocks this IO thread until the bitmap is decoded; load failures
                // arrive as ExecutionException.
                val bitmap = Glide.with(this@PreviewImageSearchAIActivity)
                    .asBitmap()
                    .load(listImage[currentIndex])
                    .transform(RotateTransformation(0f))
                    .submit()
                    .get()


                var saveUri = bitmap.saveUriToFile() ?: ""


                val compressedImageFile =
                    saveUri.let { File(it) }
                        ?.let {
                            // Compressor scales toward 1024x1024, writes a JPEG at quality 100 and
                            // then lowers the quality in steps until the file is within 1,000,000
                            // bytes.
                            Compressor.compress(
                                this@PreviewImageSearchAIActivity,
                                it
                            ) {
                                resolution(
                                    1024,
                                    1024
                                )
                                quality(100)

                                format(Bitmap.CompressFormat.JPEG)
                                size(1_000_000)

                            }
                        }
                // The compressed output is a separate file, so the intermediate file is removed.
                File(saveUri).delete()

                // Permission prompts, gallery saving and the rating view run on the main thread.
                withContext(Dispatchers.Main) {
                    with(this@PreviewImageSearchAIActivity) {
                        // Below Android Q, the gallery permission is requested first, and a
                        // refusal ends the save without storing anything.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            permissionManager.requestGalleryPermission {
                                if (it) {
                                    saveImagesToGallery(
                                        listOf(compressedImageFile!!)
                                    ) {
                                        // The rating view appears only once the gallery save
                                        // reports completion.
                                        ChatRating.showRateView(this@PreviewImageSearchAIActivity)
                                    }
                                }
                            }
                        } else {
                            saveImagesToGallery(listOf(compressedImageFile!!)) {
                                ChatRating.showRateView(this@PreviewImageSearchAIActivity)
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // I/O, Glide and execution failures are logged under the tag, and the save ends
                // without user feedback.
                Log.e(tag, "error")
            } catch (e: GlideException) {
                Log.e(tag, "error")
            } catch (e: ExecutionException) {
                Log.e(tag, "error")
            }
        }
    }
}
