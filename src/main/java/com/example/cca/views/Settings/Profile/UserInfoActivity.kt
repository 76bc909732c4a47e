/*
 * Shows the signed-in user's email, name and avatar from ProfileViewModel and lets them rename
 * themselves, pick a new avatar or sign out. onCreate fetches the view model and calls its setup
 * before inflating the layout; setup() then fills the views and wires every listener, and bind()
 * turns the view model's isLoading into a loading or success dialog. The Done button's visibility
 * is the shared marker for unsaved changes: name edits and picked images show it, a save hides it,
 * and backAction asks for confirmation only while it is visible. Picked images return through
 * imageLauncher to getResult, which stores the file path on the view model.
 */
package com.example.cca.views.Settings.Profile

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityUserInfoBinding
import com.example.cca.databinding.PopupConfirmBackBinding
import com.example.cca.databinding.PopupSignOutBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.LoadingDialog
import com.github.dhaval2404.imagepicker.ImagePicker
import java.io.File

class UserInfoActivity : AppCompatActivity() {
    lateinit var binding: ActivityUserInfoBinding
    lateinit var viewModel: ProfileViewModel
    /**
     * Registered as a field initializer because androidx requires launchers to be registered
     * before the activity is started. RESULT_OK hands the picked file Uri to getResult,
     * ImagePicker's error code shows ImagePicker's message, and any other code, such as backing
     * out of the picker, shows "Task Cancelled".
     */
    private val imageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        val resultCode = it.resultCode
        val data = it.data
        if (resultCode == Activity.RESULT_OK) {
            //Image Uri will not be null for RESULT_OK
            val fileUri = data?.data!!
            getResult(fileUri)
            Log.e("imageLauncher", "imageLauncher called $fileUri")
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A single LoadingDialog instance is reused for every isLoading change. When loading ends, the
     * success animation plays only if the view model flagged an update or a logout, and only the
     * logout case closes the screen afterwards. Otherwise the dialog is just dismissed.
     */
    private fun bind() {
        var dialog = LoadingDialog.newInstance()
        viewModel.isLoading.observe(this, Observer { isLoading ->
            if (isLoading) {
                dialog.showLoading(supportFragmentManager)
            } else {
                Log.e("isLoading", "isLoading ${viewModel.isUpdated}")
                if (viewModel.isUpdated || viewModel.isLogout) {
                    dialog.showSuccess {
                        if (viewModel.isLogout) finish()
                    }
                } else {
                    dialog.dismiss()
                }
            }
        })
    }

    /**
     * Stores uri.path rather than the Uri string, because setup later reads imgAvatar as a plain
     * file path through File and BitmapFactory. A null uri leaves the current avatar untouched and
     * hides Done.
     */
    private fun getResult(uri: Uri?) {

        uri?.let {
            Log.e("getResult", "bitmap " + uri.path)
            viewModel.imgAvatar = uri.path.toString()
            binding.imgAvatar.setImageURI(uri)
        }

        binding.btnDone.visibility = if (uri != null) View.VISIBLE else View.INVISIBLE

    }

    /**
     * Must run after binding is inflated and viewModel.setup() has run, since it reads email,
     * userName and imgAvatar from the view model.
     */
    private fun setup() {
        binding.lblEmail.setText(viewModel.email)
        binding.lblFullName.setText(viewModel.userName)
        binding.txtFullName.editText?.setText(viewModel.userName)
        // An empty path, or a path whose file no longer exists, falls back to the default user
        // icon instead of decoding.
        if (viewModel.imgAvatar.length > 0 && File(viewModel.imgAvatar).exists()) {
            val bitmap = BitmapFactory.decodeFile(viewModel.imgAvatar)
            binding.imgAvatar.setImageBitmap(bitmap)
        } else {
            binding.imgAvatar.setImageResource(R.drawable.icon_user_sign_in)
        }

        binding.txtFullName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.txtFullName.error = null

                // The trimmed input is compared with the saved name shown in lblFullName. With a
                // saved name of "Ann", typing "Ann " trims to "Ann" and hides Done, typing "Anna"
                // shows it, and typing only spaces trims to length 0 and hides it.
                binding.btnDone.visibility =
                    if (s?.trim().toString() != binding.lblFullName.text.toString() && s?.trim()
                            .toString().length > 0
                    ) View.VISIBLE
                    else View.INVISIBLE

                // This runs after the comparison above; the comparison uses the saved name shown in
                // lblFullName, so typing back to that name hides Done again.
                viewModel.userName = s?.trim().toString()


            }

        })
        binding.btnDone.safeSetOnClickListener {
            // Hiding Done first keeps it from being tapped again while the save runs. On success
            // lblFullName takes the new name, which makes it the baseline for the next comparison
            // in afterTextChanged. On failure Done reappears, so the edit still counts as unsaved
            // for backAction.
            binding.btnDone.visibility = View.INVISIBLE
            viewModel.updateInfo({
                binding.lblFullName.setText(viewModel.userName)
            }, { message ->
                Log.e("failed update", "failed update called !!!")
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                binding.btnDone.visibility = View.VISIBLE
            })
        }

        binding.btnSignOut.safeSetOnClickListener {
            showDiaLogSignOut()

        }



        // Both choices build an ImagePicker intent with the same crop, compression and size
        // limits, saved under the app's external DCIM directory. Both launch through
        // imageLauncher, so either path ends in getResult.
        binding.viewCamera.safeSetOnClickListener {
            var fragmentDialog =
                GalleryDialogFragment.newInstance(object : GalleryDialogInterface {
                    override fun cameraAction() {
                        ImagePicker.with(this@UserInfoActivity)
                            .cameraOnly()                    //User can only capture image using Camera
                            .cropSquare()                    //Crop square image
                            .compress(1024)            //Final image size will be less than 1 MB
                            .maxResultSize(512, 512)    //Image resolution will be less than 512 x 512
                            .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM)!!) //Save image
                            .createIntent { intent ->
                                imageLauncher.launch(intent)
                            }
                    }

                    override fun galleryAction() {
                        ImagePicker.with(this@UserInfoActivity)
                            .galleryOnly()
                            .cropSquare()                    //Crop square image
                            .compress(1024)            //Final image size will be less than 1 MB
                            .maxResultSize(512, 512)    //Image resolution will be less than 512 x 512
                            .galleryMimeTypes(
                                mimeTypes = arrayOf(
                                    "image/png",
                                    "image/jpg",
                                    "image/jpeg"
                                )
                            )
                            .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM)!!) //Save image
                            .createIntent { intent ->
                                imageLauncher.launch(intent)
                            }
                    }


                })
            fragmentDialog.show(supportFragmentManager, "GalleryDialog")
        }

        // System back and the toolbar back button both go through backAction. They differ only in
        // the analytics event they send.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ChatAnalytics.send("back_navigation_UserInfoActivity")
                backAction()
            }
        })
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.send("back_UserInfoActivity")
            backAction()
        }

    }

    /**
     * A visible Done means a name or avatar change has not been saved, so the user must confirm
     * before leaving. Without a pending change the screen closes with a slide-right transition.
     */
    private fun backAction() {
        if (binding.btnDone.visibility == View.VISIBLE) {
            showConfirmBack()
        } else {
            finish()
            Animatoo.animateSlideRight(this)
        }
    }

    private fun showConfirmBack() {
        // The height is derived from screen width, not height. On a screen 1080 px wide the dialog
        // is 972 x 540 px.
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val bindingView = PopupConfirmBackBinding.inflate(layoutInflater)
        dialog.setContentView(bindingView.root)

        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.90).toInt(),
            (resources.displayMetrics.widthPixels * 0.50).toInt()
        )

        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCancelable(true)
        dialog.window?.attributes?.windowAnimations = R.style.animation
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_popup);

        bindingView.btnOK.safeSetOnClickListener {
            dialog.dismiss()
            finish()
            Animatoo.animateSlideRight(this)
        }

        bindingView.btnCancel.safeSetOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }


    private fun showDiaLogSignOut() {
        // Same window setup as the confirm-back dialog, except the height wraps its content.
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val bindingView = PopupSignOutBinding.inflate(layoutInflater)
        dialog.setContentView(bindingView.root)

        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.85).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCancelable(true)
        dialog.window?.attributes?.windowAnimations = R.style.animation
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_popup);

        bindingView.btnOK.safeSetOnClickListener {
            // The success callback is empty because closing the screen is handled in bind(), once
            // isLogout is set and loading ends. The dialog is dismissed straight away rather than
            // waiting for the logout to finish.
            viewModel.logout({
            }, { message -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show() })
            dialog.dismiss()
        }
        bindingView.btnCancel.safeSetOnClickListener {
            dialog.dismiss()
        }

        bindingView.btnDismiss.safeSetOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }


    /**
     * Reapplies the stored night-mode preference and rebuilds the activity on every configuration
     * change delivered here. recreate() runs onCreate again, so viewModel.setup() and setup() run
     * again on the same retained view model instance.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
        Log.e("onConfigurationChanged", "onConfigurationChanged called")

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must be ready before setup() reads its fields, so it is fetched and set
        // up before the layout is inflated.
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        viewModel.setup()

        binding = ActivityUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setup()
        // bind() comes after setup() so the isLoading observer is attached once the listeners that
        // trigger loading are in place.
        bind()
    }
}
