/*
 * Feeds ViewPager2 a fixed list of fragments, one page per element; createFragment returns the
 * stored instance at that position rather than building a new one.
 */
package com.example.cca.view_ver_2.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeNewAdapter(
    private val items: ArrayList<Fragment>,
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return items.size
    }
    override fun createFragment(position: Int): Fragment {
        return items[position]
    }
}
