package com.example.cca.views.Home.HomeV2

import android.inputmethodservice.InputMethodService

/**
 * The app's keyboard, the input method that the home's keyboard settings point the system at.
 */
class KeyboardService : InputMethodService()
