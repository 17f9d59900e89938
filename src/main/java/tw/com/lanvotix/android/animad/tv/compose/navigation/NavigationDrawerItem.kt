/*
 * Builds the rows of a TV navigation drawer: a plain destination row, a payment row and an account
 * row. All three are laid out by one private row that owns the height, the background and the
 * icon-then-label arrangement. Each public item turns three Boolean lambdas into derived states.
 * The lambda passed as isSelected is read as whether the drawer is open, onEvent as whether this
 * item is the selected one, and onPressed as whether it is pressed. Each item picks colors and
 * paddings from these flags and hands the same lambdas on to the row, which derives them again for
 * its background.
 */
package tw.com.lanvotix.android.animad.tv.compose.navigation

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.NavigationItemStyle
import tw.com.lanvotix.android.animad.tv.model.uimodel.user.ProfileUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState

/**
 * Entry point for callers that hold state objects. It reads both State values during composition,
 * so a new LoginUiState or ProfileUiState recomposes this item. It then forwards the login state
 * and the collected profile request to the private overload below.
 */
@Composable
fun NavigationLoginItem(
    loginUiState: State<LoginUiState>,
    profileUiState: State<ProfileUiState>,
    isSelected: () -> Boolean,
    onPressed: () -> Boolean,
    onEvent: () -> Boolean = { false },
    modifier: Modifier = Modifier
) {
    // Until the flow's first emission the state is Loading, which the private overload renders as
    // nothing while logged in. Collection pauses while the lifecycle is below STARTED.
    val profileState by profileUiState.value.model.collectAsStateWithLifecycle(RequestState.Loading)
    NavigationLoginItem(
        loginUiState.value.loginState,
        profileState,
        isSelected,
        onPressed,
        onEvent,
        modifier
    )
}

@Composable
fun NavigationItem(
    destination: NavDestination,
    isSelected: () -> Boolean,
    onPressed: () -> Boolean,
    onEvent: () -> Boolean = { false },
    modifier: Modifier = Modifier
) {
    // Each lambda is wrapped in remember plus derivedStateOf. Reading the flag here therefore
    // triggers recomposition only when the snapshot state read inside the lambda yields a
    // different Boolean, not on every change to that state.
    val isDrawerOpen by remember { derivedStateOf { isSelected() } }
    val isSelectedItem by remember { derivedStateOf { onEvent() } }
    val isItemPressed by remember { derivedStateOf { onPressed() } }
    // The icon tint and the label color both use this single color, which the style picks from the
    // selected and pressed flags.
    val contentColor = NavigationItemStyle.contentColor(isSelectedItem, isItemPressed)
    // The inner horizontal padding shrinks from 16dp to 12dp per side when the drawer is closed.
    val contentPadding = PaddingValues(
        horizontal = if (isDrawerOpen) 16.dp else 12.dp,
        vertical = 8.dp
    )
    NavigationRowItem(
        isSelected,
        onPressed,
        onEvent,
        contentPadding = contentPadding,
        leadingContent = {
            Icon(
                imageVector = ImageVector.vectorResource(destination.unselectedIconRes),
                contentDescription = null,
                modifier = Modifier.size(NavigationItemStyle.IconSize),
                tint = contentColor
            )
        },
        trailingContent = {
            Text(
                text = stringResource(destination.labelRes),
                modifier = Modifier.fillMaxWidth(),
                color = contentColor,
                overflow = TextOverflow.Clip,
                maxLines = 1,
                style = NavigationItemStyle.Text.labelStyle
            )
        },
        modifier = modifier.then(
            if (isDrawerOpen) {
                // With the drawer open there is only a 12dp start inset outside the highlighted
                // box.
                Modifier.padding(start = 12.dp)
            } else {
                // With the drawer closed there is 16dp at the start and 20dp at the end. Together
                // with the 12dp inner padding, this leaves 28dp of padding before the row content
                // on the start side.
                Modifier.padding(start = 16.dp, end = 20.dp)
            }
        )
    )
}

