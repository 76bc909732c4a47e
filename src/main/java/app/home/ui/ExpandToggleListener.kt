/*
 * Toggles which topic row is expanded when a row is tapped. If the row is collapsed, the expansion
 * either goes to a transition that first hides the topics panel, or the row is marked expanded and
 * a full rebind draws it. Tapping the row that is already expanded collapses it in place.
 */
package app.home.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.example.cca.manager.expandablelayout.ExpandableLayout
import com.example.cca.model.TopicsModel
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import common.FieldBundle
import databinding.ItemBinding
import com.example.cca.R

class ExpandToggleListener(
    val adapter: TopicsAdapter,
    val position: Int,
    val model: TopicsModel,
    val binding: ItemBinding
) : Function1<Any, Unit> {

    override fun invoke(arg: Any) {
        if (adapter.expandedPosition != position) {
            val listener = adapter.listener
            val activity = listener.activity
            val btnSeeMore: View = (activity.binding.viewTopics as FieldBundle).btnSeeMore as LinearLayout
            // While the see-more button is visible, the expansion waits and runs as an action
            // after the hide transition.
            if (btnSeeMore.visibility == View.VISIBLE) {
                HomeV2Activity.hideTopicsWithTransition(activity, ExpandTopicAction(listener.owner, activity, position))
                return
            }
            activity.adapterTopics.expandedPosition = (position)
            activity.adapterTopics.notifyDataSetChanged()
            return
        }

        // -1 marks that no row is expanded.
        adapter.expandedPosition = (-1)
        model.setExpand(false)
        (binding.imgArrow as ImageView).setImageResource(R.drawable.icon_arrow_down)
        (binding.viewExpand as ExpandableLayout).collapse(false)
    }
}
