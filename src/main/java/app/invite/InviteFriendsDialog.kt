/*
 * Shows the invite bottom sheet: it inflates the layout, checks that its three required children
 * exist, wires the invite button to an ActionLambda of kind 0, then expands the sheet to three
 * quarters of the screen height. The binding exists only between onCreateView and onDestroyView,
 * and onViewCreated depends on it being set.
 */
package app.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.getScreenSize
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.TabBinding
import app.util.onClick
import com.example.cca.R

class InviteFriendsDialog : BottomSheetDialogFragment() {

    var binding: TabBinding? = null
    /**
     * Called by the invite action after sharing and before dismissal; when null, nobody is
     * notified.
     */
    var inviteListener: InviteCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment attaches the returned view itself.
        val view = inflater.inflate(
            R.layout.fragment_invite_friends,
            container,
            false
        )
        // Each required child is looked up in turn; the first missing one is reported by name
        var missingId = R.id.aniLottie
        val aniLottie = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.aniLottie)
        if (aniLottie != null) {
            missingId = R.id.btnInvite
            val btnInvite = ViewBindings.findChildViewById<CardView>(view, R.id.btnInvite)
            if (btnInvite != null) {
                missingId = R.id.lblDescription
                val lblDescription = ViewBindings.findChildViewById<TextView>(view, R.id.lblDescription)
                if (lblDescription != null) {
                    binding = TabBinding(view as LinearLayout, aniLottie, btnInvite, lblDescription)
                    btnInvite.onClick(ActionLambda(this, 0))
                    return binding!!.root as LinearLayout
                }
            }
        }
        // Reached only after a lookup returned null; missingId was set just before that lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding destroyed views; any later
        // binding!! access throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val behavior: BottomSheetBehavior<FrameLayout> = (dialog as BottomSheetDialog).behavior
        // The sheet opens fully expanded, and skipCollapsed makes hiding bypass the collapsed
        // state.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true

        // The sheet takes three quarters of the screen height
        val layoutParams = (binding!!.root as LinearLayout).layoutParams
        // For a screen 2400 pixels tall the height becomes 1800, with any fraction truncated.
        layoutParams.height = (requireActivity().run {
            (getScreenSize(this)[1] * 0.75).toInt()
        })
        (binding!!.root as LinearLayout).layoutParams = layoutParams
        (binding!!.root as LinearLayout).requestLayout()
    }
}
