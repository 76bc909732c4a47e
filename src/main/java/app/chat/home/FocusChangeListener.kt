package app.chat.home

import android.view.View
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import java.util.Objects

/**
 * The kind decides the cast of target: 0 means HomeV3Activity, anything else an array of EditText.
 */
class FocusChangeListener(private val target:Any, private val kind:Int) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when(kind){
            0->{
                val activity = target as HomeV3Activity
                Objects.toString(v)
                if (hasFocus) {
                    // Gaining focus scrolls the chat to its last row after 500 ms; losing
                    // focus does nothing here.
                    activity.binding.viewHomeV3.postDelayed(ScrollToBottomTask(activity, 0), 500L)
                }
            }
            // The other kind was a date picker's own focus handler that the shrinker merged in.
            else -> {}
        }
    }
}
