/*
 * Builds and shows the app's modal dialogs and anchored popup menus from one shared DialogManager
 * instance, each method taking the host activity plus callbacks for the user's choices. Most
 * custom dialogs follow the same sequence: create a Dialog, drop the title bar, set the content
 * view, size the window from the screen width times ratioWidth, wire the buttons, then call
 * show(). The simpler confirmations use MaterialAlertDialogBuilder instead. The session-expired
 * flow layers a re-entry flag over showDialog, then logs out and navigates once the user answers.
 */
package com.example.cca.manager

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.PopupConfirmBackNewBinding
import com.example.cca.databinding.PopupFileTooLargeBinding
import com.example.cca.databinding.PopupPointInfoBinding
import com.example.cca.databinding.PopupRatingBinding
import com.example.cca.databinding.PopupSignOutNewBinding
import com.example.cca.databinding.PopupUserChatAttachmentBinding
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.network.ApiErrorType
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.network.repository.NetworkRepository
import com.example.cca.thirdparty.getDp
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.isTabletBySize
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.auth.regiester.RegisterNewActivity
import com.example.cca.views.splash.SplashNewActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DialogManager private constructor() {

    companion object {

        /**
         * Holds the single instance once getInstance has created it; it stays null until the first
         * call.
         */
        private var sharedInstance: DialogManager? = null

        /**
         * Renames the getter so Java callers see instanceValue(); otherwise the property getter
         * would be named getInstance() and clash with the function below.
         */
        @get:JvmName("instanceValue")
        val instance: DialogManager
            get() = getInstance()
        /**
         * Sets the fraction of screen width that sized dialogs use. isTabletBySize() runs only
         * once, when the companion object initialises. For example, a 2000 px wide tablet screen
         * gives 2000 × 0.4 = 800 px.
         */
        private val ratioWidth = if (isTabletBySize()) .4 else .9;

        /**
         * Creates the manager lazily on the first call and returns that same object on every later
         * call, so the session-expired flag is shared across all activities.
         */
        fun getInstance(): DialogManager {
            if (sharedInstance == null) {
                sharedInstance = DialogManager()
            }

            return sharedInstance!!
        }
    }

    /**
     * Shows the session-expired prompt only for the USER_SESSION_EXPIRED message and runs failed
     * for any other non-empty message. Signing in logs out, opens registration and then calls
     * onLogIn. Closing logs out, calls onClose and then returns to the splash screen.
     */
    fun checkAndShowUserSessionExpiredDialog(
        activity: AppCompatActivity,
        message: String,
        onLogIn: () -> Unit = {},
        onClose: () -> Unit = {},
        failed: () -> Unit = {}
    ) {

        // An empty message, or a prompt that is already up, returns without calling any callback,
        // failed included.
        if (isShowUserSessionExpiredDialog || message.isEmpty()) return

        if (message == ApiErrorType.USER_SESSION_EXPIRED.value && !isShowUserSessionExpiredDialog) {
            // The flag is raised only when the activity is still alive, matching the guard in
            // showDialog. If the activity is finishing, nothing is shown and the flag stays false,
            // so a later call can try again.
            isShowUserSessionExpiredDialog = !activity.isFinishing && !activity.isDestroyed
            showDialog(activity,
                title = getString(R.string.token_invalid),
                message = getString(R.string.token_invalid_mess),
                isCancelable = false,
                positiveTitle = getString(R.string.sign_in),
                negativeTitle = getString(R.string.close),
                onDone = {
                    isShowUserSessionExpiredDialog = false
                    showUserSessionExpired.value = ""
                    NetworkRepository.getInstance().handleLogout()

                    if (activity is RootActivity) {
                        // The arguments to gotoRegister are passed positionally, so their order
                        // must match that method's parameters.
                        activity.navigationManager.gotoRegister(false, true, false)
                    } else {
                        val intent = Intent(activity, RegisterNewActivity::class.java)
                        intent.putExtra("is_expired", true)
                        // CLEAR_TASK with NEW_TASK starts registration as the root of a fresh task
                        // and removes the existing activities, so Back cannot return to the
                        // logged-out screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    }
                    onLogIn.invoke()
                },
                onCancel = {
                    isShowUserSessionExpiredDialog = false
                    showUserSessionExpired.value = ""
                    NetworkRepository.getInstance().handleLogout()
                    onClose.invoke()
                    if (activity is RootActivity) {
                        // onClose has already run before this navigation, while onLogIn in the
                        // other branch runs after it.
                        activity.navigationManager.gotoSplash()
                    } else {
                        val intent = Intent(activity, SplashNewActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    }
                }
            )
        } else {
            // Reached only for a non-empty message that is not the session-expired value.
            failed.invoke()
        }
    }

    /**
     * Opens an editable rename box prefilled with the current title. It calls onRename with the
     * chat id and the trimmed new name, then dismisses.
     */
    fun showRenameDialog(
        activity: AppCompatActivity,
        item: ConversationBotModel,
        onRename: (String, String) -> Unit
    ) {
        ChatAnalytics.send("chat_rename")
        // The id and old title are read once here, so the callback gets the id as it was when the
        // dialog opened.
        val itemChatId = item.chatId
        val oldName = item.title
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_rename_conversation)
        val window = dialog.window
        window?.setBackgroundDrawableResource(R.drawable.bg_popup_new)
        val displayMetrics = activity.resources.displayMetrics
        val width = displayMetrics.widthPixels
        // A 1080 px wide phone gives 1080 × 0.9 = 972 px, and the height wraps the layout.
        val desiredWidth = (width * ratioWidth).toInt()
        window?.setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(true)
        val editText = dialog.findViewById<EditText>(R.id.edit_text)
        val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)
        val btnSave = dialog.findViewById<Button>(R.id.btn_save)
        editText.setText(oldName)
        editText.selectAll() // 全選文字（可選）
        btnCancel.safeSetOnClickListener { dialog.dismiss() }
        btnSave.safeSetOnClickListener {
            // Surrounding whitespace is removed first, so "  Trip  " is saved as "Trip" and an
            // input of only spaces counts as empty.
            val newName = editText.text.toString().trim()
            if (newName.isNotEmpty()) {
                onRename(itemChatId, newName)
                dialog.dismiss()
            } else {
                // An empty name keeps the dialog open and shows an inline error instead of calling
                // onRename.
                editText.error = activity.getString(R.string.enter_a_new_name_for_this_conversation)
            }
        }
        dialog.show()
        // Focus and the keyboard request come after show() so that the dialog window and the edit
        // field are attached; the insets controller then asks for the IME to appear.
        editText.requestFocus()
        val insetsController = window?.let { WindowCompat.getInsetsController(it, editText) }
        insetsController?.show(WindowInsetsCompat.Type.ime())
    }

    /**
     * Asks the user to confirm deleting a conversation; confirming passes the chat id to onDelete
     * and closes. The window wraps its content instead of using ratioWidth.
     */
    fun showDeleteDialog(
        activity: AppCompatActivity,
        item: ConversationBotModel,
        onDelete: (String) -> Unit
    ) {
        val itemChatId = item.chatId
        ChatAnalytics.send("chat_delete")
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_delete_conversation)
        val window = dialog.window
        window?.setBackgroundDrawableResource(R.drawable.bg_popup_new)
        window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.setCancelable(true)
        val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)
        val btnDelete = dialog.findViewById<Button>(R.id.btn_delete)
        btnCancel.safeSetOnClickListener { dialog.dismiss() }
        btnDelete.safeSetOnClickListener {
            onDelete(itemChatId)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Confirms sign-out in a width-scaled, animated dialog with the soft keyboard kept hidden.
     */
    fun showSignOutDialog(
        activity: AppCompatActivity,
        onSignOut: () -> Unit,
        onCancel: () -> Unit
    ) {
        val dialog = Dialog(activity, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val binding = PopupSignOutNewBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)

        val displayMetrics = activity.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val desiredWidth = (width * ratioWidth).toInt()
        val window = dialog.window
        window?.setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        window?.attributes?.windowAnimations = R.style.animation
        window?.setBackgroundDrawableResource(R.drawable.bg_popup_new)
        dialog.setCancelable(true)

        // Each callback runs before the dialog is dismissed.
        binding.btnOK.safeSetOnClickListener {
            onSignOut()
            dialog.dismiss()
        }

        binding.btnCancel.safeSetOnClickListener {
            onCancel()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Confirms leaving the current screen, running onConfirm or onCancel and then dismissing.
     */
    fun showConfirmBackDialog(
        activity: AppCompatActivity,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        val dialog = Dialog(activity, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val binding = PopupConfirmBackNewBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)

        // Set dialog size & window settings
        val window = dialog.window
        // The width is derived from the screen width, while the height wraps content. For example,
        // 1080 px × 0.9 gives a window 972 px wide.
        val width = (activity.resources.displayMetrics.widthPixels * ratioWidth).toInt()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.setLayout(width, height)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        window?.attributes?.windowAnimations = R.style.animation
        window?.setBackgroundDrawableResource(R.drawable.bg_popup_new)
        dialog.setCancelable(true)

        // Handle button click events
        binding.btnOK.setOnClickListener {
            onConfirm()
            dialog.dismiss()
        }

        binding.btnCancel.setOnClickListener {
            onCancel()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Tells the user a chosen file is too large, offering to pick another one or to cancel.
     */
    fun showFileTooLargeDialog(
        activity: AppCompatActivity,
        onChooseAnotherFile: () -> Unit,
        onCancel: () -> Unit = {}
    ) {
        val dialog = Dialog(activity, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val binding = PopupFileTooLargeBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)

        val displayMetrics = activity.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val desiredWidth = (width * ratioWidth).toInt()
        val window = dialog.window
        window?.setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        window?.attributes?.windowAnimations = R.style.animation
        window?.setBackgroundDrawableResource(R.drawable.bg_popup_new)
        dialog.setCancelable(true)

        // Here the dialog is dismissed before the callback runs, the reverse of the sign-out
        // dialog, so the callback can open a picker without this dialog still showing.
        binding.btnChooseAnotherFile.safeSetOnClickListener {
            dialog.dismiss()
            onChooseAnotherFile()
        }

        binding.btnCancel.safeSetOnClickListener {
            dialog.dismiss()
            onCancel()
        }

        dialog.show()
    }

    /**
     * Shows an informational alert whose only button label is the literal "OK" rather than a
     * string resource.
     */
    fun showOverSizeFileDialog(
        activity: AppCompatActivity
    ) {
        MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(getString(R.string.over_size_file_title))
            .setMessage(getString(R.string.over_size_file_message))
            .setCancelable(true)
            .setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }


    /**
     * The Copy button only passes content to onCopied; AlertDialog buttons dismiss the dialog
     * after their listener returns, so no dismiss call is made here.
     */
    fun showCopyContentDialog(
        activity: AppCompatActivity,
        content: String,
        onCopied: (message: String) -> Unit,
    ) {
        MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(getString(R.string.copy_content))
            .setMessage(getString(R.string.copy_content_description))
            .setCancelable(true)
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.copy)) { dialog, _ ->
                onCopied.invoke(content)
            }
            .show()
    }

    /**
     * Works the same way as the copy dialog, but hands content to onShare.
     */
    fun showShareContentDialog(
        activity: AppCompatActivity,
        content: String,
        onShare: (message: String) -> Unit,
    ) {
        MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(getString(R.string.share_content))
            .setMessage(getString(R.string.share_content_description))
            .setCancelable(true)
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.share)) { dialog, _ ->
                onShare.invoke(content)
            }
            .show()
    }


    /**
     * Shows a warning with a single Done button that closes it.
     */
    fun showLowVolumeDialog(activity: AppCompatActivity) {
        MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(getString(R.string.volume_warning))
            .setMessage(getString(R.string.volume_too_low))
            .setCancelable(true)
            .setPositiveButton(getString(R.string.done)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Shows the link on its own line below the warning text, then passes the same link to
     * onOpenLink when Done is pressed.
     */
    fun showOpenLinkDialog(
        activity: AppCompatActivity,
        link: String,
        onOpenLink: (message: String) -> Unit,
    ) {
        MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(getString(R.string.open_link))
            .setMessage(getString(R.string.open_external_link_message) + "\n" + link)
            .setCancelable(true)
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.done)) { dialog, _ ->
                onOpenLink.invoke(link)
            }
            .show()
    }

    /**
     * Because the dialog is not cancelable, Back and outside taps do nothing, so the user must
     * press Cancel or Retry.
     */
    fun showNoConnectionDialog(
        activity: AppCompatActivity,
        message: String,
        onRetry: () -> Unit
    ) {
        MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(getString(R.string.no_connection))
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.retry)) { dialog, _ ->
                onRetry.invoke()
            }
            .show()
    }

    /**
     * Builds the dialog with create() but does not show it, so the caller must call show() and can
     * keep the reference. Retry sits in the negative slot and Cancel in the positive slot.
     */
    fun showSplashConnectionErrorDialog(
        activity: AppCompatActivity,
        message: String,
        onRetry: () -> Unit
    ): AlertDialog {
        return MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(getString(R.string.no_connection))
            .setMessage(message.ifBlank {
                getString(R.string.please_check_your_internet_connection)
            })
            .setNegativeButton(activity.resources.getString(R.string.retry)) { dialog, _ ->
                onRetry.invoke()
            }
            .setPositiveButton(activity.resources.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }


    /**
     * Asks the user to confirm reporting an image, then calls onReport when Report is pressed.
     */
    fun showReportImageDialog(
        activity: AppCompatActivity,
        onReport: () -> Unit
    ) {
        MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(getString(R.string.report_image))
            .setMessage(getString(R.string.report_image_description))
            .setCancelable(true)
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.report)) { dialog, _ ->
                onReport.invoke()
            }
            .show()
    }

    /**
     * Shows a rename/delete menu below anchorView, 6 dp lower than its bottom edge. At a density
     * of 3 that is 18 px. Each option closes the popup before running its callback.
     */
    fun showToolsMenuPopup(
        activity: AppCompatActivity,
        anchorView: View,
        onRename: () -> Unit,
        onDelete: () -> Unit
    ) {
        val inflater = activity.layoutInflater
        val popupView = inflater.inflate(R.layout.popup_menu_tools, null)

        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        // Add elevation and background
        popupWindow.elevation = 8f
        // A background drawable is set, here a transparent one, so that outside touches can
        // dismiss the popup together with isOutsideTouchable.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true

        // Set up click listeners
        val btnRename = popupView.findViewById<View>(R.id.btnRename)
        val btnDelete = popupView.findViewById<View>(R.id.btnDelete)

        btnRename.safeSetOnClickListener {
            popupWindow.dismiss()
            onRename.invoke()
        }

        btnDelete.safeSetOnClickListener {
            popupWindow.dismiss()
            onDelete.invoke()
        }

        // Show as dropdown below anchor
        popupWindow.showAsDropDown(
            anchorView,
            0,
            (6 * activity.resources.displayMetrics.density).toInt()
        )
    }

    /**
     * Shows a rating prompt; Rate calls onRate and then closes, and Cancel only closes.
     */
    fun showRatingDialog(activity: AppCompatActivity, onRate: () -> Unit) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val binding = PopupRatingBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)

        val window = dialog.window
        window?.setBackgroundDrawableResource(R.drawable.bg_popup_new)

        val displayMetrics = activity.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val desiredWidth = (width * ratioWidth).toInt()

        window?.setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(true)

        binding.btnCancel.safeSetOnClickListener {
            dialog.dismiss()
        }

        binding.btnRate.safeSetOnClickListener {
            onRate()
            dialog.dismiss()
        }

        dialog.show()
    }


    /**
     * Shows a copy/share/select/speak menu for a chat message next to anchorView, choosing above
     * or below depending on free space. Each action closes the popup and passes content to its
     * callback.
     */
    fun showMenuChatDialog(
        activity: AppCompatActivity,
        anchorView: View,
        content: String,
        onCopy: (String) -> Unit,
        onShare: (String) -> Unit,
        onSelect: (String) -> Unit,
        onSpeak: (String) -> Unit,
    ) {
        val inflater = activity.layoutInflater
        val binding = PopupUserChatAttachmentBinding.inflate(inflater)

        val popupWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        popupWindow.elevation = 8f
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true

        // Set click listeners
        binding.btnCopy.safeSetOnClickListener {
            popupWindow.dismiss()
            onCopy.invoke(content)
        }
        binding.btnShare.safeSetOnClickListener {
            popupWindow.dismiss()
            onShare.invoke(content)
        }
        binding.btnSelect.safeSetOnClickListener {
            popupWindow.dismiss()
            onSelect.invoke(content)
        }
        binding.btnSpeak.safeSetOnClickListener {
            popupWindow.dismiss()
            onSpeak.invoke(content)
        }

        // Measuring with UNSPECIFIED gives the popup's natural height before it is shown, which
        // the placement check below needs.
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupHeight = binding.root.measuredHeight

        // Get anchor location on screen
        val anchorLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)

        // Get the visible display frame
        val displayFrame = Rect()
        anchorView.getWindowVisibleDisplayFrame(displayFrame)

        // This is the free height between the anchor's bottom edge and the bottom of the visible
        // frame. Example: frame bottom 2000, anchor top 1700 and anchor height 200 give 100 px.
        val spaceBelow = displayFrame.bottom - anchorLocation[1] - anchorView.height
        val yOffset = (6 * activity.resources.displayMetrics.density).toInt()
        val totalNeededSpace = popupHeight + yOffset

        // Show popup above or below based on space
        if (spaceBelow < totalNeededSpace) {
            // Show above the anchor
            val yOffsetAbove = -(totalNeededSpace + anchorView.height)
            // The offset is measured from the anchor's bottom, so it also subtracts the anchor
            // height. With a 300 px popup and an 18 px gap, the offset is -(318 + 200) = -518,
            // which leaves the popup's bottom 18 px above the anchor's top.
            popupWindow.showAsDropDown(anchorView, getDp(16), yOffsetAbove)
        } else {
            // Show below the anchor
            popupWindow.showAsDropDown(anchorView, getDp(16), yOffset)
        }
    }

    /**
     * Skips showing when the activity is finishing; unlike showDialog, it does not check
     * isDestroyed.
     */
    fun showFailedSignIn(activity: AppCompatActivity, message: String) {
        if (!activity.isFinishing) {
            MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
                .setTitle(activity.getString(R.string.notify))
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Offers three choices in a dialog that cannot be cancelled. Cancel uses the neutral slot,
     * Restore the negative slot and Contact the positive slot, so closing it always goes through
     * one callback.
     */
    fun showBillingIssueDialog(
        activity: AppCompatActivity,
        onCancel: () -> Unit,
        onRestore: () -> Unit,
        onContact: () -> Unit
    ) {
        MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(getString(R.string.payment_issue))
            .setMessage(getString(R.string.payment_issue_description))
            .setCancelable(false)
            .setNeutralButton(getString(R.string.cancel)) { _, _ ->
                onCancel.invoke()
            }
            .setNegativeButton(getString(R.string.restore)) { _, _ ->
                onRestore.invoke()
            }
            .setPositiveButton(getString(R.string.contact)) { _, _ ->
                onContact.invoke()
            }
            .show()
    }

    /**
     * The default title and message strings are resolved each time the method is called without
     * them.
     */
    fun showAlertRetry(
        activity: AppCompatActivity,
        failedRestore: Boolean,
        title: String = getString(R.string.can_t_connect_to_google_play),
        message: String = getString(R.string.please_check_your_internet_connection),
        onCancel: () -> Unit,
        onRetry: () -> Unit,
    ) {
        val dialogBuilder = MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
        // After a failed restore only the Cancel button is offered, so the user cannot retry from
        // this dialog.
        if (!failedRestore) {
            dialogBuilder.setNegativeButton(getString(R.string.retry)) { _, _ ->
                onRetry.invoke()
            }

        }
        dialogBuilder.setPositiveButton(getString(R.string.cancel)) { _, _ ->
            onCancel.invoke()
        }
        dialogBuilder.show()
    }

    /**
     * Generic two-button alert whose defaults describe credits. Positive runs onDone and negative
     * runs onCancel.
     */
    fun showDialog(
        activity: AppCompatActivity,
        title: String = getString(R.string.your_credits),
        message: String = getString(R.string.your_credits_description),
        isCancelable: Boolean = true,
        positiveTitle: String = getString(R.string.done),
        negativeTitle: String = getString(R.string.cancel),
        onDone: () -> Unit = {},
        onCancel: () -> Unit = {},
    ) {
        // A finishing or destroyed activity shows nothing, and neither callback will ever run.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val dialog = MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_App_MaterialAlertDialog)
                .setTitle(title).setMessage(message).setCancelable(isCancelable)
            dialog.setPositiveButton(positiveTitle) { _, _ ->
                onDone.invoke()
            }
            dialog.setNegativeButton(negativeTitle) { _, _ ->
                onCancel.invoke()
            }
            dialog.show()
        }
    }

    /**
     * Shared by every caller through the singleton. Either session-expired button resets it to
     * false.
     */
    private var isShowUserSessionExpiredDialog: Boolean = false


    /**
     * Shows the point-info layout as is, with no window sizing and no button wiring here.
     */
    fun showPointInfoDialog(activity: AppCompatActivity) {
        val dialog = Dialog(activity, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = PopupPointInfoBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Shows a login-required dialog that can be closed from Back, an outside tap, or any of its
     * three buttons. Whichever path closes it, onDismiss runs.
     */
    fun showLoginRequiredDialog(
        activity: AppCompatActivity,
        onLogin: () -> Unit,
        onSignUp: () -> Unit,
        onDismiss: () -> Unit
    ) {
        val dialog = Dialog(activity, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflate custom layout manually
        dialog.setContentView(R.layout.popup_login_required)
        val displayMetrics = activity.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val desiredWidth = (width * ratioWidth).toInt()
        dialog.window?.apply {
            setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            attributes.windowAnimations = R.style.animation
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // Access views
        val btnLogin = dialog.findViewById<Button>(R.id.btnLogin)
        val btnSignUp = dialog.findViewById<TextView>(R.id.tvSignUp)
        val btnBack = dialog.findViewById<Button>(R.id.btnBack)

        // Cancelling via Back or an outside tap is turned into a dismiss, so the dismiss listener
        // below also covers those paths.
        dialog.setOnCancelListener {
            dialog.dismiss()
        }

        // This listener runs after every close, so pressing Login or Sign up calls its own
        // callback first and then onDismiss.
        dialog.setOnDismissListener {
            onDismiss.invoke()
        }

        btnBack.safeSetOnClickListener {
            dialog.dismiss()
        }

        btnLogin.safeSetOnClickListener {
            onLogin.invoke()
            dialog.dismiss()
        }

        btnSignUp.safeSetOnClickListener {
            onSignUp.invoke()
            dialog.dismiss()
        }

        dialog.show()
    }
}
