/*
 * Callbacks the popup's dismiss and continue buttons invoke on their host.
 */
package com.example.cca.views.IAP.Popup

interface PopupIapNew1FragmentInterface {
    fun finishAction()
    fun continueAction()
}
