/*
 * Holds one art record in nullable fields, Parcelable so it can be passed between Android
 * components in Intents or Bundles.
 */
package com.example.photoapp.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Keep stops code shrinking from removing or renaming it; every parameter defaults to null, so
 * Art() builds an empty instance.
 */
@Keep
@Parcelize
class Art(
    val id: Int? = null,
    val image: String? = null,
    var prompt: String? = null,
    var ratio: String? = null,
    var style: String? = null,
    val status: Int? = null,
    val count_down: Double? = null,
    val haveBannedWord: Int?=null,
    var banner_words:String? = null
) : Parcelable
