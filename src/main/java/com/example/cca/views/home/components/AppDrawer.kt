/*
 * Builds the home screen's navigation drawer in Jetpack Compose: a header with a What's New bell,
 * four menu rows, a scrollable list of recent conversations, an upgrade card for non-VIP users,
 * and a user card or login button. AppDrawer owns all the state. It reads VIP, login, name, avatar
 * and history into remembered state, reloads them on each ON_RESUME, and also follows VIP change
 * events. It then passes plain values and colors down to the stateless DrawerMenuItem,
 * HistoryItem, ProUpgradeCard and UserInfoCard. Navigation leaves only through the callback
 * parameters, and colors come from the system dark-theme flag rather than from MaterialTheme.
 */
package com.example.cca.views.home.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChatBubble
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Explore
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Login
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.DBManager
import com.example.cca.manager.GlideManager
import com.example.cca.manager.VIPStatusManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.network_model.user.User
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Root drawer composable. selectedItem is compared with fixed English labels such as "Settings",
 * so a row is highlighted only when the caller passes exactly that text. The empty default
 * highlights no row.
 */
@Composable
fun AppDrawer(
  selectedItem: String = "",
  onNewChatClick: () -> Unit,
  onAiImageClick: () -> Unit,
  onExploreAiClick: () -> Unit,
  onSettingsClick: () -> Unit,
  onWhatsNewClick: () -> Unit,
  onHistoryItemClick: (ConversationBotModel) -> Unit,
  onViewAllHistoryClick: () -> Unit,
  onUpgradeProClick: () -> Unit,
  onUserInfoClick: () -> Unit,
  onLoginClick: () -> Unit
) {
  val isDark = isSystemInDarkTheme()

  val containerBg = if (isDark) Color(0xFF121212) else Color.White
  val textPrimary = if (isDark) Color(0xFFECECEC) else Color(0xFF0C0C0C)
  val textSecondary = if (isDark) Color(0xFFA0A6B4) else Color(0xFF5F697E)
  val divider = if (isDark) Color(0xFF2C2C2C) else Color(0xFFE2E2E2)

  // History starts empty and is filled only by the ON_RESUME handler below, so the empty-state
  // placeholder is what composes until that handler runs.
  var historyConversations by remember { mutableStateOf<List<ConversationBotModel>>(emptyList()) }
  // These are read once when the drawer enters composition. remember keeps them across
  // recompositions, so afterwards they change only through the observers in the effect below.
  var isVIP by remember { mutableStateOf(VIPStatusManager.isVIP()) }
  var isLoggedIn by remember { mutableStateOf(User.hasLoggedIn()) }
  var userName by remember { mutableStateOf(User.getName()) }
  var userAvatar by remember { mutableStateOf(User.getAvatar()) }

  var showWhatsNewDot by remember { mutableStateOf(false) }


  val lifecycleOwner = LocalLifecycleOwner.current

  // Keyed on lifecycleOwner: if the owner changes, onDispose removes both observers and the block
  // registers them again on the new owner.
  DisposableEffect(lifecycleOwner) {
    val vipObserver = Observer<VIPStatusManager.VIPStatusChange> { status ->
      isVIP = status.isVip
    }

    // Observing with lifecycleOwner means VIP changes are delivered only while that owner is at
    // least STARTED. Changes made while the drawer is in the background are picked up by the
    // ON_RESUME refresh instead.
    VIPStatusManager.vipStatusChanged.observe(lifecycleOwner, vipObserver)

    // Refresh user, VIP and history data every time the screen resumes
    val lifecycleObserver = LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_RESUME) {
        isVIP = VIPStatusManager.isVIP()
        isLoggedIn = User.hasLoggedIn()
        userName = User.getName()
        userAvatar = User.getAvatar()
        // The dot shows whenever the stored last-seen version differs from this literal. Tapping
        // the bell clears it only in local state, so the next resume recomputes it from
        // preferences.
        showWhatsNewDot =
          AppPreferences.getLastSeenWhatsNewVersion() != "10.6.8"

        // Only the first six entries, in the order getAllConversationBots returns them, are kept.
        // copyFromRealm turns them into unmanaged copies that can be read during composition
        // without a live Realm reference.
        DBManager.getAllConversationBots().let { list ->
          historyConversations = DBManager.realm.copyFromRealm(list.take(6))
        }
      }
    }
    // Adding an observer to a lifecycle that is already resumed replays ON_CREATE, ON_START and
    // ON_RESUME to it. The first load therefore happens right here, without waiting for a later
    // resume.
    lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

    // Runs when the drawer leaves composition or the owner key changes. It detaches both observers
    // so neither keeps this composable's state alive.
    onDispose {
      VIPStatusManager.vipStatusChanged.removeObserver(vipObserver)
      lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }
  }

  // The sheet takes 80% of the screen width; for example, on a 400dp-wide screen it is 320dp.
  ModalDrawerSheet(
    modifier = Modifier.fillMaxWidth(0.80f),
    drawerContainerColor = containerBg
  ) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .systemBarsPadding()
        .padding(horizontal = 10.dp, vertical = 16.dp)
    ) {
      // weight(1f) gives this column all the height left after the bottom section. The upgrade
      // card and user card therefore stay pinned at the bottom while the history list absorbs the
      // rest.
      Column(
        modifier = Modifier
          .weight(1f)
          .fillMaxWidth()
      ) {
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically
        ) {
          Column(modifier = Modifier.weight(1f)) {
            Text(
              text = stringResource(R.string.app_name),
              color = textPrimary,
              fontSize = 28.sp,
              fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
              text = stringResource(R.string.drawer_powered_by),
              color = textSecondary,
              fontSize = 12.sp
            )
          }
          // The dot is drawn in the same Box as the bell and aligned TopEnd, so it overlaps the
          // icon's corner rather than taking its own space.
          Box(
            modifier = Modifier
              .clickable {
                showWhatsNewDot = false
                onWhatsNewClick()
              }
              .padding(8.dp),
            contentAlignment = Alignment.TopStart
          ) {
            Icon(
              imageVector = Icons.Outlined.Notifications,
              contentDescription = "What's New",
              tint = textPrimary
            )
            if (showWhatsNewDot) {
              Box(
                modifier = Modifier
                  .size(8.dp)
                  .clip(CircleShape)
                  .background(Color.Red)
                  .align(Alignment.TopEnd)
              )
            }
          }
        }
        Spacer(modifier = Modifier.height(16.dp))
        HorizontalDivider(color = divider)
        Spacer(modifier = Modifier.height(16.dp))

        // Each menu row's selected flag comes from matching selectedItem against that row's
        // literal label.
        DrawerMenuItem(
          title = stringResource(R.string.new_chat),
          icon = Icons.Outlined.Edit,
          textColor = textPrimary,
          iconColor = textSecondary,
          selected = selectedItem == "Create new chat",
          onClick = onNewChatClick
        )
        DrawerMenuItem(
          title = stringResource(R.string.ai_image),
          icon = ImageVector.vectorResource(R.drawable.ic_photo_prints),
          textColor = textPrimary,
          iconColor = textSecondary,
          selected = selectedItem == "AI Image",
          onClick = onAiImageClick
        )
        DrawerMenuItem(
          title = stringResource(R.string.explore_ai),
          icon = Icons.Outlined.Explore,
          textColor = textPrimary,
          iconColor = textSecondary,
          selected = selectedItem == "Explore AI",
          onClick = onExploreAiClick
        )
        DrawerMenuItem(
          title = stringResource(R.string.settings),
          icon = Icons.Outlined.Settings,
          textColor = textPrimary,
          iconColor = textSecondary,
          selected = selectedItem == "Settings",
          onClick = onSettingsClick
        )

        Spacer(modifier = Modifier.height(16.dp))
        HorizontalDivider(color = divider)
        Spacer(modifier = Modifier.height(16.dp))

        // Uses the same dark and light values as textSecondary.
        val historyHeaderColor = if (isDark) Color(0xFFA0A6B4) else Color(0xFF5F697E)
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically
        ) {
          Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
          ) {
            Icon(
              imageVector = Icons.Outlined.History,
              contentDescription = null,
              modifier = Modifier.size(16.dp),
              tint = historyHeaderColor
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
              text = stringResource(R.string.history_search_ai).uppercase(),
              color = historyHeaderColor,
              fontSize = 14.sp,
              fontWeight = FontWeight.Bold
            )
          }
          // "See all" is offered only when at least one conversation was loaded.
          if (historyConversations.isNotEmpty()) {
            Text(
              text = stringResource(R.string.see_all),
              color = if (isDark) Color(0xFF4FD1B0) else Color(0xFF5F697E),
              fontSize = 13.sp,
              fontWeight = FontWeight.SemiBold,
              modifier = Modifier.clickable { onViewAllHistoryClick() }
            )
          }
        }
        Spacer(modifier = Modifier.height(8.dp))

        // Weighted and scrollable together: the list fills the space left inside the top column
        // and scrolls when the rows do not fit. Six rows of 56dp plus dividers need over 336dp.
        Column(
          modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .verticalScroll(rememberScrollState())
        ) {
          // Empty state, shown both before the first load and when the database has no
          // conversations.
          if (historyConversations.isEmpty()) {
            Column(
              modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
              horizontalAlignment = Alignment.CenterHorizontally
            ) {
              Icon(
                imageVector = Icons.Outlined.ChatBubble,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = textSecondary
              )
              Spacer(modifier = Modifier.height(8.dp))
              Text(
                text = stringResource(R.string.drawer_no_history),
                color = textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
              )
            }
          } else {
            historyConversations.forEachIndexed { index, model ->
              HistoryItem(
                conversation = model,
                titleColor = textPrimary,
                dateColor = textSecondary,
                onClick = { onHistoryItemClick(model) }
              )
              // Dividers go only between rows. With three items, indices 0 and 1 get one and index
              // 2 does not. The 60dp start inset is 16dp row padding + 36dp avatar + 8dp spacer,
              // which lines the divider up with the title text.
              if (index < historyConversations.size - 1) {
                HorizontalDivider(
                  modifier = Modifier.padding(start = 60.dp),
                  color = divider
                )
              }
            }
          }
        }
      }

      Spacer(modifier = Modifier.height(16.dp))
      HorizontalDivider(color = divider)
      Spacer(modifier = Modifier.height(16.dp))

      // The upgrade card is hidden for VIP users. Because isVIP also follows the VIP observer, the
      // card disappears without reopening the drawer.
      if (!isVIP) {
        ProUpgradeCard(onClick = onUpgradeProClick)
        Spacer(modifier = Modifier.height(16.dp))
      }

      UserInfoCard(
        isLoggedIn = isLoggedIn,
        isVIP = isVIP,
        userName = userName,
        userAvatar = userAvatar,
        textColor = textPrimary,
        mutedColor = textSecondary,
        dividerColor = divider,
        onUserInfoClick = onUserInfoClick,
        onLoginClick = onLoginClick
      )
    }
  }
}

