/*
 * Search page navigation state: either no screen is shown, or the detail screen is shown for one
 * chosen Anime.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

/**
 * 搜尋頁畫面狀態。
 */
sealed class SearchScreen {

  data object None : SearchScreen()

  /**
   * This is a nested class, separate from the top-level PlaybackDetailScreen type in the same
   * package.
   */
  data class PlaybackDetailScreen(val item: Anime) : SearchScreen()
}
