/*
 * Stateless screen: everything it shows comes from uiState, and every action goes out through a
 * callback, so the caller owns loading, retry and topic selection. The top bar is always drawn,
 * and only the body below it switches between the three states. In Content, one LazyColumn holds
 * an optional horizontal row of highlights, a row of topic chips, and then the selected topic's
 * bots as its own items. Icon and text contents come from the shared
 * AiStoreScreenComposableSingletons lambdas.
 */
package com.example.cca.views.home.frgaments.ai_store.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.BotModel

/**
 * The AI store: a bar with back and search, then by state a spinner, an error with Retry, or the
 * highlighted bots, the topic chips and the bots of the selected topic.
 */
@Composable
fun AiStoreScreen(
    uiState: AiStoreUiState,
    onBackClick: () -> Unit,
    onSearchClick: () -> Unit,
    onBotClick: (BotModel) -> Unit,
    onTopicSelected: (Int) -> Unit,
    onRetry: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBackClick, content = AiStoreScreenComposableSingletons.lambdaBackIcon)
            // weight(1f) takes the width left between the two icon buttons, which pushes search to
            // the end of the bar.
            Text(
                text = stringResource(R.string.explore_ai),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            IconButton(onClick = onSearchClick, content = AiStoreScreenComposableSingletons.lambdaSearchIcon)
        }
        // The bar above is drawn the same in every state.
        when (uiState) {
            is AiStoreUiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            is AiStoreUiState.Error -> Column(
                modifier = Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The error text comes straight from the state, and Retry only calls onRetry.
                Text(uiState.message, style = MaterialTheme.typography.bodyMedium)
                Button(onClick = onRetry, modifier = Modifier.padding(top = 12.dp), content = AiStoreScreenComposableSingletons.lambdaRetryText)
            }
            is AiStoreUiState.Content -> {
                // The topic list and the bots per topic share one index
                val bots = uiState.topicBots.getOrNull(uiState.selectedTopicIndex)?.bots ?: emptyList<BotModel>()
                // Read from preferences on each composition rather than from uiState, so a
                // purchase shows here only once the screen recomposes.
                val isPurchased = AppPreferences.isPurchased
                // With selectedTopicIndex 5 and three entries in topicBots, getOrNull gives null,
                // and the list shows only the highlights and the chips.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The highlight row is left out entirely when it is empty, so no blank gap is
                    // drawn.
                    if (uiState.highlightBots.isNotEmpty()) {
                        item {
                            LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                itemsIndexed(uiState.highlightBots) { _, bot -> HighlightBotCard(bot) { onBotClick(bot) } }
                            }
                        }
                    }
                    item {
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // A chip is selected when its position equals selectedTopicIndex, and
                            // a tap reports that position, not the title.
                            itemsIndexed(uiState.topics) { index, topic ->
                                TopicChip(topic, index == uiState.selectedTopicIndex) { onTopicSelected(index) }
                            }
                        }
                    }
                    // Each bot is its own item of the outer list, so a long topic scrolls with the
                    // rest of the page.
                    itemsIndexed(bots) { _, bot -> StoreBotCard(bot, isPurchased) { onBotClick(bot) } }
                }
            }
        }
    }
}

@Composable
private fun TopicChip(title: String, selected: Boolean, onClick: () -> Unit) {
    // A fixed 34dp height with a 17dp corner radius makes the chip fully rounded; an unselected
    // chip has a transparent background.
    Surface(
        onClick = onClick,
        modifier = Modifier.height(34.dp).widthIn(min = 70.dp),
        shape = RoundedCornerShape(17.dp),
        color = if (selected) colorResource(R.color.bg_title_topic_color) else Color.Transparent
    ) {
        Box(contentAlignment = Alignment.Center, modifier = Modifier.padding(horizontal = 12.dp)) {
            Text(title, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
        }
    }
}

@Composable
private fun HighlightBotCard(bot: BotModel, onClick: () -> Unit) {
    // Clipping comes before clickable so the ripple follows the rounded corners, and the padding
    // lies inside the click area.
    Column(
        modifier = Modifier.width(140.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick).padding(8.dp)
    ) {
        // The 124dp image plus 8dp of padding on each side fills the 140dp card exactly.
        AsyncImage(model = bot.avatar, contentDescription = bot.name, modifier = Modifier.size(124.dp).clip(RoundedCornerShape(12.dp)))
        Text(bot.name, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun StoreBotCard(bot: BotModel, isPurchased: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(model = bot.avatar, contentDescription = bot.name, modifier = Modifier.size(48.dp).clip(RoundedCornerShape(12.dp)))
        // weight(1f) gives the text column the width left after the 48dp avatar.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(bot.name, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Bold)
                // The PRO badge shows on a VIP bot for a user who has not purchased
                if (bot.isVip && !isPurchased) Badge(AiStoreScreenComposableSingletons.lambdaProBadgeText)
                // NEW does not depend on purchase, so both badges can show side by side.
                if (bot.isNew) Badge(AiStoreScreenComposableSingletons.lambdaNewBadgeText)
            }
            Text(bot.shortDescription, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
private fun Badge(text: @Composable () -> Unit) {
    // The amber background is fixed and does not follow the theme; the caller's lambda draws the
    // label.
    Box(Modifier.clip(RoundedCornerShape(4.dp)).background(Color(0xFFFFD54F))) { text() }
}
