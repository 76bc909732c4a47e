/*
 * Serves a ViewPager2 a fixed list of prebuilt fragments, using each fragment's hash code as its
 * item id.
 */
package com.example.cca.views.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeNewAdapter(
    private val items: ArrayList<Fragment>,
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    fun getFragments(): ArrayList<Fragment> = items

    override fun getItemCount(): Int = items.size

    /**
     * Returns the stored instance rather than building one, so a position always yields the same
     * fragment object.
     */
    override fun createFragment(position: Int): Fragment = items[position]

    // 🔥 ĐÁNH DẤU MỖI FRAGMENT LÀ DUY NHẤT
    override fun getItemId(position: Int): Long {
        return items[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        // Walks the whole list, so each check is linear in fragment count.
        return items.any { it.hashCode().toLong() == itemId }
    }
}
