/*
 * A closed set of two sort modes, so `when` checks over it can be exhaustive.
 */
package tw.com.lanvotix.android.animad.state.ui.anime

sealed class BangumiSortMode {
   data object ByRefreshDate : BangumiSortMode()
   data object ByPopularity : BangumiSortMode()
}
