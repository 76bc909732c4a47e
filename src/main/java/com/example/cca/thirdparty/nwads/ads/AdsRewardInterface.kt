/*
 * Receives a reward ad's end result as a RewardStatus.
 */
package com.example.cca.thirdparty.nwads.ads

interface AdsRewardInterface {
    fun onShowFinish(status: RewardStatus)
}
