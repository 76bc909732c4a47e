/*
 * Keeps composable lambdas as top-level values so the template list screen and its previews can
 * reuse them: a back icon, a spinner cell for a staggered grid, an uppercase "new" badge, the
 * retry label, and three previews. Each lambda's receiver scope (grid item, column or row) matches
 * the slot it fills, so it can only be passed where that scope is in force. The previews call
 * GenImageTemplateListScreen once each with the Loading, Content and Error states.
 */
package com.example.cca.views.new_chat.gen_image_template.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.cca.R
import com.example.cca.model.network_model.GenImageTemplate

import java.util.Locale

/**
 * The tint comes from the theme's onSurface color, so the icon follows light and dark schemes.
 */
internal val backIcon: @Composable () -> Unit = @Composable {
    Icon(
        painter = painterResource(R.drawable.btn_back_new),
        contentDescription = "Back",
        tint = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * The box fills the cell width so the 32dp spinner, inside 16dp padding, is centered across the
 * whole grid cell.
 */
internal val loadingItem: @Composable LazyStaggeredGridItemScope.() -> Unit = @Composable {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
            color = MaterialTheme.colorScheme.primary
        )
    }
}

/**
 * The badge text color is a fixed near-black rather than a theme color, so it does not change with
 * the scheme.
 */
internal val newBadge: @Composable ColumnScope.() -> Unit = @Composable {
    // Uppercasing with Locale.ROOT keeps the result the same on every device locale.
    Text(
        text = stringResource(R.string.new_).uppercase(Locale.ROOT),
        modifier = Modifier.padding(
            horizontal = 4.dp,
            vertical = 1.5.dp
        ),
        color = Color(0xFF0C0C0C),
        fontSize = 9.sp,
        fontWeight = FontWeight.Black
    )
}

internal val retryText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.retry))
}

internal val loadingPreview: @Composable () -> Unit = @Composable {
    // All six callbacks are empty lambdas, so taps in this preview do nothing.
    GenImageTemplateListScreen(
        GenImageTemplateListUiState.Loading,
        false,
        {},
        {},
        {},
        {},
        {},
        {}
    )
}

internal val contentPreview: @Composable () -> Unit = @Composable {
    // Only the first template sets favCount; fields left out use GenImageTemplate's defaults.
    GenImageTemplateListScreen(
        GenImageTemplateListUiState.Content(
            templates = listOf(
                GenImageTemplate(
                    id = "1",
                    name = "Template 1",
                    prompt = "A beautiful sunset over the ocean with vibrant colors"
                ),
                GenImageTemplate(
                    id = "2",
                    name = "Template 2",
                    prompt = "A futuristic city skyline at night"
                ),
                GenImageTemplate(
                    id = "3",
                    name = "Template 3",
                    prompt = "A magical forest with glowing mushrooms and fireflies"
                )
            ),
            canLoadMore = true
        ),
        false,
        {},
        {},
        {},
        {},
        {},
        {}
    )
}

internal val errorPreview: @Composable () -> Unit = @Composable {
    // This preview passes true as the second argument, while the other two pass false.
    GenImageTemplateListScreen(
        GenImageTemplateListUiState.Error(
            message = "Network error. Please check your connection."
        ),
        true,
        {},
        {},
        {},
        {},
        {},
        {}
    )
}
