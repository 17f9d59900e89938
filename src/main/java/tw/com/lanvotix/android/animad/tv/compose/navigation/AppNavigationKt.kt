/*
 * Declares the app's top-level navigation destinations and a composable that hands out an
 * AppNavigation wrapper around a NavHostController. Each NavDestination bundles a route string
 * with drawable and string resource ids, and AppNavigation.navigateTo passes that route to the
 * controller, so these routes must match the routes the navigation graph registers. Every entry
 * here uses the same drawable for its selected and unselected icon.
 */
@file:JvmName("AppNavigationKt")

package tw.com.lanvotix.android.animad.tv.compose.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import tw.com.lanvotix.android.animad.R

/**
 * Nine destinations, each with a distinct route; navigating to one pops back to the graph's start
 * destination and restores any state saved for that route, so switching between them does not grow
 * the back stack.
 */
val TOP_LEVEL_DESTINATIONS = listOf(
    NavDestination(
        route = "Profile",
        unselectedIconRes = R.drawable.tv_ic_navigation_profile,
        selectedIconRes = R.drawable.tv_ic_navigation_profile,
        labelRes = R.string.tv_navigation_title_login
    ),
    NavDestination(
        route = "Search",
        unselectedIconRes = R.drawable.tv_ic_navigation_search,
        selectedIconRes = R.drawable.tv_ic_navigation_search,
        labelRes = R.string.tv_navigation_title_search
    ),
    NavDestination(
        route = "Home",
        unselectedIconRes = R.drawable.tv_ic_navigation_home,
        selectedIconRes = R.drawable.tv_ic_navigation_home,
        labelRes = R.string.tv_navigation_title_home
    ),
    NavDestination(
        route = "BangumiSchedule",
        unselectedIconRes = R.drawable.tv_ic_navigation_bangumi_schedule,
        selectedIconRes = R.drawable.tv_ic_navigation_bangumi_schedule,
        labelRes = R.string.tv_navigation_title_schedule
    ),
    NavDestination(
        route = "AllAnime",
        unselectedIconRes = R.drawable.tv_ic_navigation_anime_list,
        selectedIconRes = R.drawable.tv_ic_navigation_anime_list,
        labelRes = R.string.tv_navigation_title_all
    ),
    NavDestination(
        route = "History",
        unselectedIconRes = R.drawable.tv_ic_navigation_history,
        selectedIconRes = R.drawable.tv_ic_navigation_history,
        labelRes = R.string.tv_navigation_title_history
    ),
    NavDestination(
        route = "Favourite",
        unselectedIconRes = R.drawable.tv_ic_navigation_subscribe,
        selectedIconRes = R.drawable.tv_ic_navigation_subscribe,
        labelRes = R.string.tv_navigation_title_favorite
    ),
    NavDestination(
        route = "Setting",
        unselectedIconRes = R.drawable.tv_ic_navigation_setting,
        selectedIconRes = R.drawable.tv_ic_navigation_setting,
        labelRes = R.string.tv_navigation_title_setting
    ),
    NavDestination(
        route = "Payment",
        unselectedIconRes = R.drawable.tv_ic_navigation_payment,
        selectedIconRes = R.drawable.tv_ic_navigation_payment,
        labelRes = R.string.tv_navigation_title_payment
    )
)

/**
 * The default rememberNavController() creates and remembers its controller in the caller's
 * composition, so callers sharing one NavHost should pass that host's controller explicitly.
 */
@Composable
fun rememberAppNavigation(
    controller: NavHostController = rememberNavController()
): AppNavigation =
    remember(controller) {
        // Keyed on controller, so recompositions reuse the same wrapper until a different
        // controller is passed, which then yields a new AppNavigation.
        AppNavigation(controller)
    }
