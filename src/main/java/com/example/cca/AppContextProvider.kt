package com.example.cca

import android.content.Context

/** The application context, for code that has no Context of its own. */
object AppContextProvider {
    fun appContext(): Context = CCApplication.appContext
}
