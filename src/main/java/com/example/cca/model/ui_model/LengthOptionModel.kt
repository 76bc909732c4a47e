/*
 * Defines the three fixed length choices, pairing the value that logic compares against with the
 * string resource shown to the user.
 */
package com.example.cca.model.ui_model

import androidx.annotation.StringRes
import com.example.cca.R

data class LengthOptionModel(
    val value: String,      // value used in logic
    @StringRes val labelRes: Int,     // what user sees
){
    companion object {
        /**
         * A read-only list, so adding a choice means adding a row here.
         */
        val lengths = listOf(
            LengthOptionModel("short",R.string.opt_length_short),
            LengthOptionModel("medium",R.string.opt_length_medium),
            LengthOptionModel("long",R.string.opt_length_long)
        )
    }
}
