/*
 * Holds exactly one detail-page state as a sealed hierarchy, so an exhaustive when must cover all
 * seven cases; only LaunchPlayback carries data, the videoSn to play and a parent-mode flag.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

/**
 * 播放詳情頁的畫面狀態（支付、年齡認證、家長模式、番組資訊等），任一時刻只處於一種狀態。
 */
sealed class PlaybackDetailScreen {

  data object Idle : PlaybackDetailScreen()

  data object ShowPayment : PlaybackDetailScreen()

  data object ShowAgeAuthGuide : PlaybackDetailScreen()

  data object ShowParentModeVerify : PlaybackDetailScreen()

  /**
   * @param launchParentMode 家長模式是否已驗證（預設 false）
   */
  data class LaunchPlayback(
    val videoSn: Long,
    val launchParentMode: Boolean = false,
  ) : PlaybackDetailScreen()

  data object ShowAnimeInfo : PlaybackDetailScreen()

  data object ShowMoreEpisodes : PlaybackDetailScreen()
}
