/*
 * Three composable functions that render the rating agreement content with hard-coded text, an
 * empty poster URL and no-op callbacks. They differ only in title, rating name and level, age
 * verification message and the dark flag.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$TvPlaybackRatingAgreeScreenKt` {

    @Composable
    fun ratingAgreeEpisodePreview() {
        // This is the one sample with an empty ageVerifyMessage, and the only one with isDark set
        // to true.
        PlaybackRatingAgreeContent(
            animeTitle = "夢想成為魔法少女 [年齡限制版]",
            episodeText = "第 1 話",
            posterUrl = "",
            ratingName = "限制級",
            ratingLevel = 6,
            ageVerifyMessage = "",
            isDark = true,
            onConfirm = {},
            onToggleDark = {},
            onCancel = {}
        )
    }

    @Composable
    fun ratingAgreeSeasonPreview() {
        PlaybackRatingAgreeContent(
            animeTitle = "夢想成為魔法少女 [年齡限制版]",
            episodeText = "第 1 話",
            posterUrl = "",
            ratingName = "限制級",
            ratingLevel = 6,
            ageVerifyMessage = "未滿18歲者不宜觀賞，內容可能包含強烈裸露、性聯想、恐怖、血腥等，必須通過年齡驗證。",
            isDark = false,
            onConfirm = {},
            onToggleDark = {},
            onCancel = {}
        )
    }

    @Composable
    fun ratingAgreeSeasonPreviewTwo() {
        // A different title with ratingLevel 3 and its own message, so the samples cover two
        // rating levels.
        PlaybackRatingAgreeContent(
            animeTitle = "出租女友 第三季",
            episodeText = "第 1 話",
            posterUrl = "",
            ratingName = "輔15級",
            ratingLevel = 3,
            ageVerifyMessage = "本節目級別為輔15級，未滿15歲之兒童及少年不宜觀賞，家長請注意。",
            isDark = false,
            onConfirm = {},
            onToggleDark = {},
            onCancel = {}
        )
    }
}
