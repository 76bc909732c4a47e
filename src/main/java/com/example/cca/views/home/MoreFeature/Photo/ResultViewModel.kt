/*
 * Holds the result screen's state: a high-resolution flag, a save-image flag, and the current
 * nullable Art.
 */
package com.example.cca.views.Home.MoreFeature.Photo

import com.example.photoapp.model.Art
import com.example.cca.common.BaseViewModel

class ResultViewModel : BaseViewModel() {
    private val TAG = javaClass.name
    var isHighResolution = false
    var art: Art? = null
    var isSaveImage = false

}
