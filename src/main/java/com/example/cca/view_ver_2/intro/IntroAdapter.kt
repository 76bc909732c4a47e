/*
 * Feeds the intro pager one page per layout resource id, all drawn by a single holder type. bind
 * clears the holder's container and inflates the given layout into it. For view_intro_3 it uses
 * the generated binding and starts a chained animation in which each title label slides and fades
 * in, and each step starts only when the previous one ends. The chain runs lblTitle1, lblTitle2,
 * lblTitle3 and then lblTitle4, which comes to 500 + 800 + 500 + 800 = 2600 ms in all.
 */
package com.example.cca.view_ver_2.intro

import android.animation.Animator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.thirdparty.getDp
import com.example.cca.databinding.ItemIntroViewBinding
import com.example.cca.databinding.ViewIntro3Binding

/**
 * items holds layout ids such as R.layout.view_intro_3; each position maps straight to an index,
 * so the list size is the page count.
 */
class IntroAdapter(val items: List<Int>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as? IntroItemViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every position uses the same wrapper holder and the page content is swapped in at bind
        // time, so a recycled holder can end up showing any layout.
        return IntroItemViewHolder(ItemIntroViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class IntroItemViewHolder(val binding: ItemIntroViewBinding) : RecyclerView.ViewHolder(binding.root) {
        // Slides the title labels in one after another
        private fun animateViewIntro1(viewIntro3Binding: ViewIntro3Binding){
            animateViewLblTitle1(viewIntro3Binding) {
                animateViewLblTitle2(viewIntro3Binding) {
                    animateViewLblTitle3(viewIntro3Binding)
                }
            }
        }

        private fun animateViewLblTitle1(viewIntro3Binding: ViewIntro3Binding, callback: () -> Unit){
            val duration: Long = 500
            // The value from getDp(39) becomes the label's translationX offset from its layout
            // position, while alpha goes to 1.
            val toX = getDp(39)
            viewIntro3Binding.lblTitle1.animate().translationX(toX.toFloat())
                .alpha(1F)
                .setDuration(duration)
                .setListener(object : Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) { }
                    // The next label's step is started from here, so the labels move one after
                    // another rather than together.
                    override fun onAnimationEnd(animation: Animator) {
                        callback.invoke()
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
        }

        private fun animateViewLblTitle2(viewIntro3Binding: ViewIntro3Binding, callback: () -> Unit){
            val duration: Long = 800
            // A negative offset, so this label slides the other way, over a longer 800 ms.
            val toX = getDp( -50)
            viewIntro3Binding.lblTitle2.animate().translationX(toX.toFloat())
                .alpha(1F)
                .setDuration(duration)
                .setListener(object : Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) { }
                    override fun onAnimationEnd(animation: Animator) {
                        callback.invoke()
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
        }

        private fun animateViewLblTitle3(viewIntro3Binding: ViewIntro3Binding){
            val duration: Long = 500
            val toX = getDp( 97)
            viewIntro3Binding.lblTitle3.animate().translationX(toX.toFloat())
                .alpha(1F)
                .setDuration(duration)
                .setListener(object : Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) { }
                    // The fourth label is animated inline with no callback, which makes it the
                    // last step of the chain.
                    override fun onAnimationEnd(animation: Animator) {
                        val duration1: Long = 800
                        val toX1 = getDp( -70)
                        viewIntro3Binding.lblTitle4.animate().translationX(toX1.toFloat())
                            .alpha(1F)
                            .setDuration(duration1)
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
        }

        fun bind(viewItem: Int) {
            // Clears whatever a recycled holder showed before, so each bind leaves exactly one
            // page view in the container.
            binding.mainView.removeAllViews()
            // Only this page needs typed access to its labels for the animation; every other id
            // goes through plain inflation.
            if (viewItem == R.layout.view_intro_3){
                val viewIntro3Binding = ViewIntro3Binding.inflate(LayoutInflater.from(itemView.context), binding.mainView, false)
                viewIntro3Binding.root.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                binding.mainView.addView(viewIntro3Binding.root)
                // The animation starts again each time this page is bound.
                animateViewIntro1(viewIntro3Binding)
            } else {
                // Inflated without a parent, so MATCH_PARENT params are set explicitly before the
                // view is added.
                val layout = LayoutInflater.from(binding.root.context)
                    .inflate(viewItem, null)
                layout.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                binding.mainView.addView(layout)
            }

        }
    }
}