/**
 * Menu row whose selection state animates both the pill background and the icon tint over 250ms.
 * The text color stays as passed in.
 */
@Composable
fun DrawerMenuItem(
  title: String,
  icon: ImageVector,
  textColor: Color,
  iconColor: Color,
  selected: Boolean = false,
  onClick: () -> Unit
) {
  val isDark = isSystemInDarkTheme()

  // An unselected row animates toward Transparent, so deselecting fades the highlight out instead
  // of removing it at once.
  val rawTargetColor =
    if (selected) (if (isDark) Color(0xFF0B3B2E) else Color(0xFFE0F5F0)) else Color.Transparent
  val targetIconColor = if (selected) Color(0xFF00AE86) else iconColor

  val animatedBgColor by animateColorAsState(
    targetValue = rawTargetColor,
    animationSpec = tween(durationMillis = 250),
    label = "BgColorAnimation"
  )

  val animatedIconColor by animateColorAsState(
    targetValue = targetIconColor,
    animationSpec = tween(durationMillis = 250),
    label = "TintColorAnimation"
  )

  // Clipping to RoundedCornerShape(50), a 50% corner radius, makes a pill. Because clip comes
  // before background and clickable, both the fill and the ripple take that shape. Padding comes
  // after clickable, so the whole padded area is tappable.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(50))
      .background(animatedBgColor)
      .clickable(onClick = onClick)
      .padding(horizontal = 16.dp, vertical = 12.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start
  ) {
    Icon(
      imageVector = icon,
      contentDescription = title,
      modifier = Modifier.size(24.dp),
      tint = animatedIconColor
    )
    Spacer(modifier = Modifier.width(16.dp))
    Text(
      text = title,
      color = textColor,
      fontSize = 16.sp,
      fontWeight = FontWeight.Medium
    )
  }
}

