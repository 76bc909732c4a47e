/*
 * Marks the flag as changed and selects the given row. It then rebinds the whole list, because
 * every row recomputes its expansion from selectedIndex.
 */
package app.home.ui

import com.example.cca.views.Home.HomeV2.HomeV2Activity
import kotlin.jvm.internal.Ref

class TopicRefreshAction(
    private val changedFlag: Ref.BooleanRef,
    private val activity: HomeV2Activity,
    private val position: Int,
) : () -> Unit {
    override fun invoke() {
        changedFlag.element = true
        activity.adapterTopics.selectedIndex = position
        activity.adapterTopics.notifyDataSetChanged()
    }
}
