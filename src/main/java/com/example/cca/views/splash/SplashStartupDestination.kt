/*
 * Chooses the first screen at launch: the intro until it has been shown, otherwise an early
 * purchase screen or the normal splash routing.
 */
package com.example.cca.views.splash

enum class SplashStartupDestination {
    INTRO_ONLY,
    EARLY_IAP,
    SPLASH_ROUTING;

    companion object {
        fun from(
            hasShowedIntro: Boolean,
            isPurchased: Boolean = true,
            hasShortcut: Boolean = false,
            hasWidgetAction: Boolean = false,
            hasDeepLink: Boolean = false,
            canOpenIapEarly: Boolean = true,
        ): SplashStartupDestination = when {
            !hasShowedIntro -> INTRO_ONLY
            // A purchase, or any shortcut, widget action or deep link, sends the user to
            // SPLASH_ROUTING instead.
            !isPurchased && !hasShortcut && !hasWidgetAction && !hasDeepLink && canOpenIapEarly -> EARLY_IAP
            else -> SPLASH_ROUTING
        }
    }
}