@Composable
fun NavigationPaymentItem(
    destination: NavDestination,
    isSelected: () -> Boolean,
    onPressed: () -> Boolean,
    onEvent: () -> Boolean = { false },
    modifier: Modifier = Modifier
) {
    val isDrawerOpen by remember { derivedStateOf { isSelected() } }
    val isSelectedItem by remember { derivedStateOf { onEvent() } }
    val isItemPressed by remember { derivedStateOf { onPressed() } }
    val contentColor = NavigationItemStyle.contentColor(isSelectedItem, isItemPressed)
    // Unlike NavigationItem, this item passes no contentPadding, so the row's style defaults apply
    // whether or not the drawer is open.
    NavigationRowItem(
        isSelected,
        onPressed,
        onEvent,
        leadingContent = {
            Icon(
                imageVector = ImageVector.vectorResource(destination.unselectedIconRes),
                contentDescription = null,
                modifier = Modifier.size(NavigationItemStyle.IconSize),
                tint = contentColor
            )
        },
        trailingContent = {
            Text(
                text = stringResource(destination.labelRes),
                modifier = Modifier.fillMaxWidth(),
                color = contentColor,
                overflow = TextOverflow.Clip,
                maxLines = 1,
                style = NavigationItemStyle.Text.labelStyle
            )
        },
        modifier = modifier.then(
            if (isDrawerOpen) {
                Modifier.padding(start = 12.dp)
            } else {
                // With the drawer closed the inset is 12dp on both sides, not just at the start.
                Modifier.padding(horizontal = 12.dp)
            }
        )
    )
}

/**
 * Renders the account row from plain values. While logged in, it draws nothing until the profile
 * request succeeds, then shows the nickname above the user id with the profile avatar. While
 * logged out, it shows the fixed label above the login prompt with the bundled profile drawable.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun NavigationLoginItem(
    loginState: LoginState,
    profileState: RequestState<ProfileUiModel>,
    isSelected: () -> Boolean,
    onPressed: () -> Boolean,
    onEvent: () -> Boolean = { false },
    modifier: Modifier = Modifier
) {
    // When logged in, nothing is shown until the profile has been loaded.
    if (loginState == LoginState.LoggedIn && profileState !is RequestState.Success) return
    val isDrawerOpen by remember { derivedStateOf { isSelected() } }
    // This is null for any request that is not Success. For LoggedIn, the early return above
    // guarantees Success at this point, which is what makes the !! below hold.
    val profile = if (profileState is RequestState.Success) profileState.value else null
    // LoggedOut uses a fixed label and the login prompt, so profile fields are read only when
    // LoggedIn.
    val (label, info) = when (loginState) {
        LoginState.LoggedIn -> profile!!.nickname to profile.userId
        LoginState.LoggedOut -> "未知的勇者" to stringResource(R.string.tv_navigation_title_login)
    }
    // Typed Any? because Glide takes either the profile's avatar value or a drawable resource id
    // as its model. The placeholder drawable is shown while the image loads, and the result is
    // both circle-cropped by Glide and clipped to a circle.
    val avatar: Any? = when (loginState) {
        LoginState.LoggedIn -> profile?.avatar
        LoginState.LoggedOut -> R.drawable.tv_ic_navigation_profile
    }
    val isSelectedItem by remember { derivedStateOf { onEvent() } }
    val isItemPressed by remember { derivedStateOf { onPressed() } }
    val contentColor = NavigationItemStyle.contentColor(isSelectedItem, isItemPressed)
    // This row is taller than the default (64dp), with tighter padding and a 6dp gap, so the 40dp
    // avatar and two text lines fit.
    NavigationRowItem(
        isSelected,
        onPressed,
        onEvent,
        itemHeight = 64.dp,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
        horizontalSpacing = 6.dp,
        leadingContent = {
            GlideImage(
                model = avatar,
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape),
                loading = placeholder(R.drawable.tv_ic_navigation_profile),
                requestBuilderTransform = { builder -> builder.circleCrop() }
            )
        },
        trailingContent = {
            Column {
                Text(
                    text = label,
                    modifier = Modifier.fillMaxWidth(),
                    color = contentColor,
                    overflow = TextOverflow.Clip,
                    maxLines = 1,
                    style = NavigationItemStyle.Text.profileLabelMainStyle
                )
                // The secondary line holds the user id when logged in and the login prompt when
                // logged out. Like the main label, it is clipped to a single line.
                Text(
                    text = info,
                    modifier = Modifier.fillMaxWidth(),
                    color = contentColor,
                    overflow = TextOverflow.Clip,
                    maxLines = 1,
                    style = NavigationItemStyle.Text.profileLabelSubStyle
                )
            }
        },
        modifier = modifier.then(
            if (isDrawerOpen) {
                Modifier.padding(start = 12.dp)
            } else {
                Modifier.padding(horizontal = 12.dp)
            }
        )
    )
}

/**
 * Shared layout: a full-width box of itemHeight whose background the style chooses from the
 * selected, pressed and drawer-open flags. Inside it is a vertically centered row of leading
 * content, a horizontalSpacing gap and trailing content.
 */
