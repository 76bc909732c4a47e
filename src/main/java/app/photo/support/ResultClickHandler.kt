/*
 * Click handler for the result screen whose mode, set at construction, picks the action: 0 shares
 * the Uri it is given, 1 opens the purchase screen or saves in high quality, 2 logs an event and
 * closes the activity, 3 shows the save-options dialog, and any other mode shows an install prompt
 * and opens a store page. Only mode 0 reads the argument.
 */
package app.photo.support

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.request.RequestOptions
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.views.Home.MoreFeature.Photo.ResultActivity
import com.example.cca.views.IAP.IAPImageActivity
import com.google.android.gms.instantapps.InstantApps
import com.example.cca.R
import app.home.ui.ClickHandler
import app.edit.listeners.DialogDismissAction

internal class ResultClickHandler(
    private val activity: ResultActivity,
    private val mode: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 needs a Uri argument; any other value throws ClassCastException here,
                // before the try block.
                val uri = value as Uri
                try {
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.example.mainapp"
                    )
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    shareIntent.setDataAndType(uri, "image/*")
                    val chooser = Intent.createChooser(shareIntent, null)
                    // From TIRAMISU onward the flags-object overload of queryIntentActivities is
                    // used; older versions pass GET_META_DATA as an int.
                    val resInfoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity.packageManager.queryIntentActivities(
                        shareIntent,
                        androidx.core.os.a_2.f()
                    ) else activity.packageManager.queryIntentActivities(shareIntent, PackageManager.GET_META_DATA)
                    // Grants the Uri to every activity that resolves the share intent, so targets not
                    // covered by the intent flags can still read it.
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        activity.grantUriPermission(
                            packageName,
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    }
                    chooser.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                    activity.startActivity(chooser)
                } catch (e: Exception) {
                    // Any exception from building or starting the share is caught here and not
                    // rethrown.
                    val errorMessage = e.localizedMessage
                }
            }
            1 -> {
                // Without a purchase nothing is saved, and the purchase screen opens instead.
                if (!Config.isPurchased()) {
                    activity.startActivity(Intent(activity, IAPImageActivity::class.java))
                } else {
                    // isHighQuality is the flag SaveBitmapAction reads to compress at quality 100
                    // instead of 90.
                    activity.viewModel.isHighQuality = true
                    activity.saveImageToGallery()
                }
            }
            2 -> {
                ChatAnalytics.send("back_EditActivity")
                activity.finish()
            }
            3 -> {
                // Showing a Dialog for a finishing activity can fail with a bad window token, so
                // the dialog is only built while the activity is alive.
                if (!activity.isFinishing) {
                    val dialog = Dialog(activity, R.style.FullScreenDialogBlur)
                    // requestFeature must run before setContentView, so the no-title request comes
                    // first.
                    dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
                    val view = activity.layoutInflater.inflate(R.layout.popup_saving_image, null, false)
                    val btnDismiss = view.findViewById<ImageButton>(R.id.btnDismiss)
                    val btnHigh = view.findViewById<CardView>(R.id.btnHigh)
                    val btnNormal = view.findViewById<TextView>(R.id.btnNormal)
                    val imgSaving = view.findViewById<ImageView>(R.id.imgSaving)
                    val lblNameFile = view.findViewById<TextView>(R.id.lblNameFile)
                    dialog.setContentView(view)
                    // Width is 80% of the screen width in pixels, truncated, so 1080 px gives 864;
                    // height wraps the content.
                    dialog.window?.setLayout((activity.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    dialog.setCancelable(true)
                    dialog.window?.attributes?.windowAnimations = R.style.animation
                    dialog.window?.setBackgroundDrawableResource(R.drawable.bg_popup)
                    // If glideManager is null, the whole preview load is skipped;
                    // ImageLoadAnalyticsListener logs a success event when it loads.
                    activity.glideManager?.load(activity.viewModel.art?.image)?.f()?.apply(RequestOptions.u())?.listener(ImageLoadAnalyticsListener(0))?.into(imgSaving)
                    // The high-quality button reuses this class in mode 1, so it passes the
                    // purchase check before saving.
                    btnHigh.setOnClick(ResultClickHandler(activity, 1))
                    btnNormal.setOnClick(ClickHandler(activity, dialog, 2))
                    btnDismiss.setOnClick(DialogDismissAction(dialog, 1))
                    dialog.show()
                }
            }
            else -> {
                val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT).setPackage("com.example.partnerapp")
                // The intent is what the prompt launches after install, with request code 1 and no
                // referrer.
                InstantApps.showInstallPrompt(activity, intent, 1, null)
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.partnerapp")))
            }
        }
    }
}
