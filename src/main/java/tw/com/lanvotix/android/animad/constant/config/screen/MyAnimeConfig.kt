/*
 * Holds the sort codes and paging settings for my-anime. Update date (0) is the default sort,
 * paging starts at page 1 with 28 items per page, and SpanCount reads the shared anime list span
 * resource, so it can only be read from composable code.
 */
package tw.com.lanvotix.android.animad.constant.config.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalResources
import tw.com.lanvotix.android.animad.R

object MyAnimeConfig {
    object Sort {
        const val MY_ANIME_SORT_BY_UPDATE_DATE = 0
        const val MY_ANIME_SORT_BY_SUBSCRIBE_DATE = 1
        const val Default = MY_ANIME_SORT_BY_UPDATE_DATE
    }

    object Paging {
        const val InitPage = 1
        const val PageSize = 28
        @get:Composable
        val SpanCount: Int get() = LocalResources.current.getInteger(R.integer.anime_list_span_count)
    }
}