/**
 * One history row: a circular bot avatar loaded into a classic ImageView, a single-line title, and
 * a short date on the right.
 */
@Composable
fun HistoryItem(
  conversation: ConversationBotModel,
  titleColor: Color,
  dateColor: Color,
  onClick: () -> Unit
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .height(56.dp)
      .clickable(onClick = onClick)
      .padding(horizontal = 16.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start
  ) {
    // The ImageView is created once by the factory. The update block runs after creation and again
    // when this row recomposes with new values, reloading the avatar through GlideManager with the
    // bot placeholder drawable.
    AndroidView(
      modifier = Modifier
        .size(36.dp)
        .clip(CircleShape),
      factory = { ctx ->
        android.widget.ImageView(ctx).apply {
          scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
        }
      },
      update = { imageView ->
        GlideManager.getInstance().loadImage(
          imageView.context,
          imageView,
          conversation.avatar,
          ContextCompat.getDrawable(imageView.context, R.drawable.img_placeholder_bot),
          ContextCompat.getDrawable(imageView.context, R.drawable.img_placeholder_bot),
          true
        )
      }
    )

    Spacer(modifier = Modifier.width(8.dp))

    // The title falls back in order: title, then name, then "New Conversation", skipping null or
    // empty values. For example, title "" and name "Helper" shows "Helper".
    Text(
      text = conversation.title?.takeIf { it.isNotEmpty() } ?: conversation.name?.takeIf { it.isNotEmpty() }
      ?: "New Conversation",
      color = titleColor,
      fontSize = 14.sp,
      fontWeight = FontWeight.Medium,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
      modifier = Modifier.weight(1f)
    )

    Spacer(modifier = Modifier.width(8.dp))

    // updatedDay is treated as epoch milliseconds. A zero or negative value shows no date. The
    // format is day/month only, with no year, and a new formatter is built on every recomposition.
    val dateStr = if (conversation.updatedDay > 0) {
      SimpleDateFormat("dd/MM", Locale.getDefault()).format(Date(conversation.updatedDay))
    } else {
      ""
    }
    Text(
      text = dateStr,
      color = dateColor,
      fontSize = 12.sp,
      maxLines = 1
    )
  }
}

