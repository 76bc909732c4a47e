/*
 * Draws the image-template list from a uiState and reports every user action through a callback;
 * it holds no data of its own. The Content state wraps the grid in pull-to-refresh. A derived
 * flag, computed from the grid's scroll position and the paging fields of the state, is passed
 * with onLoadMore to GenImageTemplateContentEffect. GenImageTemplateItemContentLambda places the
 * template cells, each keyed by template id. GenImageTemplateCard draws a single cell.
 */
package com.example.cca.views.new_chat.gen_image_template.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.cca.R
import com.example.cca.model.network_model.GenImageTemplate

/**
 * The image-template list: a spinner while the first page loads, the error with a retry, or a
 * two-column grid that refreshes on pull and asks for the next page near its end. Non-VIP users
 * get a Pro entry in the top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GenImageTemplateListScreen(
    uiState: GenImageTemplateListUiState,
    isVip: Boolean,
    onNavigateBack: () -> Unit,
    onTemplateClick: (GenImageTemplate) -> Unit,
    onRetry: () -> Unit,
    onPullRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onNavigateToVip: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The top bar stays above every state, so back and the Pro entry are always reachable.
    Column(modifier) {
        // The Pro button appears only when isVip is false.
        TopAppBar(
            title = { Text(stringResource(R.string.image_templates)) },
            navigationIcon = { IconButton(onClick = onNavigateBack, content = backIcon) },
            actions = {
                if (!isVip) TextButton(onClick = onNavigateToVip) { Text(stringResource(R.string.pro)) }
            }
        )
        // Loading, Error and Content each replace the whole area below the top bar.
        when (uiState) {
            is GenImageTemplateListUiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Shown only for the Loading state; paging and refreshing are shown inside
                // Content.
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            }

            is GenImageTemplateListUiState.Error -> Column(
                Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The message is shown exactly as the state holds it; the button below calls
                // onRetry.
                Text(uiState.message, color = MaterialTheme.colorScheme.onSurface)
                Button(onClick = onRetry, modifier = Modifier.padding(top = 12.dp), content = retryText)
            }

            is GenImageTemplateListUiState.Content -> PullToRefreshBox(
                isRefreshing = uiState.isRefreshing,
                onRefresh = onPullRefresh,
                modifier = Modifier.fillMaxSize()
            ) {
                // The grid state is remembered inside the Content branch. Moving to Loading or
                // Error forgets it, so the grid comes back at the top.
                val gridState = rememberLazyStaggeredGridState()
                // The next page is asked for once the last three cells come into view.
                val shouldLoadMore = remember(uiState) {
                    derivedStateOf {
                        // An empty visible list counts as index 0. Example: with 20 templates, the
                        // flag turns true when the last visible index reaches 17, not at 16. With
                        // fewer than 3 templates the threshold is negative, so the next page is
                        // asked for at once whenever canLoadMore is set.
                        val lastVisible = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                        uiState.canLoadMore && !uiState.isLoadingMore && lastVisible >= uiState.templates.size - 3
                    }
                }
                // The effect receives the derived state object, not its value, so it can follow
                // changes itself.
                GenImageTemplateContentEffect(shouldLoadMore, onLoadMore)
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    state = gridState,
                    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalItemSpacing = 8.dp
                ) {
                    // Template cells are keyed by id, and a tap passes that template to
                    // onTemplateClick.
                    GenImageTemplateItemContentLambda(uiState.templates, { it.id }, onTemplateClick)
                    // While the next page loads, one extra cell spans both columns below the
                    // templates.
                    if (uiState.isLoadingMore) {
                        item(span = StaggeredGridItemSpan.FullLine, content = loadingItem)
                    }
                }
            }
        }
    }
}

/** One template: its picture, a "new" badge when flagged, and its name. */
@Composable
fun GenImageTemplateCard(template: GenImageTemplate, onClick: () -> Unit) {
    // Clipping comes before clickable, so the press ripple keeps the rounded corners.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
    ) {
        Box {
            // A 0.75 ratio makes the picture 3:4; a 160 dp cell is about 213 dp tall. Crop fills
            // that box whatever the image size.
            AsyncImage(
                model = template.background,
                contentDescription = template.name,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(0.75f)
            )
            // Only an isNew value of exactly 1 shows the badge.
            if (template.isNew == 1) {
                // Padding comes before the background, so the badge sits 6 dp in from the
                // picture's corner.
                Column(
                    Modifier
                        .padding(6.dp)
                        .background(Color(0xFF4ADE9E), RoundedCornerShape(4.dp)),
                    content = newBadge
                )
            }
        }
        // The name sits below the picture, outside the Box that overlays the badge.
        Text(
            template.name,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(6.dp)
        )
    }
}
