/*
 * Passes each string it receives straight to the activity's clipboard copy.
 */
package com.example.cca.views.Home.HomeV3

class CopyTextHandler(private val activity: HomeV3Activity) : (String) -> Unit {
    override fun invoke(str: String) {
        activity.copyToClipboard(str)
    }

}
