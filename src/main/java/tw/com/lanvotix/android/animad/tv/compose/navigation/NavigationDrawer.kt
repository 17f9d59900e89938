/*
 * Builds a left-side TV navigation drawer that widens while any of its items holds focus and
 * narrows when focus leaves. NavigationDrawer sizes the sheet from the drawerExpanded flag and
 * paints a gradient behind it, while FixedDrawerContent lays out one focusable item per top-level
 * destination. Focus changes flow upward: each item records itself as the last focused item, the
 * column reports when the group gains or loses focus, and NavigationDrawer flips drawerExpanded
 * and sends an open or close event to the handler. Focus entering the drawer goes to the item
 * whose route matches currentRoute, or else to the last focused item, which the Home item claims
 * on first composition.
 */
package tw.com.lanvotix.android.animad.tv.compose.navigation

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.PermanentDrawerSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import tw.com.lanvotix.android.animad.tv.compose.drawerWidthClosed
import tw.com.lanvotix.android.animad.tv.compose.drawerWidthOpened
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.AppUiEvent
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState

private const val Tag = "NavigationDrawer"

/**
 * Callers may pass their own drawerExpanded and openDrawerRequested states to read the drawer's
 * expansion or to ask it to take focus; otherwise each defaults to a remembered false flag.
 */
@Composable
fun NavigationDrawer(
    currentRoute: () -> String?,
    handler: UiEventHandler,
    loginState: State<LoginUiState>,
    profileState: State<ProfileUiState>,
    onDestinationClick: (NavDestination) -> Unit,
    drawerExpanded: MutableState<Boolean> = remember { mutableStateOf(false) },
    openDrawerRequested: MutableState<Boolean> = remember { mutableStateOf(false) },
    modifier: Modifier = Modifier,
) {
    // Only two widths exist; the column's focus state drives the flag, so this value follows focus
    // rather than clicks.
    val drawerWidth = if (drawerExpanded.value) drawerWidthOpened else drawerWidthClosed

    // animateContentSize sits before width, so a change between the closed and opened widths is
    // animated instead of jumping. zIndex(1f) lets the widened sheet draw over lower-z siblings,
    // and the transparent container colour lets the gradient modifier show through.
    PermanentDrawerSheet(
        modifier = modifier
            .animateContentSize()
            .width(drawerWidth)
            .fillMaxHeight()
            .zIndex(1f)
            .gradientBackground { drawerExpanded.value },
        drawerContainerColor = Color.Transparent,
    ) {
        FixedDrawerContent(
            loginState = loginState,
            profileState = profileState,
            currentRoute = currentRoute,
            isExpanded = { drawerExpanded.value },
            openDrawerRequested = openDrawerRequested,
            onDestinationClick = onDestinationClick,
            onFocusChanged = { hasFocus ->
                if (hasFocus == drawerExpanded.value) return@FixedDrawerContent
                drawerExpanded.value = hasFocus
                handler.onEvent(if (hasFocus) AppUiEvent.OpenDrawer else AppUiEvent.CloseDrawer)
            },
        )
    }
}

