package app.photo.support

import android.content.Intent
import android.view.KeyEvent
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.example.cca.manager.Config
import com.example.cca.views.Home.MoreFeature.Photo.SharePhotoActivity
import com.example.cca.views.IAP.IAPImageActivity

/**
 * Checked change listener; mode 0 handles the share screen's high resolution switch, others go to
 * the chip.
 */
internal class ToggleCheckListener(
    private val target: KeyEvent.Callback,
    private val mode: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val activity = target as SharePhotoActivity
                if (isChecked) {
                    // Users who haven't purchased see the switch turned back off and are sent to
                    // the purchase screen.
                    if (!Config.isPurchased()) {
                        (activity.binding.switchView as SwitchCompat).isChecked = false
                        activity.startActivity(Intent(activity, IAPImageActivity::class.java))
                    } else {
                        // The flag is set only after a purchase check or when the switch turns
                        // off.
                        activity.highResolution = true
                    }
                } else {
                    // Turning the switch off always clears high resolution, with no purchase
                    // check.
                    activity.highResolution = false
                }
            }
            else -> {
                // R8 merged Chip's own checked-change lambda (Chip.a) into this class; the served
                // library keeps it private and runs it itself for every Chip, so nothing is handed on.
            }
        }
    }
}
