/*
 * Logs a tutorial tap and starts TutorialActivity from the sheet's host activity.
 */
package app.feature.more

import android.content.Intent
import android.view.View
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.Home.MoreFeature.Tutorial.TutorialActivity

class TutorialClickAction(
    val listener: MoreFeatureListener
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        ChatAnalytics.clickButton("prompt_image_tutorial")
        val intent =
            Intent(
                listener.fragment.requireActivity(),
                TutorialActivity::class.java
            )
        // Unlike the edit and purchase paths, this launch leaves the sheet open.
        listener.fragment.requireActivity().startActivity(intent)
    }
}
