/*
 * Defines nine route names as compile-time string constants.
 */
package tw.com.lanvotix.android.animad.tv.compose.navigation

object NavRoute {
    const val HOME = "Home"
    const val BANGUMI_SCHEDULE = "BangumiSchedule"
    const val ALL_ANIME = "AllAnime"
    const val SEARCH = "Search"
    const val PAYMENT = "Payment"
    const val PROFILE = "Profile"
    /**
     * The Screen case in this position is named MyCollection, not Favourite.
     */
    const val FAVOURITE = "Favourite"
    const val HISTORY = "History"
    const val SETTING = "Setting"
}
