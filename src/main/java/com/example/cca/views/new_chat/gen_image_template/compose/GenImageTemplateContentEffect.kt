/*
 * Calls onLoadMore each time shouldLoadMore turns true; because the effect is keyed on the value,
 * staying true triggers nothing more.
 */
package com.example.cca.views.new_chat.gen_image_template.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

@Composable
fun GenImageTemplateContentEffect(shouldLoadMore: State<Boolean>, onLoadMore: () -> Unit) {
    LaunchedEffect(shouldLoadMore.value) {
        if (shouldLoadMore.value) {
            onLoadMore()
        }
    }
}
