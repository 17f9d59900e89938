/*
 * Bundles a navigation entry's route, selected and unselected icon ids, label id and focus
 * requester.
 */
package tw.com.lanvotix.android.animad.tv.compose.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.focus.FocusRequester

data class NavDestination(
    val route: String,
    val focusRequester: FocusRequester = FocusRequester(),
    @DrawableRes val selectedIconRes: Int,
    @DrawableRes val unselectedIconRes: Int,
    @StringRes val labelRes: Int,
)
