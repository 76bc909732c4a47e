/*
 * Callbacks fired by the feature menu sheet, one per button.
 */
package com.example.cca.views.Home.HomeV3.Menu

interface MenuFeatureInterface {
    fun didSelectedTextToImage()
    fun didSelectedTutorial()
    fun didSelectedGallery()
    fun didSelectedCamera()
}
