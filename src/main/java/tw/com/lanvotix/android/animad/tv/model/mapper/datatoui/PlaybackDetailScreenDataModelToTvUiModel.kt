/*
 * Turns a PlaybackDetailScreenDataModel into the TV playback detail screen's UI model. It formats
 * counts and scores into display strings and groups episodes into labelled categories. The
 * two-argument map is the real entry point: it copies most fields directly and calls the private
 * helpers for view count, episode categories and watch permission. It also converts related anime
 * through toUiModel and then toPosterAnime. The single-argument DataMapper override passes an
 * empty video type list, so category names then come only from the default labels.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import java.text.NumberFormat
import java.util.Locale

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.playback.VideoTypeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.EpisodeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.PlaybackDetailScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.WatchingPermissionDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toPosterAnime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeCategoryUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeState
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvPlaybackDetailScreenUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.WatchPermission

object PlaybackDetailScreenDataModelToTvUiModel :
    DataMapper<PlaybackDetailScreenDataModel, TvPlaybackDetailScreenUiModel> {

    /**
     * 分類名稱預設值，當 videoTypes 未提供該分類名稱時依順序使用
     */
    private val DEFAULT_CATEGORY_LABELS = listOf("本篇", "特別篇", "中文配音")

    /**
     * 格式化觀看數
     * 達到 10000 以上顯示「X.X萬」，大於 0 時顯示完整數字含千分位逗號，否則為空字串
     */
    private fun formatViewCount(count: Int): String = when {
        // Counts of 10000 or more are shown in units of 萬 with one decimal, rounded by %.1f: 25000
        // gives "2.5萬", 12345 gives "1.2萬", and 99999 gives "10.0萬".
        count >= 10000 -> {
            // Dividing by the Double 10000.0 keeps the fraction; integer division would turn 25000
            // into 2 and lose the decimal.
            val wan = count / 10000.0
            String.format(Locale.US, "%.1f萬", wan)
        }
        // Counts from 1 to 9999 get full digits with grouping, e.g. 1234 becomes "1,234"; zero and
        // negative counts produce an empty string.
        count > 0 -> formatWithComma(count)
        else -> ""
    }

    /**
     * 格式化數字加入千分位逗號
     * 例：1234567 -> "1,234,567"
     */
    private fun formatWithComma(value: Int): String {
        // Locale.US fixes the grouping separator as a comma and the output does not follow the
        // device locale; a new formatter is obtained on each call.
        return NumberFormat.getNumberInstance(Locale.US).format(value)
    }

    /**
     * 將集數依 videoType 分組，對照 VideoType 列表取得分類名稱
     *
     * @param episodes 集數資料，key 為 videoType sn，value 為該分類的集數列表
     * @param videoTypes 影片分類列表，用來對照 sn 取得 name（如「本篇」、「特別篇」）
     */
    private fun mapEpisodeCategories(
        episodes: Map<Int, List<EpisodeDataModel>>,
        videoTypes: List<VideoTypeDataModel>
    ): List<EpisodeCategoryUiModel> {
        // 先建立 sn → name 的對照表，方便用 videoType sn 取得分類名稱
        val typeMap = videoTypes
            .associateBy({ it.sn }, { it.name })
        // The fallback label is picked by entry position, so it depends on the order in which the
        // map yields its entries. For example, an unknown sn in the second entry gets "特別篇", and
        // from the fourth entry on it gets "其他".
        return episodes.entries.mapIndexed { index, (videoTypeSn, episodeList) ->
            // 優先使用 videoTypes 提供的 name，若無則用預設名稱
            val categoryName = typeMap[videoTypeSn]
                ?: DEFAULT_CATEGORY_LABELS.getOrElse(index) { "其他" }
            // Each episode keeps its label and videoSn as is, while its integer state is turned
            // into an EpisodeState through EpisodeState.fromInt.
            EpisodeCategoryUiModel(
                typeLabel = categoryName,
                episodes = episodeList.map { episode ->
                    EpisodeUiModel(
                        label = episode.label,
                        videoSn = episode.videoSn,
                        state = EpisodeState.fromInt(episode.state)
                    )
                }
            )
        }
    }

    /**
     * 將 WatchingPermissionDataModel 轉換為 WatchPermission sealed class
     */
    private fun mapWatchPermission(data: WatchingPermissionDataModel): WatchPermission {
        // A true pass yields Granted with no details, and a false pass yields Denied, which
        // carries the data model's code and message.
        return when {
            data.pass -> WatchPermission.Granted
            !data.pass -> WatchPermission.Denied(
                code = data.code,
                message = data.message
            )
            // 不可能到達此分支，因為 pass 是 Boolean
            else -> error("Unreachable code")
        }
    }

    /**
     * 將 PlaybackDetailScreenDataModel 轉換為 TvPlaybackDetailScreenUiModel
     *
     * @param data 影片詳情資料
     * @param videoTypes 影片分類列表，用來對照 episodes 的 videoType sn 取得分類名稱
     */
    fun map(
        data: PlaybackDetailScreenDataModel,
        videoTypes: List<VideoTypeDataModel>
    ): TvPlaybackDetailScreenUiModel {
        // The score is shown to one decimal only when positive, e.g. 4.56 becomes "4.6". The score
        // count appears only from 20 up, e.g. 1500 becomes "1,500人評價" while 19 gives "".
        // isSubscribed is taken from isFavorite.
        return TvPlaybackDetailScreenUiModel(
            title = data.title,
            episode = data.episode,
            ratingIndex = data.ratingIndex,
            contentRating = data.contentRating,
            ratingDescription = data.ratingDescription,
            releaseDate = data.releaseDate,
            viewCount = formatViewCount(data.viewCount),
            score = if (data.score > 0f) String.format(Locale.US, "%.1f", data.score) else "",
            scoreCount = if (data.scoreCount >= 20) {
                "${formatWithComma(data.scoreCount)}人評價"
            } else {
                ""
            },
            posterImageUrl = data.posterImageUrl,
            backgroundImageUrl = data.backgroundImageUrl,
            isSubscribed = data.isFavorite,
            hasNextEpisode = data.hasNextEpisode,
            tags = data.tags,
            summary = data.summary,
            relatedAnimes = data.relatedAnimes.map { it.toUiModel() }.toPosterAnime(),
            acgSn = data.acgSn,
            animeSn = data.animeSn,
            videoSn = data.videoSn,
            nextVideoSn = data.nextVideoSn,
            episodeCategories = mapEpisodeCategories(data.episodes, videoTypes),
            watchPermission = mapWatchPermission(data.watchingPermission),
            isParentModeRequired = data.requestParentPassword
        )
    }

    /**
     * Delegates with no video types, so every category name comes from DEFAULT_CATEGORY_LABELS by
     * position, or "其他" past the third.
     */
    override fun map(data: PlaybackDetailScreenDataModel): TvPlaybackDetailScreenUiModel {
        return map(data, emptyList())
    }
}
