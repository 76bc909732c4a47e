/*
 * On a style item click, the view model's style becomes the style_suggest string formatted with
 * the clicked entry, so position must index items.
 */
package app.edit.listeners

import android.view.View
import android.widget.AdapterView
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity

class StyleItemClickListener(val activity: EditActivity, val items: Array<String>) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.viewModel.moreFeature.style =
            String.format(activity.getString(activity.viewModel.moreFeature.style_suggest), items[position])
    }
}
