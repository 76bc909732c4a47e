/*
 * Runs the profile screen: it shows the user's email, name and avatar from the view model, lets
 * the user rename, pick a new avatar by camera or gallery, save, or sign out. onCreate prepares
 * the view model first, then setup fills the views and wires the listeners, then bind observes the
 * loading flag. The done button's visibility serves as the unsaved-changes flag: edits and picked
 * images show it, a save hides it, and back navigation checks it to choose between a confirm
 * dialog and closing. Progress and success feedback go through the shared loadingDialog, driven by
 * isLoading together with the view model's isUpdated and isLogout flags.
 */
package com.example.cca.views.profiles

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityProfileNewBinding
import com.example.cca.databinding.PopupConfirmBackNewBinding
import com.example.cca.databinding.PopupSignOutNewBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.views.Settings.Profile.GalleryDialogFragment
import com.example.cca.views.Settings.Profile.GalleryDialogInterface
import com.github.dhaval2404.imagepicker.ImagePicker

class ProfileNewActivity : RootActivity() {

    /**
     * Also used as the analytics event name sent by both back paths.
     */
    private  val  tag = "profile_new_activity"

    private lateinit var binding: ActivityProfileNewBinding
    private lateinit var viewModel: ProfileNewViewModel

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. RESULT_OK hands the returned Uri to getResult, RESULT_ERROR toasts the
     * picker's own error text, and any other code, such as a user cancel, toasts "Task Cancelled".
     */
    private val imageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {result ->
        val resultCode = result.resultCode
        val data = result.data
        when(resultCode) {
            Activity.RESULT_OK -> {
                //Image Uri will not be null for RESULT_OK
                getResult(data?.data!!)
                Log.e("imageLauncher", "imageLauncher called ${data?.data}")
            }
            ImagePicker.RESULT_ERROR -> {
                Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A visible done button means unsaved changes, so the user confirms before leaving; otherwise
     * the screen closes with a slide-right animation.
     */
    private fun backAction() {
        if(binding.btnDone.visibility == View.VISIBLE) {
            showConfirmBack()
        } else {
            finish()
            Animatoo.animateSlideRight(this)
        }
    }

    /**
     * When loading ends, the isUpdated and isLogout flags are read at that moment, so the view
     * model has to set them before it flips isLoading to false. Only a logout finishes the
     * activity after the success animation; an update just shows success, and with neither flag
     * set the loader is simply hidden.
     */
    private fun bind() {
        viewModel.isLoading.observe(this) {
            if (it) {
                loadingDialog?.showLoading(supportFragmentManager)
            } else {
                Log.e("isLoading", "isLoading ${viewModel.isUpdated}")
                Log.e("isLoading", "isLoading ${viewModel.isLogout}")
                if (viewModel.isUpdated || viewModel.isLogout) {
                    loadingDialog?.showSuccess(supportFragmentManager) {
                        if (viewModel.isLogout) {
                            finish()
                        }
                    }
                } else {
                    loadingDialog?.hide()
                }

            }
        }
    }

    private fun getResult(uri: Uri?) {
        if (uri != null){
            ChatAnalytics.send("change_avatar_success")
            viewModel.imageChange = uri.path.toString()
            binding.imgAvatar.setImageURI(uri)
        }
        binding.btnDone.visibility = if (uri == null) View.INVISIBLE else View.VISIBLE
    }

    private fun setup() {
        binding.lblEmail.text = viewModel.email
        binding.lblFullName.text = viewModel.userName
        binding.txtFullName.editText?.setText(viewModel.userName)

        // An empty avatar string falls back to the local placeholder; otherwise Glide loads the
        // URL with a circle crop and shows the same placeholder while it loads.
        if (viewModel.imgAvatar.isNotEmpty()) {
            Glide.with(this)
                .load(viewModel.imgAvatar)
                .placeholder(R.drawable.icon_user_sign_in_new)
                .transform(CircleCrop())
                .into(binding.imgAvatar)
        } else {
            binding.imgAvatar.setImageResource(R.drawable.icon_user_sign_in_new)
        }

        binding.txtFullName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Done shows only when the trimmed text is non-empty and differs from the saved label.
            // With the label "Ann", typing "Ann " trims to "Ann" and hides done, while "Anna"
            // shows it. Any field error is cleared on each edit.
            override fun afterTextChanged(s: Editable?) {
                binding.txtFullName.error = null
                if (s?.trim().toString() == binding.lblFullName.text.toString() || s?.trim().toString().isEmpty()){
                    binding.btnDone.visibility = View.INVISIBLE
                } else {
                    binding.btnDone.visibility = View.VISIBLE
                }
                // The view model name is overwritten on every keystroke; the comparison above uses
                // the label, which keeps the saved name.
                viewModel.userName = s?.trim().toString()
            }
        })

        // While the update runs, the field loses touch focus and done is hidden to block repeat
        // edits. On success the old focus mode comes back and the label takes the new name, so
        // later comparisons use it. On failure done shows again so the user can retry.
        binding.btnDone.safeSetOnClickListener {
            hideKeyboard()
            val focusableInTouch = binding.txtFullName.isFocusableInTouchMode
            binding.txtFullName.isFocusableInTouchMode = false
            binding.btnDone.visibility = View.INVISIBLE
            viewModel.updateInfo({
                binding.txtFullName.isFocusableInTouchMode = focusableInTouch
                binding.lblFullName.text = viewModel.userName
            }, {
                binding.txtFullName.isFocusableInTouchMode = focusableInTouch
                binding.btnDone.visibility = View.VISIBLE
                Toast.makeText(this@ProfileNewActivity, getString(R.string.something_error), Toast.LENGTH_SHORT).show()
                Log.e("failed update", "failed update called !!!")
            })
        }
        binding.btnSignOut.safeSetOnClickListener {
            ChatAnalytics.send("logout_button")
            showDiaLogSignOut()
        }
        binding.imgCamera.safeSetOnClickListener {
            ChatAnalytics.send("change_avatar_button")
            // Both pickers crop to a square, pass 1024 to compress, cap the result at 512x512 and
            // save into the app's external DCIM directory. The gallery is limited to png, jpg and
            // jpeg; each result comes back through imageLauncher.
            val dialogFragment = GalleryDialogFragment.newInstance(object : GalleryDialogInterface{
                override fun cameraAction() {
                    ImagePicker.with(this@ProfileNewActivity)
                        .cameraOnly()
                        .cropSquare()
                        .compress(1024)
                        .maxResultSize(512,512)
                        .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM)!!)
                        .createIntent { intent ->
                            imageLauncher.launch(intent)
                        }
                }

                override fun galleryAction() {
                    ImagePicker.with(this@ProfileNewActivity)
                        .galleryOnly()
                        .cropSquare()
                        .compress(1024)
                        .maxResultSize(512,512)
                        .galleryMimeTypes(
                            mimeTypes = arrayOf("image/png", "image/jpg", "image/jpeg")
                        )
                        .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM)!!)
                        .createIntent { intent ->
                            imageLauncher.launch(intent)
                        }
                }

            })
           dialogFragment.show(supportFragmentManager, "GalleryDialog")

        }

        // The system back gesture and the on-screen back button send the same event and share
        // backAction.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ChatAnalytics.send(tag)
                backAction()
            }
        })

        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.send(tag)
            backAction()
        }
    }

    /**
     * The size comes from the screen width for both sides: 90% wide and 65% of the width tall, so
     * a 1080 px wide screen gives 972 by 702. The dialog can be cancelled from outside, and OK
     * discards the edits by finishing.
     */
    private fun showConfirmBack() {
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogBinding = PopupConfirmBackNewBinding.inflate(layoutInflater)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            (resources.displayMetrics.widthPixels * 0.65).toInt()
        )
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.setCancelable(true)
        dialog.window?.attributes?.windowAnimations = R.style.animation
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_popup_new)
        dialogBinding.btnOK.safeSetOnClickListener {
            dialog.dismiss()
            finish()
            Animatoo.animateSlideRight(this)
        }
        dialogBinding.btnCancel.safeSetOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Not cancellable, 85% of the screen width and as tall as its content. OK shows the loader,
     * starts logout and dismisses the dialog at once. Success waits 1000 ms before the success
     * animation and finishSlideLeft, and failure toasts the returned message and hides the loader.
     */
    private fun showDiaLogSignOut() {
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogBinding = PopupSignOutNewBinding.inflate(layoutInflater)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.85).toInt() ,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.setCancelable(false)
        dialog.window?.attributes?.windowAnimations = R.style.animation
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_popup_new)
        dialogBinding.btnOK.safeSetOnClickListener {
            loadingDialog?.showLoading(supportFragmentManager)
            viewModel.logout({
                Handler(Looper.getMainLooper()).postDelayed({
                    loadingDialog?.showSuccess(supportFragmentManager) {
                        navigationManager.finishSlideLeft()
                    }
                }, 1000)

            }, {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
                loadingDialog?.hide()
            })
            dialog.dismiss()
        }
        dialogBinding.btnCancel.safeSetOnClickListener {
            loadingDialog?.hide()
            dialog.dismiss()
        }
        dialog.show()

    }


    /**
     * The order matters: the view model must exist and be set up before setup() reads its email,
     * name and avatar, and loadingDialog must be assigned before bind's observer can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ProfileNewViewModel::class.java]
        binding = ActivityProfileNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadingDialog = LoadingDialog.newInstance()
        viewModel.setup()
        setup()
        bind()

    }
}
