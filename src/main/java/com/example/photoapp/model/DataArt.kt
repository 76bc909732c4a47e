/*
 * Parcelable response holding a result code, status, optional art and banner text.
 */
package com.example.photoapp.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class DataArt(
    val code: Int = 0,
    val status :String? = null,
    var art : Art? = null,
    var banner_words : String? = null
):Parcelable
