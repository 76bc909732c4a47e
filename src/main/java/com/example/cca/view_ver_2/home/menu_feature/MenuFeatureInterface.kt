/*
 * Callback set a feature menu fires for each choice; selecting a file does nothing unless
 * overridden.
 */
package com.example.cca.view_ver_2.home.menu_feature

interface MenuFeatureInterface {
    fun didSelectedTutorial()
    fun didSelectedTextToImage()
    fun didSelectedGallery()
    fun didSelectedCamera()
    fun didSelectedFile() {}
}
