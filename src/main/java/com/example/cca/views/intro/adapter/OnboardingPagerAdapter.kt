/*
 * Picks the page order once, when the adapter is built, from the search-info preference; each
 * position maps to one view type, and each view type to one inflated binding. The adapter creates
 * pages but binds nothing into them, so each page shows its layout exactly as inflated. It always
 * has five pages, in either scenario.
 */
package com.example.cca.views.intro.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ViewOnboarding1Binding
import com.example.cca.databinding.ViewOnboarding2Binding
import com.example.cca.databinding.ViewOnboarding3Binding
import com.example.cca.databinding.ViewOnboarding4Binding
import com.example.cca.databinding.ViewOnboarding5Binding
import com.example.cca.databinding.ViewOnboardingSearchInfoBinding
import com.example.cca.manager.AppPreferences

/**
 * The intro pages. View type: 0..3 = onboarding 1..4, 4 = review, 5 = search info. The
 * search-info scenario shows welcome, search info, model, feature, review; the default one shows
 * welcome, feature, model, image gen, review.
 */
class OnboardingPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is read only at construction, so a later change to the scenario flag does not reorder
     * an adapter that already exists. Example: in the search-info scenario, position 1 gives view
     * type 5, the search-info page.
     */
    private val pages = if (AppPreferences.isSearchInfoScenario) listOf(0, 5, 2, 1, 4) else listOf(0, 1, 2, 3, 4)

    /**
     * Each holder only keeps its binding; the adapter itself never reads it.
     */
    class Onboarding1ViewHolder(val binding: ViewOnboarding1Binding) : RecyclerView.ViewHolder(binding.root)
    class Onboarding2ViewHolder(val binding: ViewOnboarding2Binding) : RecyclerView.ViewHolder(binding.root)
    class Onboarding3ViewHolder(val binding: ViewOnboarding3Binding) : RecyclerView.ViewHolder(binding.root)
    class Onboarding4ViewHolder(val binding: ViewOnboarding4Binding) : RecyclerView.ViewHolder(binding.root)
    class Onboarding5ViewHolder(val binding: ViewOnboarding5Binding) : RecyclerView.ViewHolder(binding.root)
    class OnboardingSearchInfoViewHolder(val binding: ViewOnboardingSearchInfoBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Both orders have five entries, so the count is always 5.
     */
    override fun getItemCount(): Int = pages.size

    /**
     * The page's view type is simply its entry in the chosen order.
     */
    override fun getItemViewType(position: Int): Int = pages[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The view is inflated without attaching it to the parent, because RecyclerView
            // attaches the views it creates.
            0 -> Onboarding1ViewHolder(ViewOnboarding1Binding.inflate(inflater, parent, false))
            1 -> Onboarding2ViewHolder(ViewOnboarding2Binding.inflate(inflater, parent, false))
            2 -> Onboarding3ViewHolder(ViewOnboarding3Binding.inflate(inflater, parent, false))
            3 -> Onboarding4ViewHolder(ViewOnboarding4Binding.inflate(inflater, parent, false))
            4 -> Onboarding5ViewHolder(ViewOnboarding5Binding.inflate(inflater, parent, false))
            else -> OnboardingSearchInfoViewHolder(ViewOnboardingSearchInfoBinding.inflate(inflater, parent, false))
        }
    }

    // The pages are static layouts; IntroNewActivity animates them once they are selected.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
