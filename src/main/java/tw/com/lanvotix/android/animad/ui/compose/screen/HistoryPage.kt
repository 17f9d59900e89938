/*
 * Composes the history list page. HistoryPage provides the view model's event handler and a
 * watch-progress lookup as composition locals, and everything below reads them. UiStateObserver
 * collects the view model's UI state and chooses between the grouped list, an empty placeholder
 * and a fading loading overlay; it also carries out scroll-to-top requests. The list's actions
 * travel back as HistoryUiEvents through the handler: playback, deletion after a confirmation
 * dialog, and loading more. `setHistoryPageContent` lets View-based code host the page in a
 * ComposeView.
 */
package tw.com.lanvotix.android.animad.ui.compose.screen

import android.content.Context
import android.util.SparseBooleanArray

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.constant.config.ptr.PtrConfig
import tw.com.lanvotix.android.animad.event.handler.LocalUiEventHandler
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.screen.HistoryUiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryProgressUiModel
import tw.com.lanvotix.android.animad.model.ui.screen.HistoryScreenModel
import tw.com.lanvotix.android.animad.model.ui.screen.HistoryScreenUiModel
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState
import tw.com.lanvotix.android.animad.state.ui.screen.HistoryUiState
import tw.com.lanvotix.android.animad.ui.compose.component.card.HistoryCard
import tw.com.lanvotix.android.animad.ui.compose.component.card.HistoryDateTitle
import tw.com.lanvotix.android.animad.ui.compose.component.widget.AlertDialog
import tw.com.lanvotix.android.animad.ui.compose.component.widget.EmptyContent
import tw.com.lanvotix.android.animad.ui.compose.component.widget.PullToRefreshIndicator
import tw.com.lanvotix.android.animad.ui.compose.di.historyViewModel
import tw.com.lanvotix.android.animad.ui.compose.util.ScrollToLoadMore
import tw.com.lanvotix.android.animad.ui.theme.style.HistoryListStyle
import tw.com.lanvotix.android.animad.viewModel.HistoryViewModel

/**
 * Supplies each history card's watch progress. The local has no usable default: reading it outside
 * HistoryPage's provider throws, so any composable that needs it must sit under HistoryPage.
 */
val LocalWatchProgressProvider = staticCompositionLocalOf<(HistoryAnimeUiModel) -> HistoryProgressUiModel> {
    error("LocalWatchProgressProvider is not provided")
}

/**
 * The model defaults to `historyViewModel()`, so hosts usually pass nothing.
 */
@Composable
fun HistoryPage(
    model: HistoryViewModel = historyViewModel()
) {
    // Both locals must be provided before the content is composed. A null progress from the view
    // model is replaced by an empty HistoryProgressUiModel, so readers of this local get a
    // non-null value.
    CompositionLocalProvider(
        LocalUiEventHandler provides model.uiEventHandler,
        LocalWatchProgressProvider provides { anime -> model.watchProgressProvider(anime) ?: HistoryProgressUiModel() }
    ) {
        HistoryPageContent(model = model)
    }
}

/**
 * Stacks the pull indicator above the state-driven body, with nested-scroll interop applied to the
 * whole column.
 */
@Composable
private fun HistoryPageContent(
    model: HistoryViewModel,
) {
    // Lets scroll deltas from the Compose list reach a View-based nested-scrolling parent around
    // the hosting ComposeView.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()
    // One pull state is shared by the indicator here and the `pullToRefresh` modifier that
    // UiStateObserver puts on the list or empty view. A drag on the content therefore moves this
    // indicator.
    val state = rememberPullToRefreshState()

    Column(
        modifier = Modifier
            .background(HistoryListStyle.color)
            .nestedScroll(nestedScrollConnection),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The indicator reads this flag's value. The same state object is passed to
        // `onRefreshRequested` when a pull triggers and to `hideRefreshIndicator` from the
        // indicator's trailing lambda.
        val pullToRefresh = remember { mutableStateOf(false) }

        // The indicator is the first child of the Column, so it takes its own space above the body
        // instead of overlaying it.
        PullToRefreshIndicator(
            state,
            Modifier.fillMaxWidth(),
            pullToRefresh.value
        ) {
            hideRefreshIndicator(pullToRefresh)
        }

        // `collectAsStateWithLifecycle` stops collecting while the host lifecycle is below STARTED
        // and resumes when it returns.
        val uiState by model.uiState.collectAsStateWithLifecycle()

        UiStateObserver(
            uiState = uiState,
            pullToRefreshState = state,
            onRefresh = { onRefreshRequested(pullToRefresh) }
        )
    }
}

