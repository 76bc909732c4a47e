package app.chat.home

import android.view.View
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Shared click handler; the kind decides the type obj is cast to, so a wrong pairing throws
 * ClassCastException.
 */
class ClickListener(private val obj: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0->{
                val activity = obj as HomeV3Activity
                // The action runs 500 ms later on the container, not at click time.
                activity.binding.viewHomeV3.postDelayed(ScrollToBottomTask(activity, 1), 500L)
            }
            // Kinds 1 to 4 were library views' own click handlers that the shrinker merged in.
            else -> (obj as BottomSheetDialogFragment).dismiss()
        }
    }

}
