/*
 * A bottom sheet that walks through three onboarding pages in a ViewPager2, with a row of dots,
 * and calls onContinue when the user finishes or skips. onViewCreated builds the pages, the
 * adapter and the dots, then wires the buttons. A page-change callback keeps the active dot and
 * the button label in step with the current page. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.example.cca.views.new_chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.cca.R
import com.example.cca.databinding.DialogBubbleOnboardingBinding
import com.example.cca.databinding.ItemBubbleOnboardingBinding
import com.example.cca.thirdparty.dpToPx
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BubbleOnboardingBottomSheet : BottomSheetDialogFragment() {

    private var _binding: DialogBubbleOnboardingBinding? = null
    /**
     * Throws if it is read outside the view's lifetime, that is, before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Held only as a field, not in the fragment arguments. When it is null, finishing or skipping
     * just dismisses the sheet.
     */
    var onContinue: (() -> Unit)? = null

    companion object {
        fun newInstance(onContinue: () -> Unit): BubbleOnboardingBottomSheet {
            return BubbleOnboardingBottomSheet().apply {
                this.onContinue = onContinue
            }
        }
    }

    /**
     * A resource value of 0 means none. The adapter shows the Lottie view only when lottieRes is
     * nonzero.
     */
    data class OnboardingPage(
        val title: String,
        val description: String,
        val imageRes: Int = 0,
        val lottieRes: Int = 0 // Optional Lottie animation resource
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogBubbleOnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        setupActions()
    }

    private fun setupViewPager() {
        val pages = listOf(
            OnboardingPage(
                title = getString(R.string.floating_chat).uppercase(),
                description = getString(R.string.chat_anytime_with_a_floating_icon_always_on_your_screen),
                imageRes = R.drawable.img_guide_bubble_1
            ),
            OnboardingPage(
                title = getString(R.string.enable_chatbot_bubbles),
                description = getString(R.string.tap_this),
                imageRes = R.drawable.img_guide_bubble_2
            ),
            OnboardingPage(
                title = getString(R.string.ready_to_chat),
                description = getString(R.string.start_chatting),
                imageRes = R.drawable.img_guide_bubble_3,
                lottieRes = R.raw.ami_success_bubble_chat
            )
        )

        val adapter = OnboardingAdapter(pages)
        binding.viewPager.adapter = adapter

        // One dot is created per page, so three pages give three dots with the first one active.
        setupIndicators(pages.size)

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateIndicators(position)
                updateButtons(position, pages.size)
            }
        })
    }

    private fun setupIndicators(count: Int) {
        binding.layoutIndicators.removeAllViews()
        // Each dot is 8dp square with a 4dp margin on each side, which leaves an 8dp gap between
        // neighbouring dots.
        val size = 8.dpToPx()
        val margin = 4.dpToPx()

        for (i in 0 until count) {
            val dot = View(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    setMargins(margin, 0, margin, 0)
                }
                setBackgroundResource(
                    if (i == 0) R.drawable.bg_pagination_dot_active
                    else R.drawable.bg_pagination_dot_inactive
                )
            }
            binding.layoutIndicators.addView(dot)
        }
    }

    private fun updateIndicators(position: Int) {
        val size = 8.dpToPx()
        val margin = 4.dpToPx()

        for (i in 0 until binding.layoutIndicators.childCount) {
            val dot = binding.layoutIndicators.getChildAt(i)
            dot.setBackgroundResource(
                if (i == position) R.drawable.bg_pagination_dot_active
                else R.drawable.bg_pagination_dot_inactive
            )
            // The size and margins are reapplied on every page change, so each dot keeps the same
            // 8dp geometry whichever background it gets.
            dot.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                setMargins(margin, 0, margin, 0)
            }
        }
    }

    private fun updateButtons(position: Int, total: Int) {
        // With three pages, only position 2 shows "done" and hides Skip. INVISIBLE keeps Skip's
        // space, so the layout does not shift.
        if (position == total - 1) {
            binding.btnContinue.text = getString(R.string.done)
            binding.tvSkip.visibility = View.INVISIBLE
        } else {
            binding.btnContinue.text = getString(R.string.btn_continue)
            binding.tvSkip.visibility = View.VISIBLE
        }
    }

    private fun setupActions() {
        binding.btnContinue.setOnClickListener {
            val currentItem = binding.viewPager.currentItem
            val adapter = binding.viewPager.adapter
            if (adapter != null) {
                // With itemCount 3, pressing at positions 0 and 1 advances one page. At position 2
                // the sheet dismisses and calls onContinue.
                if (currentItem < adapter.itemCount - 1) {
                    binding.viewPager.currentItem = currentItem + 1
                } else {
                    dismiss()
                    onContinue?.invoke()
                }
            }
        }

        binding.tvSkip.setOnClickListener {
            dismiss()
            onContinue?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view tree is released once it is destroyed, because the fragment object can outlive
        // its view.
        _binding = null
    }

    // ViewPager Adapter
    class OnboardingAdapter(
        private val pages: List<OnboardingPage>
    ) : RecyclerView.Adapter<OnboardingAdapter.ViewHolder>() {

        class ViewHolder(val binding: ItemBubbleOnboardingBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemBubbleOnboardingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val page = pages[position]
            holder.binding.apply {
                tvTitle.text = page.title
                tvDescription.text = page.description
                imgIllustration.setImageResource(page.imageRes)

                // Load Lottie animation if resource is provided
                if (page.lottieRes != 0) {
                    lottieAnimation.visibility = View.VISIBLE
                    lottieAnimation.setAnimation(page.lottieRes)
                    lottieAnimation.playAnimation()
                } else {
                    lottieAnimation.visibility = View.GONE
                }
            }
        }

        override fun getItemCount() = pages.size
    }
}
