/*
 * Outcome handed to reward callbacks: earned, closed unrewarded, failed to show, or no ad.
 */
package com.example.cca.ads

enum class RewardStatus{
    EARNED,
    DISMISS,
    FAILED,
    NOADS
}
