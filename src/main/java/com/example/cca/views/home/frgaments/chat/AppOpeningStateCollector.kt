package com.example.cca.views.home.frgaments.chat

import com.example.cca.manager.AppOpeningState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the app opening state on home: once the opening flow is Ready, the default
 * services it cached fill the chat tab if it is still empty.
 */
internal class AppOpeningStateCollector(
    private val fragment: ChatFragment
) : FlowCollector<AppOpeningState> {

    override suspend fun emit(value: AppOpeningState) {
        if (value is AppOpeningState.Ready && fragment.isAdded) {
            fragment.reloadIfEmpty()
        }
    }
}
