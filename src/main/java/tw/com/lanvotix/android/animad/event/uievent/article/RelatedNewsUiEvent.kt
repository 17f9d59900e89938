/*
 * Closed set of three events: two launch requests carrying a Context and a url, and a refresh with
 * no payload, so a when over them needs no else branch.
 */
package tw.com.lanvotix.android.animad.event.uievent.article

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent

sealed class RelatedNewsUiEvent : UiEvent() {

    data class LaunchMoreArticles(
        val context: Context,
        val url: String,
    ) : RelatedNewsUiEvent()

    data class LaunchArticleDetail(
        val context: Context,
        val url: String,
    ) : RelatedNewsUiEvent()

    data object RefreshScreen : RelatedNewsUiEvent()
}
