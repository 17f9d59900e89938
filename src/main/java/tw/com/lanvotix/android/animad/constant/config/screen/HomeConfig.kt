/*
 * Holds the bangumi sort codes, with refresh date (0) as the default. SpanCount reads the same
 * integer resource as the other anime lists, and its getter is composable, so it can only be read
 * inside composition.
 */
package tw.com.lanvotix.android.animad.constant.config.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalResources
import tw.com.lanvotix.android.animad.R

object HomeConfig {
    object Bangumi {
        object Sort {
            const val BANGUMI_SORT_BY_REFRESH_DATE = 0
            const val BANGUMI_SORT_BY_POPULARITY = 1
            const val Default = BANGUMI_SORT_BY_REFRESH_DATE
        }
        @get:Composable
        val SpanCount: Int get() = LocalResources.current.getInteger(R.integer.anime_list_span_count)
    }
}
