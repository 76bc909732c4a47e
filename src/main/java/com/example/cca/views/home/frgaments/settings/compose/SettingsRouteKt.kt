/*
 * Top-level composable values for the language bottom sheet: the default drag handle and a bold
 * title item with 16dp of space below it. Because each is a top-level val, it is created once and
 * the same function instance is passed wherever it is used.
 */
package com.example.cca.views.home.frgaments.settings.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.cca.R

/**
 * The opt-in is needed because BottomSheetDefaults is marked as experimental Material 3 API, and
 * this lambda only draws the default drag handle.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val dragHandleLambda: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }

/** Title item shown at the top of the language bottom sheet list. */
internal val languageSheetTitleLambda: @Composable LazyItemScope.() -> Unit = {
    Text(
        stringResource(R.string.language),
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(bottom = 16.dp)
    )
}
