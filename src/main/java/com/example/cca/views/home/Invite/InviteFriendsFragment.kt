/*
 * Shows an invite bottom sheet that opens at three quarters of the screen height. Its one button
 * logs an analytics event, starts the app share, adds 10 to the stored message count, tells the
 * listener and closes the sheet. The binding lives from onCreateView to onDestroyView, and
 * onViewCreated sizes the sheet once that view exists.
 */
package com.example.cca.views.Home.Invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentInviteFriendsBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.screenSize

class InviteFriendsFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentInviteFriendsBinding? = null
    var listener: OnDismissInvite? = null
    private val TAG = this.javaClass.name

    // This property is only valid between onCreateView and onDestroyView.

    private fun bind() {

    }

    private val binding get() = _binding!!

    private fun setupUI() {

        binding.btnInvite.safeSetOnClickListener {
            ChatAnalytics.send("invite_action")
            Config.shareApp(requireActivity())
            // The credit is added as soon as shareApp returns, without waiting for any share
            // result; a count of 5 becomes 15.
            AppPreferences.countMessage += 10

            // The listener is notified before dismiss, after the count has already been raised.
            listener?.onDismissSheet()
            dismiss()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInviteFriendsBinding.inflate(inflater, container, false)

        setupUI()
        bind()
        return binding.root

    }


    companion object {
        fun newInstance(listener: OnDismissInvite): InviteFriendsFragment {
            val fragment = InviteFriendsFragment()

            fragment.listener = listener

            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set full height for BottomSheetDialog
        val dialog: BottomSheetDialog = dialog as BottomSheetDialog
        // The cast holds because a BottomSheetDialogFragment builds a BottomSheetDialog, and that
        // dialog already exists when onViewCreated runs.
        val bottomSheet: BottomSheetBehavior<*> = dialog.behavior
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed, dragging the sheet down hides it instead of stopping at the
        // collapsed height.
        bottomSheet.skipCollapsed = true
        // Get the layout parameters of the root view
        val layoutParams = binding.root.layoutParams
        // Calculate the desired height, for example, 75% of the screen height
        layoutParams.height = (requireActivity().screenSize()[1] * 0.75).toInt()
        // Update the layout parameters of the root view
        binding.root.layoutParams = layoutParams
        // Request layout update
        binding.root.requestLayout()
    }
}
