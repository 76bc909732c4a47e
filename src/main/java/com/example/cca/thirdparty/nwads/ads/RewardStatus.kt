/*
 * Results a rewarded ad reports to its caller through onShowFinish.
 */
package com.example.cca.thirdparty.nwads.ads

enum class RewardStatus() {
    EARNED,
    DISMISS,
    FAILED,
    NOADS
}
