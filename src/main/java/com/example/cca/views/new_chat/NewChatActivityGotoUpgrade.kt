/*
 * Suspends while opening the purchase screen for the message-upgrade source, then turns off IAP
 * auto-opening.
 */
package com.example.cca.views.new_chat

import com.example.cca.manager.SourceShowIAP

suspend fun NewChatActivity.gotoUpgradeAndDisableAutoOpen() {
    gotoIAP(SourceShowIAP.MESSAGE_UPGRADE)
    viewModel.setAutoOpenIAP(false)
}
