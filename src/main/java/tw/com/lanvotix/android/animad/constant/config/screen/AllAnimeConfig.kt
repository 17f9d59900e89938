/*
 * Holds the sort codes and paging settings for the all-anime list. Publish date is the default
 * sort, paging starts at page 1 with 28 items per page, and SpanCount reads an integer resource
 * through LocalResources, so it can only be read from composable code.
 */
package tw.com.lanvotix.android.animad.constant.config.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalResources
import tw.com.lanvotix.android.animad.R

object AllAnimeConfig {
    object Sort {
        const val ALL_ANIME_SORT_BY_PUBLISH_DATE = 1
        const val ALL_ANIME_SORT_BY_POPULARITY = 2
        const val ALL_ANIME_SORT_BY_UPLOAD_DATE = 4
        const val Default = ALL_ANIME_SORT_BY_PUBLISH_DATE
    }

    object Paging {
        const val InitPage = 1
        const val PageSize = 28
        @get:Composable
        val SpanCount: Int get() = LocalResources.current.getInteger(R.integer.anime_list_span_count)
    }
}
