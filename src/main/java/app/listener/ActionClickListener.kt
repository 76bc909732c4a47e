/*
 * Routes a dialog button click by kind. Kind 0 runs a stored no-argument function. Kinds 1 to 3
 * cancel the dialog and re-run a purchase screen's setup. Kind 4 logs the click, dismisses the
 * dialog and retries the splash screen. Other kinds do nothing.
 */
package app.listener

import android.content.DialogInterface
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.IAP.IAPActivity
import com.example.cca.views.IAP.IAPImageActivity
import com.example.cca.views.IAP.IAPNew1Activity
import com.example.cca.views.Splash.SplashActivity

class ActionClickListener(val target: Any, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface, p1: Int) {
        when (kind) {
            0 -> (target as Function0<*>).invoke()
            1 -> {
                val activity = target as IAPActivity
                // Cancel rather than dismiss also fires any cancel listener set on the dialog
                // before it closes, and the setup call runs only after that.
                p0.cancel()
                activity.initBilling()
            }

            2 -> {
                val activity = target as IAPImageActivity
                p0.cancel()
                activity.setUp()
            }

            3 -> {
                val activity = target as IAPNew1Activity
                p0.cancel()
                activity.setUp()
            }

            4 -> {
                val activity = target as SplashActivity
                ChatAnalytics.clickButton("retry_alert_dialog_splash")
                p0.dismiss()
                activity.retry()
            }

            // Kinds 5 and 6 were the Facebook login dialogs' own button handlers, which the
            // shrinker had merged into this class; the served Facebook SDK holds them itself.
            else -> Unit
        }
    }
}
