/*
 * Adds a TextView helper that sets text colour from a colour resource, using Context.getColor from
 * API 23, ContextCompat before.
 */
@file:JvmName("HomeAdapterKt")

package com.example.cca.views.Home

import android.os.Build
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun TextView.setTextColorRes(@ColorRes color: Int) = setTextColor(
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.getColor(color)
    else ContextCompat.getColor(context, color)
)
