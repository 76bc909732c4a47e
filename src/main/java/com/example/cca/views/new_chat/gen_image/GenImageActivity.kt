/*
 * Shows a generated image full screen and can switch to a drawing editor that returns the edited
 * result to the caller. onCreate copies the intent extras into GenImageViewModel, then setupView
 * wires the buttons, the swipe gesture and which of the two layouts is visible, and bind observes
 * imagePicker to load the image. The viewer (genView) and the editor (editView) share the screen:
 * hasShowEdit picks the one shown first, and btnEdit switches from viewer to editor. Save writes
 * the resource file to the gallery. Done hands the canvas to handlerSaveOverlay and finishes with
 * a result.
 */
package com.example.cca.views.new_chat.gen_image

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.thirdparty.getDp
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.common.screenSize
import com.example.cca.databinding.ActivityGenImageBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.thirdparty.saveImagesToGallery
import com.simplemobiletools.draw.pro.interfaces.CanvasListener

import jp.wasabeef.blurry.Blurry

class GenImageActivity : RootActivity() {

    /**
     * Stays null until setupView creates it, so touches that arrive earlier reach no gesture
     * handling.
     */
    private var mDetector: GestureDetector? = null
    private var dialog: ReportGenImageFragment? = null

    /**
     * Every touch the views leave unconsumed is passed to the detector, so a downward swipe can
     * close the screen; the return value is still whatever super gives.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let { mDetector?.onTouchEvent(it) }
        return super.onTouchEvent(event)
    }

    private fun bind() {
        // Each emission is an image path; when the editor opens directly, the canvas is prepared
        // as well.
        viewModel.imagePicker.observe(this) {
            if(viewModel.hasShowEdit) {
                setupCanvas()
            }
            val bitmap = BitmapFactory.decodeFile(it)
            binding.genView.imgGenAI.let { imageView ->
                imageView.setOnDrawableLoaded {
                    binding.genView.aniLottie.pauseAnimation()
                    binding.genView.aniLottie.visibility = View.GONE

                }
                imageView.setImageBitmap(bitmap)
                // Swipe-to-dismiss is turned off, but if a dismiss still fires, the screen
                // finishes.
                imageView.setSwipeToDismissEnabled(false)
                imageView.setOnDismiss {
                    finish()
                }
            }
        }
    }

    /**
     * Width and height get the same value, so the view is a square as wide as the screen minus the
     * margin; e.g. a 1080 px screen with a margin that converts to 0 px gives 1080×1080.
     */
    private fun setSizeLayout(view: View) {
        val screenW = this@GenImageActivity.screenSize().widthPixels.toFloat() -
                0.getDp()
        view.updateLayoutParams {
            width = screenW.toInt()
            height = screenW.toInt()
        }
    }

    /**
     * Reads viewModel.resource rather than the observed path, and runs from both bind and btnEdit.
     * The resource must decode to a bitmap, because the bitmap is asserted non-null before
     * drawing.
     */
    private fun setupCanvas() {
        binding.editView.apply {
            viewCanvas.let { canvas ->
                setSizeLayout(canvas)
                val bitmap = BitmapFactory.decodeFile(viewModel.resource?.absolutePath)

                // A blurred, dark-tinted copy of the same bitmap fills the editor background
                // behind the canvas.
                Blurry.with(this@GenImageActivity)
                    .radius(20)
                    .color(Color.parseColor("#BF000000"))
                    .from(bitmap)
                    .into(imgBG)
                canvas.drawBitmap(
                    bitmap!!,
                    canvas.layoutParams.width,
                    canvas.layoutParams.height
                )

                // The canvas reports when painting, redo or undo become available, and each
                // button's enabled and selected state follows; Done is also hidden (kept in
                // layout) when unavailable.
                canvas.setMListener(object : CanvasListener {
                    override fun togglePaintVisibility(isVisibility: Boolean) {
                        btnDone.visibility = if (isVisibility) View.VISIBLE else View.INVISIBLE
                        btnDone.isEnabled = isVisibility
                        btnDone.isSelected = isVisibility

                    }

                    override fun toggleRedoVisibility(isVisibility: Boolean) {
                        btnRedo.isEnabled = isVisibility
                        btnRedo.isSelected = isVisibility
                    }

                    override fun toggleUndoVisibility(isVisibility: Boolean) {
                        btnUndo.isEnabled = isVisibility
                        btnUndo.isSelected = isVisibility
                    }

                })

            }

        }
    }

