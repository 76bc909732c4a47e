/*
 * The adapter's tap callbacks: feature tile, prompt image, purchase screen and tutorial.
 */
package com.example.cca.views.Home.MoreFeature

import com.example.cca.model.MoreFeatureModel

interface MoreFeatureListener {
    fun didSelectedFeature(item: MoreFeatureModel)
    fun didSelectedImage(item: MoreFeatureModel)
    fun didSelectedIAP()
    fun didSelectedTutorial()
}
