/*
 * Hides the soft keyboard and then shows a short toast from the over_characters resource, packaged
 * as a no-argument callback object. The mode is stored on each instance and picks a branch at call
 * time.
 */
package app.chat.home

import android.widget.Toast
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import kotlin.jvm.internal.Lambda
import com.example.cca.R

// Tells the user the input is over the character limit; every mode does the same.
class OverLimitToastAction(@JvmField val activity: HomeV3Activity, @JvmField val mode: Int) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (mode) {
            0 -> {
                activity.hideKeyboard()
                Toast.makeText(activity, activity.getText(R.string.over_characters), Toast.LENGTH_SHORT).show()
                return
            }
            else -> {
                activity.hideKeyboard()
                Toast.makeText(activity, activity.getText(R.string.over_characters), Toast.LENGTH_SHORT).show()
                return
            }
        }
    }
}
