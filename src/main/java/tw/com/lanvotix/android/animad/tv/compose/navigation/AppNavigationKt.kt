@file:JvmName("AppNavigationKt")

package tw.com.lanvotix.android.animad.tv.compose.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import tw.com.lanvotix.android.animad.R

/**
 * Each route is passed unchanged to navigate, so it must match a route registered in the nav
 * graph; an unknown route makes navigation throw. Selected and unselected icons are the same
 * drawable in every entry, so selection is never shown by an icon swap.
 */
val TOP_LEVEL_DESTINATIONS = listOf(
    NavDestination(
        route = "Profile",
        unselectedIcon = R.drawable.tv_ic_navigation_profile,
        selectedIcon = R.drawable.tv_ic_navigation_profile,
        iconTextId = R.string.tv_navigation_title_login
    ),
    NavDestination(
        route = "Search",
        unselectedIcon = R.drawable.tv_ic_navigation_search,
        selectedIcon = R.drawable.tv_ic_navigation_search,
        iconTextId = R.string.tv_navigation_title_search
    ),
    NavDestination(
        route = "Home",
        unselectedIcon = R.drawable.tv_ic_navigation_home,
        selectedIcon = R.drawable.tv_ic_navigation_home,
        iconTextId = R.string.tv_navigation_title_home
    ),
    NavDestination(
        route = "BangumiSchedule",
        unselectedIcon = R.drawable.tv_ic_navigation_bangumi_schedule,
        selectedIcon = R.drawable.tv_ic_navigation_bangumi_schedule,
        iconTextId = R.string.tv_navigation_title_schedule
    ),
    NavDestination(
        route = "AllAnime",
        unselectedIcon = R.drawable.tv_ic_navigation_anime_list,
        selectedIcon = R.drawable.tv_ic_navigation_anime_list,
        iconTextId = R.string.tv_navigation_title_all
    ),
    NavDestination(
        route = "History",
        unselectedIcon = R.drawable.tv_ic_navigation_history,
        selectedIcon = R.drawable.tv_ic_navigation_history,
        iconTextId = R.string.tv_navigation_title_history
    ),
    NavDestination(
        route = "Favourite",
        unselectedIcon = R.drawable.tv_ic_navigation_subscribe,
        selectedIcon = R.drawable.tv_ic_navigation_subscribe,
        iconTextId = R.string.tv_navigation_title_favorite
    ),
    NavDestination(
        route = "Setting",
        unselectedIcon = R.drawable.tv_ic_navigation_setting,
        selectedIcon = R.drawable.tv_ic_navigation_setting,
        iconTextId = R.string.tv_navigation_title_setting
    ),
    NavDestination(
        route = "Payment",
        unselectedIcon = R.drawable.tv_ic_navigation_payment,
        selectedIcon = R.drawable.tv_ic_navigation_payment,
        iconTextId = R.string.tv_navigation_title_payment
    )
)

/**
 * Keyed on the controller, so recompositions reuse one wrapper, and a new one is built only when a
 * different controller instance is passed.
 */
@Composable
fun rememberAppNavigation(
    controller: NavHostController = rememberNavController()
): AppNavigation =
    remember(controller) {
        AppNavigation(controller)
    }
