/*
 * Models the navigable screens as a closed set of nine cases, each wrapping the NavDestination
 * with its route, icons, label and focus requester. Because the class is sealed, a when over
 * Screen can cover every case without an else branch.
 */
package tw.com.lanvotix.android.animad.tv.compose.navigation

sealed class Screen {
    /**
     * Equality compares the wrapped NavDestination, including its FocusRequester, so two Home
     * values built with separate requesters are not equal.
     */
    data class Home(val navDestination: NavDestination): Screen()
    data class BangumiSchedule(val navDestination: NavDestination): Screen()
    data class AllAnime(val navDestination: NavDestination): Screen()
    data class Search(val navDestination: NavDestination): Screen()
    data class Payment(val navDestination: NavDestination): Screen()
    data class Profile(val navDestination: NavDestination): Screen()
    data class MyCollection(val navDestination: NavDestination): Screen()
    data class History(val navDestination: NavDestination): Screen()
    data class Setting(val navDestination: NavDestination): Screen()
}
