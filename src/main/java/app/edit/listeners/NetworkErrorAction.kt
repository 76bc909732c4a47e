package app.edit.listeners

import android.widget.Toast
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import com.example.cca.R

// kind 0 shows the network error toast, any other kind sends the request again
class NetworkErrorAction(private val activity: EditActivity, private val kind: Int) : Function0<Unit> {

    /**
     * Toast for kind 0. Any other kind, including negatives, sends the request again through the
     * activity.
     */
    override fun invoke() {
        when (kind) {
            0 -> Toast.makeText(activity, activity.getString(R.string.content_network), Toast.LENGTH_SHORT).show()
            else -> EditActivity.sendRequest(activity)
        }
    }
}