/**
 * Animated upsell card. One infinite transition drives a drifting radial glow and a diagonal
 * shimmer band, and each shimmer pass also rotates the benefit line shown under the title.
 */
@Composable
fun ProUpgradeCard(onClick: () -> Unit) {
  val infinite = rememberInfiniteTransition(label = "glow")

  // The glow center moves between 0.5 and 1.3 of the card width and back, 3.5s each way, so it can
  // sit past the right edge. The vertical range of -0.3 to 0.5 of the height starts above the
  // card. Its 3s period differs from the horizontal one, so the path does not repeat in lockstep.
  val glowScaleX by infinite.animateFloat(
    initialValue = 0.5f,
    targetValue = 1.3f,
    animationSpec = infiniteRepeatable(
      animation = tween(3500, easing = LinearEasing),
      repeatMode = RepeatMode.Reverse
    ),
    label = "glowX"
  )
  val glowScaleY by infinite.animateFloat(
    initialValue = -0.3f,
    targetValue = 0.5f,
    animationSpec = infiniteRepeatable(
      animation = tween(3000, easing = LinearEasing),
      repeatMode = RepeatMode.Reverse
    ),
    label = "glowY"
  )
  // The shimmer offset runs from -1 to 2 card widths and then jumps back. With a band 0.4 widths
  // wide, the band starts fully off the left edge and ends off the right, so the restart is not
  // visible. One pass takes 4.5s.
  val shimmerShift by infinite.animateFloat(
    initialValue = -1f,
    targetValue = 2f,
    animationSpec = infiniteRepeatable(
      animation = tween(4500, easing = LinearEasing),
      repeatMode = RepeatMode.Restart
    ),
    label = "shimmer"
  )

  val bgBase = Color(0xFF131824)

  val accent = Color(0xFFF59E0B)

  val cardHeight = 70.dp

  val cardShape = RoundedCornerShape(16.dp)

  // Model name from remote config, falling back to "GPT-5" when unavailable
  val modelOffer = remember {
    // remember has no key, so the remote config is read once per time the card enters composition.
    // Any exception falls back to the fixed name.
    try {
      CCARemoteConfig.getRemoteConfigModel().model_iap_offer
    } catch (e: Exception) {
      "GPT-5"
    }
  }

  // Only the second benefit has the fixed model name replaced by the configured one. If the string
  // does not contain that name, it is shown unchanged.
  val benefits = listOf(
    stringResource(R.string.drawer_unlimited_chats),
    stringResource(R.string.iap_new_benefit_2).replace("GPT-5", modelOffer),
    stringResource(R.string.iap_new_benefit_3),
    stringResource(R.string.iap_new_benefit_4)
  )

  // benefitIndex selects the visible benefit. hasPlayedInThisCycle latches so a single shimmer
  // pass advances the index only once.
  var benefitIndex by remember { mutableStateOf(0) }
  var hasPlayedInThisCycle by remember { mutableStateOf(false) }

  // Advance to the next benefit once per shimmer pass
  if (shimmerShift >= 0.5f) {
    // shimmerShift is read here during composition, so the card recomposes every frame. The latch
    // stays true while the offset is at or above 0.5 and resets when the offset restarts at -1.
    // With four benefits, index 3 advances to (3+1)%4 = 0.
    if (!hasPlayedInThisCycle) {
      benefitIndex = (benefitIndex + 1) % benefits.size
      hasPlayedInThisCycle = true
    }
  } else {
    hasPlayedInThisCycle = false
  }
  // The draw lambda reads the animated values at draw time and paints, in order, the solid base,
  // the radial glow, and the shimmer band. For a 300px-wide card the glow radius is 210px and the
  // band spans 120px horizontally.
  val backgroundCanvas: DrawScope.() -> Unit = {
    drawRect(color = bgBase)
    val glowRadius = size.width * 0.7f
    drawRect(
      brush = Brush.radialGradient(
        colors = listOf(
          accent.copy(alpha = 0.28f),
          accent.copy(alpha = 0.08f),
          Color.Transparent
        ),
        center = Offset(size.width * glowScaleX, size.height * glowScaleY),
        radius = glowRadius
      )
    )
    val bandWidth = size.width * 0.4f
    val start = size.width * shimmerShift
    drawRect(
      brush = Brush.linearGradient(
        colors = listOf(
          Color.Transparent,
          accent.copy(alpha = 0.0f),
          accent.copy(alpha = 0.15f),
          accent.copy(alpha = 0.0f),
          Color.Transparent
        ),
        start = Offset(start, 0f),
        end = Offset(start + bandWidth, size.height)
      )
    )
  }
  // clip comes before drawBehind, so the glow and shimmer are cut to the 16dp rounded corners.
  // clickable follows, so the ripple is clipped the same way.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .height(cardHeight)
      .clip(cardShape)
      .drawBehind(backgroundCanvas)
      .clickable(onClick = onClick)
      .padding(start = 6.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start
  ) {
    Icon(
      imageVector = Icons.Outlined.WorkspacePremium,
      contentDescription = null,
      modifier = Modifier.size(36.dp),
      tint = Color(0xFFF59E0B)
    )

    Spacer(modifier = Modifier.width(6.dp))

    Column(modifier = Modifier.weight(1f)) {
      Text(
        text = stringResource(R.string.drawer_upgrade_pro),
        color = Color(0xFFFEF3C7),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
      )
      Spacer(modifier = Modifier.height(6.dp))
      // benefitIndex is always taken modulo the list size, so it stays within the four entries.
      Text(
        text = benefits[benefitIndex],
        color = Color(0xFFC0C6D4),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
      )
    }
    Spacer(modifier = Modifier.width(12.dp))

    Icon(
      Icons.Outlined.ChevronRight,
      null,
      modifier = Modifier.size(20.dp),
      tint = Color(0xFFF59E0B)
    )
  }
}

