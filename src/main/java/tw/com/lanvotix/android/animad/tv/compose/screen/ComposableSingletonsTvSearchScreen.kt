/*
 * Holds lazy-list item lambdas and previews for the search screen. searchTitleItem, spacerItem and
 * emptySearchResultItem are LazyItemScope lambdas that a lazy list can add as items. Each preview
 * builds a SearchUiState from positional arguments: a successful TvSearchScreenUiModel with an
 * empty list, SearchScreen.None, a text value, a first string list, a second string list and a
 * boolean. The preview then passes that state to TvSearchScreen together with a LoginUiState and a
 * UiEventHandler that ignores every event. The three previews differ only in the text value, the
 * first list, the boolean and the login state.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ScreenTitle
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvSearchScreenUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.SearchScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.SearchUiState

// List items and previews used by the search screen.
internal object ComposableSingletonsTvSearchScreenKt {
    /**
     * The title text comes from a string resource that is resolved during composition, so it
     * follows the device locale.
     */
    internal val searchTitleItem: @Composable LazyItemScope.() -> Unit = {
        ScreenTitle(
            stringResource(R.string.tv_navigation_title_search)
        )
    }

    /**
     * Adds a fixed 40 dp vertical gap between list items.
     */
    internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(40.dp)
        )
    }

    /**
     * Logged-in preview with empty text and an empty first list, so only the second list of three
     * titles has entries. Its boolean is true, which matches LoggedIn.
     */
    internal val loggedInSearchPreview: @Composable () -> Unit = {
        TvSearchScreen(
            SearchUiState(
                RequestState.Success(
                    TvSearchScreenUiModel(emptyList())
                ),
                SearchScreen.None,
                "",
                emptyList<String>(),
                listOf(
                    "葬送的芙莉蓮",
                    "藥屋少女",
                    "無職轉生"
                ),
                true
            ),
            LoginUiState(
                loginState = LoginState.LoggedIn
            ),
            object : UiEventHandler {
                // Does nothing with each event, so clicks or key presses in the preview change no
                // state.
                override fun onEvent(event: UiEvent) {
                }
            }
        )
    }

    /**
     * Matches the previous preview except that the text is "no search result" and the first list
     * holds three titles, so both lists have entries.
     */
    internal val loggedInSearchResultsPreview: @Composable () -> Unit = {
        TvSearchScreen(
            SearchUiState(
                RequestState.Success(
                    TvSearchScreenUiModel(emptyList())
                ),
                SearchScreen.None,
                "no search result",
                listOf(
                    "進擊的巨人",
                    "鬼滅之刃",
                    "咒術迴戰"
                ),
                listOf(
                    "葬送的芙莉蓮",
                    "藥屋少女",
                    "無職轉生"
                ),
                true
            ),
            LoginUiState(
                loginState = LoginState.LoggedIn
            ),
            object : UiEventHandler {
                override fun onEvent(event: UiEvent) {
                }
            }
        )
    }

    /**
     * Logged-out preview, where the boolean false is paired with LoginState.LoggedOut. Otherwise
     * its text and lists match the first preview.
     */
    internal val loggedOutSearchPreview: @Composable () -> Unit = {
        TvSearchScreen(
            SearchUiState(
                RequestState.Success(
                    TvSearchScreenUiModel(emptyList())
                ),
                SearchScreen.None,
                "",
                emptyList<String>(),
                listOf(
                    "葬送的芙莉蓮",
                    "藥屋少女",
                    "無職轉生"
                ),
                false
            ),
            LoginUiState(
                loginState = LoginState.LoggedOut
            ),
            object : UiEventHandler {
                override fun onEvent(event: UiEvent) {
                }
            }
        )
    }

    /**
     * Wraps EmptySearchResult as a lazy-list item so the list can show it in place of results.
     */
    internal val emptySearchResultItem: @Composable LazyItemScope.() -> Unit = {
        EmptySearchResult()
    }
}