@Composable
private fun NavigationRowItem(
    isSelected: () -> Boolean,
    onPressed: () -> Boolean,
    onEvent: () -> Boolean = { false },
    itemHeight: Dp = NavigationItemStyle.ItemHeight,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = NavigationItemStyle.ItemHorizontalPadding,
        vertical = NavigationItemStyle.ItemVerticalPadding
    ),
    horizontalSpacing: Dp = NavigationItemStyle.IconLabelSpacing,
    leadingContent: @Composable () -> Unit,
    trailingContent: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    // These derive the same flags the calling item derived, from the same lambdas, so the item's
    // colors and the row's background stay in step.
    val isDrawerOpen by remember { derivedStateOf { isSelected() } }
    val isItemPressed by remember { derivedStateOf { onPressed() } }
    val isSelectedItem by remember { derivedStateOf { onEvent() } }
    // The background is chained after the caller's modifier, so the outer padding each item passes
    // in shrinks the highlighted area.
    val background = NavigationItemStyle.backgroundModifier(isSelectedItem, isItemPressed, isDrawerOpen)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(itemHeight)
            .then(background)
    ) {
        // contentPadding sits inside the background box, so it moves the content without shrinking
        // the highlight.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            leadingContent()
            Spacer(Modifier.width(horizontalSpacing))
            trailingContent()
        }
    }
}

/**
 * Shows the drawer-open layout of the first top-level destination. onEvent keeps its default, so
 * the item renders as not selected.
 */
@Preview(
    name = "Navigation Item Drawer",
    device = Devices.TV_720p,
    uiMode = Configuration.UI_MODE_TYPE_TELEVISION
)
@Composable
private fun NavigationItemPreview() {
    TvAppTheme {
        NavigationItem(
            destination = TOP_LEVEL_DESTINATIONS.first(),
            isSelected = { true },
            onPressed = { false }
        )
    }
}

/**
 * first with a predicate throws NoSuchElementException when no destination has the route Payment,
 * which makes this preview fail.
 */
@Preview(
    name = "Navigation Item Payment",
    device = Devices.TV_720p,
    uiMode = Configuration.UI_MODE_TYPE_TELEVISION
)
@Composable
private fun NavigationPaymentItemPreview() {
    TvAppTheme {
        NavigationPaymentItem(
            destination = TOP_LEVEL_DESTINATIONS.first { it.route == "Payment" },
            isSelected = { true },
            onPressed = { false }
        )
    }
}

/**
 * Logged in with a successful profile, so the nickname and user id branch renders instead of the
 * early return.
 */
@Preview(
    name = "Navigation Login Item",
    device = Devices.TV_720p,
    uiMode = Configuration.UI_MODE_TYPE_TELEVISION
)
@Composable
private fun NavigationLoginItemPreview() {
    TvAppTheme {
        NavigationLoginItem(
            loginState = LoginState.LoggedIn,
            profileState = RequestState.Success(
                value = ProfileUiModel(
                    userId = "88888888",
                    nickname = "PreviewUser",
                    avatar = ""
                )
            ),
            isSelected = { true },
            onPressed = { false }
        )
    }
}

/**
 * Logged out with a Loading profile. The early return applies only while logged in, so the fixed
 * label and login prompt still render.
 */
@Preview(
    name = "Navigation Login Item",
    device = Devices.TV_720p,
    uiMode = Configuration.UI_MODE_TYPE_TELEVISION
)
@Composable
private fun NavigationLoginItemLoggedOutPreview() {
    TvAppTheme {
        NavigationLoginItem(
            loginState = LoginState.LoggedOut,
            profileState = RequestState.Loading,
            isSelected = { true },
            onPressed = { false }
        )
    }
}