/**
 * Bottom user area with two branches: a profile row with an optional VIP badge when logged in, and
 * a full-width login button otherwise.
 */
@Composable
fun UserInfoCard(
  isLoggedIn: Boolean,
  isVIP: Boolean,
  userName: String,
  userAvatar: String,
  textColor: Color,
  mutedColor: Color,
  dividerColor: Color,
  onUserInfoClick: () -> Unit,
  onLoginClick: () -> Unit
) {
  if (isLoggedIn) {
    // The logged-in branch picks its text colors again from the dark-theme flag instead of using
    // the colors passed in.
    val isDark = isSystemInDarkTheme()
    val finalTextColor =
      if (isDark) Color(0xFFECECEC) else Color(0xFF0C0C0C)
    val finalMutedColor =
      if (isDark) Color(0xFFA0A6B4) else Color(0xFF5F697E)

    Row(
      modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = onUserInfoClick)
        .padding(horizontal = 12.dp, vertical = 6.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start
    ) {
      // A non-empty avatar string is loaded as an image, with the sign-in icon as placeholder.
      // Otherwise a gray circle shows the first letter of the name in uppercase, e.g. "anna" gives
      // "A", and an empty name gives "U".
      if (userAvatar.isNotEmpty()) {
        AndroidView(
          modifier = Modifier
            .size(46.dp)
            .clip(CircleShape),
          factory = { ctx ->
            android.widget.ImageView(ctx).apply {
              scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
            }
          },
          update = { imageView ->
            GlideManager.getInstance().loadImage(
              imageView.context,
              imageView,
              userAvatar,
              ContextCompat.getDrawable(imageView.context, R.drawable.icon_user_sign_in_new),
              ContextCompat.getDrawable(imageView.context, R.drawable.icon_user_sign_in_new),
              true
            )
          }
        )
      } else {
        val initialChar = if (userName.isNotEmpty()) userName.take(1).uppercase() else "U"
        Box(
          modifier = Modifier
            .size(46.dp)
            .clip(CircleShape)
            .background(Color.Gray),
          contentAlignment = Alignment.Center
        ) {
          Text(
            text = initialChar,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
          )
        }
      }
      Spacer(modifier = Modifier.width(12.dp))
      Column(modifier = Modifier.weight(1f)) {
        // An empty name is shown as "User".
        Text(
          text = if (userName.isNotEmpty()) userName else "User",
          color = finalTextColor,
          fontSize = 16.sp,
          fontWeight = FontWeight.SemiBold,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis
        )
        // The "Pro · Unlimited" badge appears only for VIP users; non-VIP users see just the name.
        if (isVIP) {
          Spacer(modifier = Modifier.height(4.dp))
          Row(
            modifier = Modifier
              .clip(RoundedCornerShape(6.dp))
              .background(Color(0xFFFEF3C7))
              .padding(horizontal = 6.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
          ) {
            Icon(
              imageVector = Icons.Outlined.WorkspacePremium,
              contentDescription = null,
              modifier = Modifier.size(24.dp),
              tint = Color(0xFF92400E)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
              text = stringResource(R.string.pro) + " · Unlimited",
              color = Color(0xFF92400E),
              fontSize = 12.sp,
              fontWeight = FontWeight.Bold
            )
          }
        }
      }
    }
  } else {
    // Logged-out state: a 54dp rounded button whose whole area triggers onLoginClick.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .height(54.dp)
        .clip(RoundedCornerShape(14.dp))
        .background(Color(0xFF007A5E))
        .clickable(onClick = onLoginClick),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically
    ) {
      Icon(
        imageVector = Icons.Outlined.Login,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = Color.White
      )
      Spacer(modifier = Modifier.width(8.dp))
      Text(
        text = stringResource(R.string.drawer_login_signup),
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold
      )
    }
  }
}
