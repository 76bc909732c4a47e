package com.example.cca.view_ver_2.new_chat

import com.example.cca.manager.SourceShowIAP
import kotlinx.coroutines.delay

internal class UpgradePromptDelay(private val activity: NewChatActivity) {

    /**
     * The auto-open flag is cleared only after the IAP screen is requested, so cancelling during
     * the delay leaves it set.
     */
    suspend fun run() {
        // Chờ 1 giây trước khi mở màn hình IAP
        delay(1_000)

        // Chuyển đến màn hình IAP cho việc nâng cấp tài khoản
        activity.gotoNewIAP(SourceShowIAP.MESSAGE_UPGRADE) {
        }

        // Tắt việc tự động mở IAP
        activity.viewModel.setAutoOpenIAP(false)
    }
}
