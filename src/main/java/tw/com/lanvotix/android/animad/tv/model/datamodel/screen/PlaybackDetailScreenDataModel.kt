/*
 * Bundles every value shown on a playback detail screen into one immutable data class, where each
 * property has a default so that calling the constructor with no arguments yields a blank starting
 * state.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.screen

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel

/**
 * Because it is a data class, copy() can update only the named fields. The default
 * watchingPermission has pass set to true and code 0, and every Long sequence number defaults to
 * 0L.
 */
data class PlaybackDetailScreenDataModel(
    val title: String = "",
    val episode: String = "",
    val ratingIndex: Int = 0,
    val contentRating: String = "",
    val ratingDescription: String = "",
    val releaseDate: String = "",
    val viewCount: Int = 0,
    val score: Float = 0f,
    val scoreCount: Int = 0,
    val posterImageUrl: String = "",
    val backgroundImageUrl: String = "",
    val isFavorite: Boolean = false,
    val hasNextEpisode: Boolean = false,
    val prevVideoSn: Long = 0L,
    val nextVideoSn: Long = 0L,
    val tags: List<String> = emptyList(),
    val summary: String = "",
    val relatedAnimes: List<AnimeDataModel> = emptyList(),
    val acgSn: Long = 0L,
    val animeSn: Long = 0L,
    val videoSn: Long = 0L,
    val episodes: Map<Int, List<EpisodeDataModel>> = emptyMap(),
    val requestParentPassword: Boolean = false,
    val watchingPermission: WatchingPermissionDataModel = WatchingPermissionDataModel()
)
