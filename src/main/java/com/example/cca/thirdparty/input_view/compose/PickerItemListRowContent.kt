/*
 * Draws one entry of a horizontal lazy list of PickerItems, chosen by index from a list fixed at
 * construction, with item.type deciding the layout. Taps on the body of either layout go to
 * onItemClick, and taps on its remove control go to onRemoveItem, both with the same item. The
 * instance is called like a function with a LazyItemScope and an index, so the index must be
 * inside items. The image tile uses fixed colors, while the text chip's colors follow the system
 * dark-theme setting.
 */
package com.example.cca.thirdparty.input_view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.cca.thirdparty.input_view.model.PickerItem
import com.example.cca.R

/**
 * Lazy row item content: type 1 shows an image thumbnail (or a loading placeholder) with a remove badge,
 * type 0 shows a text chip with an inline remove icon; other types render nothing.
 */
class PickerItemListRowContent(
    private val items: List<PickerItem>,
    private val onItemClick: (PickerItem) -> Unit,
    private val onRemoveItem: (PickerItem) -> Unit,
) {
    /**
     * Being an operator, the instance can be passed wherever an item-content function is expected
     * and invoked as content(scope, index).
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside the list throws IndexOutOfBoundsException here, before anything is
        // drawn.
        val item = items[index]
        if (item.type == 1) {
            Box(
                modifier = Modifier
                    .width(76.dp)
                    .height(76.dp),
            ) {
                // The 4dp top and end inset shrinks the thumbnail to 72x72dp inside the 76dp tile,
                // so the remove badge overlaps its corner instead of covering the image.
                Box(
                    modifier = Modifier
                        .padding(top = 4.dp, end = 4.dp)
                        .fillMaxSize()
                        .clickable { onItemClick(item) },
                ) {
                    // Any id starting with "loading_" is treated as still in progress and shows a
                    // spinner instead of loading item.path; for example, "loading_3" spins while
                    // "img_3" loads its image.
                    if (item.id == "loading_img" || item.id.startsWith("loading_")) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0xFF2B2B2B)),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = Color(0xFF4ADE9E),
                                strokeWidth = 2.dp,
                            )
                        }
                    } else {
                        // Coil loads item.path asynchronously; Crop fills the square and trims the
                        // overflow before the rounded clip is applied.
                        AsyncImage(
                            model = item.path,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(8.dp)),
                        )
                    }
                }
                // The badge is declared after the thumbnail box, so it is drawn on top and its own
                // clickable takes taps in that corner, sending them to onRemoveItem rather than
                // onItemClick.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF4ADE9E))
                        .clickable { onRemoveItem(item) },
                    contentAlignment = Alignment.Center,
                ) {
                    // An Unspecified tint leaves the drawable's own colors untouched on the green
                    // badge.
                    androidx.compose.material3.Icon(
                        painter = painterResource(R.drawable.ic_close_mode),
                        contentDescription = "Remove",
                        modifier = Modifier.size(12.dp),
                        tint = Color.Unspecified,
                    )
                }
            }
        } else if (item.type == 0) {
            // The theme is read during composition, so the chip recomposes with the other color
            // pair when the system theme changes.
            val dark = isSystemInDarkTheme()
            val textBg = Color(if (dark) 0xFF363636 else 0xFFE3E3E3)
            val textFg = Color(if (dark) 0xFFF5F5F5 else 0xFF1A1A1A)
            // Clip and background come before clickable so the ripple stays inside the rounded
            // pill; padding comes last, so the content is inset while the whole 36dp pill stays
            // tappable.
            Row(
                modifier = Modifier
                    .height(36.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(textBg)
                    .clickable { onItemClick(item) }
                    .padding(start = 12.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                androidx.compose.material3.Icon(
                    imageVector = Icons.Default.Create,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = textFg,
                )
                Spacer(Modifier.width(6.dp))
                // Names are limited to one line and 140dp, so a long name ends in an ellipsis and
                // the chip width stays bounded.
                Text(
                    text = item.name,
                    color = textFg,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.widthIn(max = 140.dp),
                )
                Spacer(Modifier.width(6.dp))
                // The close icon has its own clickable with no indication, so it removes the item
                // without a ripple and takes the tap away from the row's onItemClick; remember
                // keeps one interaction source across recompositions.
                androidx.compose.material3.Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = "Remove",
                    modifier = Modifier.size(16.dp).clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onRemoveItem(item) },
                    tint = textFg,
                )
            }
        }
    }
}