    private fun setupView() {
        val simpleGestureListener = PrimaryGestureListener()
        simpleGestureListener.setListener(object : PrimaryGestureListener.Listener {
            override fun onSwipeUp(dy: Float) {
                Log.e("simpleGestureListener", "onScrollHorizontal called")
            }

            override fun onSwipeDown(dy: Float) {
                Log.e("simpleGestureListener", "onScrollVertical called")
                finish()
            }
        })
        mDetector = GestureDetector(binding.genView.root.context, simpleGestureListener)
        // Exactly one of the two layouts starts visible, chosen by hasShowEdit; the edit button
        // appears only when hasCanEdit is set.
        binding.genView.root.isVisible = !viewModel.hasShowEdit
        binding.editView.root.isVisible = viewModel.hasShowEdit
        binding.genView.btnEdit.isVisible = viewModel.hasCanEdit
        binding.genView.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)
            finish()
        }
        binding.genView.btnSave.safeSetOnClickListener {
            // Saving does nothing when there is no resource file.
            if(viewModel.resource == null) return@safeSetOnClickListener
            ChatAnalytics.send("save_image_click")
            //check permission condition
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                permissionManager.requestGalleryPermission { isGranted ->
                    if(isGranted){
                        viewModel.resource?.let { file ->
                            saveImagesToGallery(listOf(file)) {
                                ChatRating.showRateView(this@GenImageActivity)
                            }
                        }
                    }
                }
            }else{
                viewModel.resource?.let { file ->
                    saveImagesToGallery(listOf(file)) {
                        ChatRating.showRateView(this@GenImageActivity)
                    }
                }
            }
        }
        binding.genView.btnEdit.safeSetOnClickListener {
            // Checked again even though the button is hidden without hasCanEdit. Switching
            // prepares the canvas before the editor becomes visible.
            if(viewModel.hasCanEdit) {
                Log.e(tag, "edit image with botname ${viewModel.botName}" )
                ChatAnalytics.imageGenerateEditClick(
                    viewModel.botName,
                    "image_detail")
                setupCanvas()
                binding.editView.root.isVisible = true
                binding.genView.root.isVisible = false
            }
        }

        binding.genView.btnReport.safeSetOnClickListener {
            showReportGenImage()
        }

        binding.editView.apply {
            btnUndo.safeSetOnClickListener {
                viewCanvas.undo()
            }
            btnRedo.safeSetOnClickListener {
                viewCanvas.redo()
            }
            btnDone.safeSetOnClickListener {
                viewCanvas.let {
                    // The callback result is logged by indexes 0 to 2 and returned whole under
                    // "result_edit_image" with result code 191919133. The slide-down animation
                    // runs after finish.
                    viewModel.handlerSaveOverlay(it){
                        Log.e(tag, "result edit image ${it[0]} --- ${it[1]} --- ${it[2]}" )
                        Intent().apply {
                            putExtra("result_edit_image",it)
                        }.also { intent ->
                            setResult(191919133,intent)
                            finish()
                            Animatoo.animateSlideDown(this@GenImageActivity)
                        }

                    }
                }
            }
            btnCancel.safeSetOnClickListener {
                finish()
            }

            // The seek bar's progress is passed straight through as the brush size, whether or not
            // the user moved it.
            mySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                    viewCanvas.setBrushSize(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })
        }

    }

    /**
     * Nothing is shown once the activity is finishing; each call replaces the stored dialog with a
     * new one that can be cancelled.
     */
    private fun showReportGenImage() {
        if (!isFinishing) {
            dialog = ReportGenImageFragment.newInstance(object : ReportGenImageInterface{
                // The chosen flag index goes to analytics, and a thank-you toast is shown.
                override fun onClickedFlag(index: Int) {
                    ChatAnalytics.reportGenImage(index)
                    Toast.makeText(this@GenImageActivity, getString(R.string.thank_report), Toast.LENGTH_SHORT).show()
                }

            })
            dialog?.isCancelable = true
            dialog?.show(supportFragmentManager, "ReportGenImageFragment")
        }
    }

    /**
     * Only calls super.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    private lateinit var viewModel: GenImageViewModel
    private val tag: String = "gen_image_activity"
    private lateinit var binding: ActivityGenImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGenImageBinding.inflate(layoutInflater)
        // Portrait is locked on every Android version except O.
        if (  Build.VERSION.SDK_INT != Build.VERSION_CODES.O )
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The view model is set up before setupView and bind, which read hasShowEdit, hasCanEdit
        // and resource; missing extras become "" or false.
        viewModel = ViewModelProvider(this)[GenImageViewModel::class.java]
        viewModel.setupViewModel(
            urlImage = this@GenImageActivity.intent.getStringExtra("url_image")
                ?: "",
            hasCanEdit = this@GenImageActivity.intent.getBooleanExtra("can_edit", false),
            hasShowEdit = this@GenImageActivity.intent.getBooleanExtra("show_edit", false),
            botName = this@GenImageActivity.intent.getStringExtra("bot_name") ?: "",
            context = this@GenImageActivity
        )
        // While the editor is visible, back is consumed and does nothing, so the editor is left
        // only through Cancel or Done.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!binding.editView.root.isVisible)
                    finish()
            }
        })
        // The content is set before setupView and bind, so visibility is decided before the first
        // imagePicker emission can prepare the canvas.
        setContentView(binding.root)
        setupView()
        bind()
    }
}
