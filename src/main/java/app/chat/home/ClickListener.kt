package app.chat.home

import android.view.View
import bottomsheet.BottomSheetFragment
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.facebook.internal.WebDialog
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.ToolTipPopup
import com.google.android.material.datepicker.MaterialDatePicker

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
                activity.binding.container.postDelayed(DelayedAction(activity, 1), 500L)
            }
            1-> WebDialog.a(obj as WebDialog, v)
            2-> DeviceAuthDialog.e(obj as DeviceAuthDialog, v)
            3-> ToolTipPopup.c(obj as ToolTipPopup, v)
            4-> MaterialDatePicker.a(obj as MaterialDatePicker<*>, v)
            else -> (obj as BottomSheetFragment).dismiss()
        }
    }

}
