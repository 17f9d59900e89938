/*
 * Has the same three cases as the related-news events but as its own sealed type, so a handler can
 * tell topic events from news events even though their fields match.
 */
package tw.com.lanvotix.android.animad.event.uievent.article

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent

sealed class RelatedTopicsUiEvent : UiEvent() {

    data class LaunchMoreArticles(
        val context: Context,
        val url: String,
    ) : RelatedTopicsUiEvent()

    data class LaunchArticleDetail(
        val context: Context,
        val url: String,
    ) : RelatedTopicsUiEvent()

    data object RefreshScreen : RelatedTopicsUiEvent()
}
