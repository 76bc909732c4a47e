package com.example.cca.views.new_chat.gen_image_template.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.cca.R
import com.example.cca.model.network_model.GenImageTemplate

/**
 * The template list: a spinner while the first page loads, the error with a retry button, or a
 * two-column grid that refreshes on pull and asks for the next page near its end. A VIP template
 * opens the upgrade screen for a user who is not VIP; any other template goes to onTemplateClick.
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
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.image_generator)) },
                navigationIcon = { IconButton(onClick = onNavigateBack, content = backIcon) },
                actions = {
                    if (!isVip) TextButton(onClick = onNavigateToVip) { Text(stringResource(R.string.pro)) }
                }
            )
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when (uiState) {
                GenImageTemplateListUiState.Loading ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center))

                is GenImageTemplateListUiState.Error -> Column(
                    Modifier.align(Alignment.Center).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(uiState.message)
                    Spacer(Modifier.height(12.dp))
                    Button(onClick = onRetry, content = retryText)
                }

                is GenImageTemplateListUiState.Content -> {
                    val gridState = rememberLazyStaggeredGridState()
                    // True once the last visible cell is within four cells of the end.
                    val shouldLoadMore = remember(uiState) {
                        derivedStateOf {
                            val last = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                            uiState.hasMorePages && !uiState.isLoadingMore &&
                                last >= gridState.layoutInfo.totalItemsCount - 4
                        }
                    }
                    GenImageTemplateContentEffect(shouldLoadMore, onLoadMore)
                    PullToRefreshBox(isRefreshing = uiState.isRefreshing, onRefresh = onPullRefresh) {
                        LazyVerticalStaggeredGrid(
                            columns = StaggeredGridCells.Fixed(2),
                            state = gridState,
                            modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp)
                        ) {
                            GenImageTemplateItemContentLambda(uiState.templates, { it.id }) { template ->
                                if (template.isVip == 1 && !isVip) onNavigateToVip() else onTemplateClick(template)
                            }
                            if (uiState.isLoadingMore) {
                                item(span = StaggeredGridItemSpan.FullLine, content = loadingItem)
                            }
                        }
                    }
                }
            }
        }
    }
}

/** One template: its picture with the name below, and a "new" badge when the template is new. */
@Composable
fun GenImageTemplateItem(template: GenImageTemplate, onClick: () -> Unit) {
    Column(
        Modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
    ) {
        Box {
            AsyncImage(
                model = template.background,
                contentDescription = template.name,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            )
            if (template.isNew == 1) {
                Column(
                    Modifier
                        .padding(6.dp)
                        .background(Color(0xFF4ADE9E), RoundedCornerShape(4.dp)),
                    content = newBadge
                )
            }
        }
        Text(
            template.name,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(4.dp)
        )
    }
}