/**
 * Draws the history rows and owns the delete confirmation. Rows are either date group titles or
 * anime cards. Card actions become HistoryUiEvents through the handler read from
 * LocalUiEventHandler, so this must be composed under a provider of that local.
 */
@Composable
private fun ScreenContent(
    listState: LazyListState,
    model: HistoryScreenUiModel,
    expandStates: SparseBooleanArray,
    modifier: Modifier = Modifier
) {
    val handler = LocalUiEventHandler.current
    val context = LocalContext.current
    val padding = HistoryListStyle.itemPadding
    // Holds the card awaiting delete confirmation: a non-null value shows the dialog, and both
    // answers set it back to null. Because it uses `remember` and not `rememberSaveable`, a
    // pending confirmation is lost if the activity is recreated.
    var deleting by remember { mutableStateOf<HistoryAnimeUiModel?>(null) }

    LazyColumn(
        state = listState,
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(padding),
        verticalArrangement = Arrangement.spacedBy(padding)
    ) {
        // Keys keep each row's identity across reloads and appended pages. contentType is the
        // row's class name, so title and card compositions are reused only within their own kind.
        // Each card's expansion is read from expandStates by animeSn converted to Int;
        // SparseBooleanArray returns false for a missing key, so such cards show collapsed. Play
        // and click open the row's videoSn, play-next opens nextVideoSn, and an episode click
        // opens that episode's videoSn, always under the row's animeSn.
        itemsIndexed(
            items = model.animes,
            key = { index, item -> historyItemKey(index, item) },
            contentType = { _, item -> item::class.simpleName }
        ) { _, item ->
            when (item) {
                is HistoryScreenModel.GroupTitle -> HistoryDateTitle(item.title)

                is HistoryScreenModel.AnimeHistory -> HistoryCard(
                    model = item.model,
                    expanded = expandStates.get(item.model.meta.animeSn.toInt()),
                    onClick = { anime -> launchPlayback(handler, context, anime.meta.videoSn, anime.meta.animeSn) },
                    onPlay = { anime -> launchPlayback(handler, context, anime.meta.videoSn, anime.meta.animeSn) },
                    onPlayNext = { anime -> launchPlayback(handler, context, anime.meta.nextVideoSn, anime.meta.animeSn) },
                    onDelete = { anime -> deleting = anime },
                    onEpisodeClick = { episode -> launchPlayback(handler, context, episode.videoSn, item.model.meta.animeSn) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

    // When ScrollToLoadMore's condition on listState is met, this asks the view model for the next
    // page. Appended rows keep their keys, so rows already shown keep their composition.
    ScrollToLoadMore(listState) {
        handler.onEvent(HistoryUiEvent.LoadMoreData)
    }

    // The dialog captures the anime chosen for deletion. Confirming clears `deleting` first, which
    // drops the dialog, and then sends DeleteRecord with that anime's animeSn.
    deleting?.let { anime ->
        RecordDeleteConfirmDialog(
            model = anime,
            onConfirm = {
                deleting = null
                handler.onEvent(HistoryUiEvent.DeleteRecord(anime.meta.animeSn))
            },
            onCancel = { deleting = null }
        )
    }
}

/**
 * The message resource takes the anime's title as its format argument.
 */
@Composable
private fun RecordDeleteConfirmDialog(
    model: HistoryAnimeUiModel,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    AlertDialog(
        title = stringResource(R.string.history_delete_record_dialog_title),
        content = { Text(text = stringResource(R.string.history_delete_record_dialog_message, model.title)) },
        confirmText = stringResource(R.string.dialog_button_delete),
        cancelText = stringResource(R.string.dialog_button_cancel),
        onConfirm = onConfirm,
        onCancel = onCancel
    )
}

/**
 * Anime rows are keyed on animeSn alone, so each anime may appear only once in the list; a
 * LazyColumn throws on a duplicate key. Title keys include the index, so two titles with equal
 * text still differ. For example, a title "A" at index 3 gets `"history_title_3_A"`. Because of
 * that, a title's key changes when rows are inserted above it.
 */
private fun historyItemKey(index: Int, item: HistoryScreenModel): Any = when (item) {
    is HistoryScreenModel.GroupTitle -> "history_title_${index}_${item.title}"
    is HistoryScreenModel.AnimeHistory -> "history_anime_${item.model.meta.animeSn}"
}

/**
 * All four playback paths pass through here. The event carries the composition's Context along
 * with both serial numbers.
 */
private fun launchPlayback(handler: UiEventHandler, context: Context, videoSn: Long, animeSn: Long) {
    handler.onEvent(HistoryUiEvent.LaunchPlaybackScreen(context, videoSn, animeSn))
}

/**
 * Owns the list scroll state and turns HistoryUiState into what is drawn. The list state is
 * remembered here rather than in ScreenContent, so the scroll position survives switching between
 * the list and the empty view, and the scroll-to-top effect can reach it.
 */
@Composable
private fun UiStateObserver(
    uiState: HistoryUiState,
    pullToRefreshState: PullToRefreshState,
    onRefresh: () -> Unit
) {
    val listState = rememberLazyListState()
    val handler = LocalUiEventHandler.current

    // The effect is keyed on the flag, so it restarts each time scrollToTop changes and returns at
    // once when the new value is false.
    LaunchedEffect(uiState.scrollToTop) {
        if (!uiState.scrollToTop) {
            return@LaunchedEffect
        }
        // `scrollToItem` jumps without animation. The wait that follows confirms the list actually
        // reports index 0 with offset 0.
        listState.scrollToItem(0, 0)
        // `snapshotFlow` re-evaluates the condition whenever either value it reads changes, and
        // `first()` suspends until the condition is true. If the effect is cancelled before then,
        // by a key change or by leaving the composition, End is not sent.
        snapshotFlow { listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0 }
            .filter { isAtTop -> isAtTop }
            .first()
        // End is sent through the same handler; the effect runs again only when scrollToTop
        // changes value.
        handler.onEvent(HistoryUiEvent.ScrollToTop(ScrollToTopState.End))
    }

    // Stays false until the first Success or Error arrives and is never set back to false here. A
    // later Loading therefore keeps the last content on screen, and the loading overlay does not
    // return.
    var contentVisible by remember { mutableStateOf(false) }
    // Holds the last successful model. A later Loading or Error leaves it unchanged, so an error
    // after data keeps the old list shown.
    var uiModel by remember { mutableStateOf<HistoryScreenUiModel?>(null) }

    // Until the flow's first value arrives, the state is taken to be Loading.
    val model by uiState.model.collectAsStateWithLifecycle(initialValue = RequestState.Loading)
    // This block writes state during composition. It settles instead of looping, because on the
    // next pass it writes the same values again and equal writes do not trigger another
    // recomposition.
    when (val state = model) {
        is RequestState.Success -> {
            contentVisible = true
            uiModel = state.value
        }
        is RequestState.Error -> contentVisible = true
        else -> Unit
    }

    // isRefreshing is fixed at false, so this modifier only reports the pull through `onRefresh`.
    // The shown refreshing state is the separate flag in HistoryPageContent. A drag must pass
    // `PtrConfig.TriggerDistance` to trigger.
    val pullRefreshModifier = Modifier.pullToRefresh(
        state = pullToRefreshState,
        isRefreshing = false,
        onRefresh = onRefresh,
        enabled = true,
        threshold = PtrConfig.TriggerDistance,
    )

    // The Box layers its children, so the overlay composed last draws over the list or empty view.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        val content = uiModel
        // The list shows when the last Success had rows. Otherwise the empty view shows, but only
        // after a Success or Error, so nothing sits behind the first loading overlay. For example,
        // a Success with an empty animes list shows EmptyContent, and so does an Error before any
        // Success.
        if (content != null && content.animes.isNotEmpty()) {
            ScreenContent(
                listState = listState,
                model = content,
                expandStates = uiState.expandStates,
                modifier = pullRefreshModifier
            )
        } else if (contentVisible) {
            // EmptyContent gets the same pull modifier, so an empty page can still be pulled to
            // refresh.
            EmptyContent(
                R.drawable.ic_history_bg,
                R.string.history_no_data,
                pullRefreshModifier
            )
        }

        // The overlay shows until contentVisible turns true, then fades out over 300 ms.
        AnimatedVisibility(
            visible = !contentVisible,
            enter = fadeIn(animationSpec = tween(300)),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            historyLoadingOverlay(this)
        }
    }
}

/**
 * Entry point for View-based hosts: the page runs with the view model from `historyViewModel()`'s
 * default.
 */
fun setHistoryPageContent(composeView: ComposeView) {
    composeView.setContent {
        HistoryPage()
    }
}
