/*
 * Decides what a tap does, by mode: mode 0 logs the item title and opens the edit screen; any
 * other mode logs "prompt_image" and opens it only when a purchase is recorded or prompt-image
 * uses remain, and otherwise starts the purchase screen and closes the sheet.
 */
package app.feature.more

import android.content.Intent
import android.view.View
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.model.MoreFeatureModel
import com.example.cca.views.IAP.IAPImageActivity

class FeatureClickAction(
    val listener: MoreFeatureListener,
    val item: MoreFeatureModel,
    val mode: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (mode == 0) {
            ChatAnalytics.clickButton(item.title)
            MoreFeatureBottomSheet.openEditScreen(listener.fragment, item)
        } else {
            // Purchase is checked first, so the remaining count matters only for users without a
            // purchase; with count_prompt_image at 0 or below, the tap falls through to
            // IAPImageActivity.
            if (Config.isPurchased()) {
                ChatAnalytics.clickButton("prompt_image")
                MoreFeatureBottomSheet.openEditScreen(
                    listener.fragment,
                    item
                )
            } else if (AppPreferences.count_prompt_image > 0) {
                ChatAnalytics.clickButton("prompt_image")
                MoreFeatureBottomSheet.openEditScreen(
                    listener.fragment,
                    item
                )
            } else {
                // No prompt-image uses left: offer the purchase screen instead
                val intent =
                    Intent(
                        listener.fragment.requireActivity(),
                        IAPImageActivity::class.java
                    )
                listener.fragment.requireActivity().startActivity(intent)
               listener.fragment.dialog?.dismiss()
            }
        }
    }
}
