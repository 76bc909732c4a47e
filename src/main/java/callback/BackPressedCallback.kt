package callback

import androidx.activity.OnBackPressedCallback

/**
 * The first-generation paywall's back handler (kind 1, IAPActivity): as on the other paywalls,
 * back does nothing, so only the dismiss button or a purchase leaves the screen.
 */
class BackPressedCallback(val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
    }
}
