/*
 * Singleton that keeps one instance of each of the three tab fragments, along with the index of
 * the selected tab.
 */
package com.example.cca.model

import androidx.fragment.app.Fragment

import com.example.cca.view_ver_2.home.frgaments.ai_store.AiStoreFragment
import com.example.cca.view_ver_2.home.frgaments.chat.ChatFragment
import com.example.cca.view_ver_2.home.frgaments.settings.SettingsNewFragment

import java.util.ArrayList

object TabBarFragment{
    /**
     * Can be read from outside, but only code inside this object can replace it.
     */
    var chatFragment = ChatFragment()
        private set
    private var settingsFragment = SettingsNewFragment()
    private var aiStoreFragment = AiStoreFragment()
    /**
     * Starts at 0, the first entry of fragments, which is the chat fragment.
     */
    var currentTab = 0
    /**
     * Builds a new list on each access, always in the order chat, AI store, settings.
     */
    val fragments: ArrayList<Fragment>
        get() = arrayListOf(
            chatFragment, aiStoreFragment, settingsFragment
        )
}
