package com.example.cca.views.Home.Invite

/** Told when the invite sheet closes after the user invited friends, so its host can credit it. */
interface OnDismissInvite {
    fun onDismissSheet()
}
