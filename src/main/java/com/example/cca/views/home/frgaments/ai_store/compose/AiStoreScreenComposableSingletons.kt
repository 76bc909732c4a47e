package com.example.cca.views.home.frgaments.ai_store.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cca.R

/**
 * Shared non-capturing composable lambdas used by the AI store screen: the back icon, the search
 * icon, the PRO and NEW badge texts, and the "Retry" button label.
 */
object AiStoreScreenComposableSingletons {

    /** The back navigation icon `btn_back_new` (24dp). */
    internal val lambdaBackIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.btn_back_new),
            contentDescription = "Back",
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.onBackground,
        )
    }

    /** The search icon (24dp). */
    internal val lambdaSearchIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_search_material),
            contentDescription = "Search",
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.onBackground,
        )
    }

    /** The PRO badge label text. */
    internal val lambdaProBadgeText: @Composable () -> Unit = {
        Text(
            text = "PRO",
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.5.dp),
            color = Color(0xFF0C0C0C),
            fontSize = 9.sp,
            fontWeight = FontWeight.Black,
            lineHeight = 10.sp,
        )
    }

    /** The NEW badge label text. */
    internal val lambdaNewBadgeText: @Composable () -> Unit = {
        Text(
            text = "NEW",
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.5.dp),
            color = Color(0xFF0C0C0C),
            fontSize = 9.sp,
            fontWeight = FontWeight.Black,
            lineHeight = 10.sp,
        )
    }

    /** The "Retry" label inside a `Button`. */
    internal val lambdaRetryText: @Composable RowScope.() -> Unit = {
        Text(text = "Retry")
    }
}
