package app.chat.home

import android.view.View
import android.widget.EditText
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.google.android.material.datepicker.c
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
                    // Gaining focus runs DelayedAction 0 after 500 ms on the container; losing
                    // focus does nothing here.
                    activity.binding.container.postDelayed(DelayedAction(activity, 0), 500L)
                }
            }
            else->{
                @Suppress("UNCHECKED_CAST")
                c.a(target as Array<EditText>, v, hasFocus)
            }
        }
    }
}
