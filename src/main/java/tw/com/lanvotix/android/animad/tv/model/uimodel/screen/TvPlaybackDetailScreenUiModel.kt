/*
 * Bundles what a TV playback detail screen shows: text fields, image URLs, tags, related posters
 * and episode groups, plus the anime, video and next-video identifiers, the current action, watch
 * permission and parent-mode flag.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.state.uistate.PlaybackActionState

/**
 * With every default used, it is an empty screen that offers Play, grants watching and leaves
 * every identifier at zero.
 */
data class TvPlaybackDetailScreenUiModel(
  val title: String = "",
  val episode: String = "",
  val ratingIndex: Int = 0,
  val contentRating: String = "",
  val ratingDescription: String = "",
  val releaseDate: String = "",
  val viewCount: String = "",
  val score: String = "",
  val scoreCount: String = "",
  val posterImageUrl: String = "",
  val backgroundImageUrl: String = "",
  val isSubscribed: Boolean = false,
  val hasNextEpisode: Boolean = false,
  val tags: List<String> = emptyList(),
  val summary: String = "",
  val relatedAnimes: List<Anime.PosterAnime> = emptyList(),
  val acgSn: Long = 0L,
  val animeSn: Long = 0L,
  val videoSn: Long = 0L,
  val nextVideoSn: Long = 0L,
  val episodeCategories: List<EpisodeCategoryUiModel> = emptyList(),
  val actionState: PlaybackActionState = PlaybackActionState.Play,
  val watchPermission: WatchPermission = WatchPermission.Granted,
  val isParentModeRequired: Boolean = false
)
