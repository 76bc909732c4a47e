/*
 * Handles a tap on the topic chip at index. It restyles every chip so that only chips matching
 * that topic's title look selected. If the topic list is hidden, it animates the topic container
 * into place. It then loads the topic's templates into the topic adapter. The state it reads and
 * changes lives on the activity: viewModel.topicList, the root constraint layout and adapterTopic.
 */
package app.chat.home

import android.graphics.drawable.GradientDrawable
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.home.ui.ActionRunner
import app.home.ui.CallbackTransitionListener
import com.example.cca.databinding.ItemTagViewBinding
import com.example.cca.databinding.ViewTopicsV2Binding
import com.example.cca.model.TopicsModel
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.example.cca.R

class TopicChipClickHandler(
    private val activity: HomeV3Activity,
    private val index: Int,
    private val chips: List<ItemTagViewBinding>,
    private val holder: ViewTopicsV2Binding,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Each topicList entry is cast to TopicsModel, and index must fall within the list.
        val title = (activity.viewModel.topicList[index] as TopicsModel).title
        chips.forEach { chipBinding ->
            val selected = title == chipBinding.lblTitle.text
            val tagText = chipBinding.lblTitle
            val chip = chipBinding.root
            if (selected) {
                val drawable =
                    ContextCompat.getDrawable(activity, R.drawable.chips_selected) as GradientDrawable
                chip.background = drawable
                tagText.setTextColor(activity.resources.getColor(R.color.tag_selected_text, null))
            } else {
                val drawable =
                    ContextCompat.getDrawable(activity, R.drawable.chips) as GradientDrawable
                chip.background = drawable
                tagText.setTextColor(activity.resources.getColor(R.color.text_left_chat, null))
            }
        }
        // Animate the topic container down to the list when the topic list is hidden
        if (holder.listTopics.visibility != View.VISIBLE) {
            // ActionRunner with kind 1 on the topics binding is run by CallbackTransitionListener
            // when the transition reports back.
            val onTransition = ActionRunner(holder, 1)
            val set = ConstraintSet()
            set.clone(activity.binding.viewHomeV3)
            // The margin is 0 divided by density, which is always 0, so the container's bottom
            // sits flush with listView's bottom.
            set.connect(
                R.id.viewContainerTopic,
                ConstraintSet.BOTTOM,
                R.id.listView,
                ConstraintSet.BOTTOM,
                (0 / activity.resources.displayMetrics.density).toInt()
            )
            set.applyTo(activity.binding.viewHomeV3)
            val anim = ChangeBounds()
            anim.addListener(CallbackTransitionListener(1, onTransition))
            // ChangeBounds animates the bounds change in viewHomeV3 that comes from the new bottom
            // constraint.
            TransitionManager.beginDelayedTransition(activity.binding.viewHomeV3, anim)
        }
        activity.adapterTopic.items =
            (activity.viewModel.topicList[index] as TopicsModel).templates
        // The whole item list is replaced, so every template row is redrawn.
        activity.adapterTopic.notifyDataSetChanged()
    }
}