@Composable
private fun FixedDrawerContent(
    loginState: State<LoginUiState>,
    profileState: State<ProfileUiState>,
    currentRoute: () -> String?,
    isExpanded: () -> Boolean,
    openDrawerRequested: MutableState<Boolean>,
    onDestinationClick: (NavDestination) -> Unit,
    onFocusChanged: (hasFocus: Boolean) -> Unit,
) {
    val destinations = remember { TOP_LEVEL_DESTINATIONS }
    // This starts as a requester attached to no item; it acts only as the fallback when
    // currentRoute matches no destination, and item focus or the Home effect overwrites it.
    var previousSelectedDestinationFocusRequester = remember { mutableStateOf(FocusRequester()) }
    // Recomputed when currentRoute() or the fallback state changes. For example, if the current
    // route is "Payment", focus entry targets the Payment item; for a null or unknown route it
    // targets the last focused item.
    val selectedDestinationFocusRequester = remember {
        derivedStateOf {
            destinations.firstOrNull { it.route == currentRoute() }?.focusRequester
                ?: previousSelectedDestinationFocusRequester.value
        }
    }
    // Holds the last reported group focus, so onDrawerFocusChanged can ignore callbacks that do
    // not change it.
    var drawerFocused = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .onFocusChanged {
                    onDrawerFocusChanged(onFocusChanged, drawerFocused, selectedDestinationFocusRequester, it)
                }
                .focusProperties {
                    // Ties entry into the focus group to the selected destination's requester, so
                    // D-pad entry aims at the current route's item rather than the nearest one.
                    onEnter = { selectedDestinationFocusRequester.value }
                }
                .focusGroup(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Move focus to the selected item when the drawer is asked to open
            LaunchedEffect(openDrawerRequested.value) {
                // Clearing the flag inside the effect lets a later true change the key and fire
                // the effect again; without the reset a second request would be ignored.
                if (openDrawerRequested.value) {
                    openDrawerRequested.value = false
                    selectedDestinationFocusRequester.value.requestFocus()
                }
            }

            destinations.forEach { destination ->
                val destinationFocusRequester = remember { destination.focusRequester }
                val destinationRoute = remember { destination.route }
                val isSelected = remember { derivedStateOf { isRouteSelected(currentRoute, destinationRoute) } }
                val itemFocused = remember { mutableStateOf(false) }

                // Built once per item so its focus and click lambdas are not recreated on
                // recomposition; they capture the shared fallback state, so item focus updates it
                // for the whole drawer.
                val modifier = remember {
                    Modifier
                        .focusRequester(destinationFocusRequester)
                        .onFocusChanged { onItemFocusChanged(itemFocused, previousSelectedDestinationFocusRequester, destinationFocusRequester, it) }
                        .clickable {
                            onDestinationClicked(previousSelectedDestinationFocusRequester, destinationFocusRequester, onDestinationClick, destination)
                        }
                        .focusable()
                    }

                when (destinationRoute) {
                    "Profile" -> {
                        Spacer(modifier = Modifier.height(20.dp))

                        // The expanded flag, the route-selection flag and the item's focus flag
                        // are passed as lambdas to isSelected, onPressed and onEvent, so this loop
                        // body does not read those states itself.
                        NavigationLoginItem(
                            loginUiState = loginState,
                            profileUiState = profileState,
                            isSelected = isExpanded,
                            onPressed = { isSelected.value },
                            onEvent = { itemFocused.value },
                            modifier = modifier,
                        )
                    }
                    "Payment" -> {
                        NavigationPaymentItem(
                            destination = destination,
                            isSelected = isExpanded,
                            onPressed = { isSelected.value },
                            onEvent = { itemFocused.value },
                            modifier = modifier,
                        )
                    }
                    else -> {
                        NavigationItem(
                            destination = destination,
                            isSelected = isExpanded,
                            onPressed = { isSelected.value },
                            onEvent = { itemFocused.value },
                            modifier = modifier,
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                    }
                }

                when (destination.route) {
                    "Home" -> {
                        // Runs once when the Home item first enters composition: it makes Home the
                        // fallback target and gives it initial focus, which also expands the
                        // drawer through the column's focus callback.
                        LaunchedEffect(Unit) {
                            previousSelectedDestinationFocusRequester.value = destinationFocusRequester
                            previousSelectedDestinationFocusRequester.value.requestFocus()
                        }
                    }
                    "Favourite" -> {
                        // Weighted spacers after Favourite and after Profile split the leftover
                        // column height equally, separating the item groups.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    "Payment" -> {
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                    "Profile" -> {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * Uses hasFocus, which stays true while any child item is focused. Moving from one item to another
 * therefore changes nothing here, and only entering or leaving the whole drawer reaches
 * onFocusChanged.
 */
private fun onDrawerFocusChanged(
    onFocusChanged: (hasFocus: Boolean) -> Unit,
    drawerFocused: MutableState<Boolean>,
    selectedFocusRequester: State<FocusRequester>,
    focusState: androidx.compose.ui.focus.FocusState
) {
    val newFocus = focusState.hasFocus
    if (newFocus == drawerFocused.value) return
    drawerFocused.value = newFocus
    onFocusChanged(newFocus)
    if (newFocus) {
        // On gaining focus, the drawer sends focus to the selected item, whichever child received
        // it first.
        selectedFocusRequester.value.requestFocus()
    }
}

private fun isRouteSelected(currentRoute: () -> String?, destinationRoute: String): Boolean {
    // destinationRoute is non-null, so a null current route never counts as selected.
    return currentRoute() == destinationRoute
}

@Composable
private fun Modifier.gradientBackground(isExpanded: () -> Boolean): Modifier = composed {

    // Remember derived state that only updates when isExpanded() changes
    val isExtend = remember { derivedStateOf { isExpanded() } }

    // The target never changes, so the value stays at positive infinity. Compose treats an
    // infinite endX as the right edge of the drawing area, so the gradient spans the full sheet
    // width at any drawer size.
    val frontEdgeAnim by animateFloatAsState(
        targetValue = Float.POSITIVE_INFINITY,
        label = "drawerBackgroundGradientAnim",
    )

    val startColor = Color.BlackRust
    val middleColor = Color.BlackRust90
    val endColor = Color.Transparent

    this.drawWithCache {
        // A list with the same colour twice paints a solid collapsed sheet. When expanded, the
        // gradient fades from BlackRust to transparent at the right edge.
        val colors = if (isExtend.value) listOf(startColor, middleColor, endColor) else listOf(startColor, startColor)

        val gradient = Brush.horizontalGradient(
            colors = colors,
            startX = 0f,
            endX = frontEdgeAnim,
            tileMode = TileMode.Clamp
        )
        // The brush is built in the cache block and reused across draws until size or the read
        // state changes.
        onDrawBehind {
            drawRect(brush = gradient)
        }
    }
}

private fun onDestinationClicked(
    previousSelectedDestinationFocusRequester: MutableState<FocusRequester>,
    destinationFocusRequester: FocusRequester,
    onDestinationClick: (NavDestination) -> Unit,
    destination: NavDestination
) {
    // Focusing an item already stores its requester as the fallback, so clicking the focused item
    // skips the request. A click on an item whose requester differs from the stored one moves
    // focus to it first. Navigation happens in both cases.
    if (previousSelectedDestinationFocusRequester.value != destinationFocusRequester) {
        destinationFocusRequester.requestFocus()
    }
    onDestinationClick(destination)
}

private fun onItemFocusChanged(
    itemFocused: MutableState<Boolean>,
    previousSelectedDestinationFocusRequester: MutableState<FocusRequester>,
    destinationFocusRequester: FocusRequester,
    it: FocusState,
) {
    // isFocused, unlike hasFocus, is true only for the item node itself.
    itemFocused.value = it.isFocused
    // Updated on gain only, so after focus leaves the drawer this still names the last focused
    // item for the next entry.
    if (it.isFocused) previousSelectedDestinationFocusRequester.value = destinationFocusRequester
}

@Composable
private fun NavigationDrawerPreview() {
    TvAppTheme {
        Row(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Content Area",
                    color = Color.White,
                    fontSize = 24.sp
                )
            }
        }
    }
}
