/*
 * Renders the TV watch-history screen. A stateless overload takes history state, login state and
 * an event handler. It shows a sign-in prompt when logged out; otherwise it collects the history
 * request flow into loading, error, empty or grid content. The grid puts month headings (built by
 * groupByMonth) between history cards, returns focus to the last focused card, and resets that
 * focus when the login key changes. User actions are sent as HistoryUiEvent through the handler
 * provided by LocalUiEventHandler. That handler also receives HistoryUiEvent posts on the default
 * EventBus while logged-in content is shown.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.TvAlertDialog
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ShowError
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ShowLoading
import tw.com.lanvotix.android.animad.tv.compose.di.historyViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.util.LocalContentReadySignal
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.LocalUiEventHandler
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.HistoryUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.common.Breakpoint
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvHistoryScreenUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.HistoryScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.HistoryUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvHistoryViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.ui.compose.util.ScrollToLoadMore
import androidx.tv.material3.Text as SectionTitleText
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.focus.onFocusChanged
import tw.com.lanvotix.android.animad.tv.compose.card.HistoryCard
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ContentKey
import tw.com.lanvotix.android.animad.tv.compose.component.widget.EmptyContentInfoBox
import tw.com.lanvotix.android.animad.tv.compose.component.widget.SectionTitleRow
import java.util.Locale
import kotlin.time.Duration.Companion.milliseconds

@Suppress("unused")
private const val Tag = "TvHistoryScreen"

/**
 * Fixed number of grid columns. Date headings span all of them, so each month starts on a fresh
 * row.
 */
private const val animesPerRow = 3

/**
 * Content padding around the whole grid, the screen title included.
 */
private val screenPadding = PaddingValues(24.dp)

@Composable
fun TvHistoryScreen(
    historyVm: TvHistoryViewModel = historyViewModel(),
    loginVm: TvLoginViewModel = loginViewModel(),
) {
    // Both view-model flows are collected in a lifecycle-aware way, and their current values are
    // forwarded along with the history view model's handler. Any emission from either flow
    // recomposes the stateless overload.
    TvHistoryScreen(
        state = historyVm.uiState.collectAsStateWithLifecycle().value,
        loginState = loginVm.uiState.collectAsStateWithLifecycle().value,
        handler = historyVm.uiEventHandler,
    )
}

@Composable
fun TvHistoryScreen(state: HistoryUiState, loginState: LoginUiState, handler: UiEventHandler) {
    // Providing the handler here lets UiStateObserver, ShowContent and ScreenObserver read it from
    // LocalUiEventHandler instead of taking it as a parameter.
    CompositionLocalProvider(LocalUiEventHandler provides handler) {
        // Updated states let the effect below read the latest login state and handler without
        // those values restarting it.
        val loginStateState = rememberUpdatedState(loginState.loginState)
        val handlerState = rememberUpdatedState(handler)
        // This is a plain remember, so it resets whenever this screen leaves composition. The
        // first effect run after entering the screen only clears it. For example, entering while
        // logged in sends nothing. Logging out and back in reruns the effect with LoggedIn and
        // sends RefreshScreen. Logging out alone also reruns it but sends nothing.
        val initialLoad = remember { mutableStateOf(true) }
        LaunchedEffect(loginState.loginState, loginState.userId) {
            // 首次進入不重新整理，之後登入狀態或帳號變動時才重新整理
            if (initialLoad.value) {
                initialLoad.value = false
            } else if (loginStateState.value == LoginState.LoggedIn) {
                handlerState.value.onEvent(HistoryUiEvent.RefreshScreen)
            }
        }

        // The .let makes the when an expression, so the compiler requires every LoginState value
        // to be handled. The pair key lets ShowContent detect a change of account.
        when (loginStateState.value) {
            LoginState.LoggedIn -> {
                UiStateObserver(
                    state = state,
                    key = loginState.loginState to loginState.userId,
                )
            }

            LoginState.LoggedOut -> {
                NoLoginScreen()
            }
        }.let { /* make sure all branches are handled. */ }
    }
}

@Composable
private fun UiStateObserver(state: HistoryUiState, key: Any = Unit) {
    val modelState = rememberUpdatedState(state.model)
    val handlerState = rememberUpdatedState(LocalUiEventHandler.current)
    // The anonymous subscriber is registered once for as long as the logged-in content stays
    // composed. It forwards every HistoryUiEvent posted on the default bus to the current handler.
    // Switching to the logged-out branch disposes it and unregisters the subscriber.
    DisposableEffect(Unit) {
        val eventBusListener = object {
            @Subscribe
            fun onEvent(event: HistoryUiEvent) {
                handlerState.value.onEvent(event)
            }
        }
        EventBus.getDefault().register(eventBusListener)
        onDispose {
            EventBus.getDefault().unregister(eventBusListener)
        }
    }
    // Passing the State rather than the flow means a new flow instance from a later state is
    // picked up and collected by ScreenContent.
    ScreenContent(modelState, key)

    val screenState = rememberUpdatedState(state.screen)
    // Composed after the content so that the playback detail screen draws over the grid.
    ScreenObserver(screenState)
}

@Composable
private fun ScreenContent(
    state: State<Flow<RequestState<TvHistoryScreenUiModel>>>,
    key: Any = Unit,
) {
    // Stays Loading until the flow's first emission.
    val request = state.value.collectAsStateWithLifecycle(RequestState.Loading).value

    val showLoadingDialog = remember { mutableStateOf(false) }
    // Keyed on a boolean so that leaving Loading cancels the pending delay. A load finishing
    // within 150 ms never shows the dialog. A longer one sets the flag.
    LaunchedEffect(request is RequestState.Loading) {
        if (request is RequestState.Loading) {
            delay(150.milliseconds)
            showLoadingDialog.value = true
        }
    }

    val contentReadySignal = LocalContentReadySignal.current
    // Fires the ready signal 200 ms after Success, but only once no loading dialog is showing.
    // When the dialog closes, the flag change restarts this effect. An Error result never fires
    // it.
    LaunchedEffect(request is RequestState.Success, showLoadingDialog.value) {
        if (request is RequestState.Success && !showLoadingDialog.value) {
            delay(200.milliseconds)
            contentReadySignal()
        }
    }

    Scaffold(Modifier.fillMaxSize(), containerColor = Color.BlackRust) {
        // Loading leaves the scaffold empty, because the delayed dialog below is the only loading
        // indicator.
        when(request) {
            is RequestState.Loading -> { /* do nothing */ }
            is RequestState.Success -> ShowContent(request.value, key)
            is RequestState.Error -> ShowError()
        }
    }

    if (showLoadingDialog.value) {
        // The dialog may dismiss itself once the request is no longer Loading. Its callback clears
        // the flag, which also unblocks the ready signal above.
        ShowLoading(autoDismiss = request !is RequestState.Loading) {
            showLoadingDialog.value = false
        }
    }
}

@Composable
private fun ShowContent(
    model: TvHistoryScreenUiModel,
    key: Any = Unit,
) {
    // An empty list returns here, before any of the remembered state below is created.
    if (model.histories.isEmpty()) {
        EmptyHistoryScreen()
        return
    }

    val state = rememberLazyGridState()
    val columns = remember { animesPerRow }

    val handler = LocalUiEventHandler.current

    // The grouping is rebuilt only when the histories list differs from the previous one.
    val groupedItems = remember(model.histories) {
        groupByMonth(model.histories)
    }

    val requester = remember { FocusRequester() }
    // Holds an index into groupedItems, where -1 means nothing focused yet. It is saveable, so it
    // survives state save and restore. It does not count the screen title, which sits at grid
    // position 0 outside itemsIndexed.
    val lastFocusedGroupedIndex = rememberSaveable { mutableIntStateOf(-1) }
    val safeGroupedIndex = lastFocusedGroupedIndex.intValue
    // Decides which card carries the focus requester. An out-of-range saved index, or one that now
    // points at a DateTitle, falls back to the first AnimeItem. For example, with a saved index of
    // 7 and a list that has shrunk to 5 entries, focus goes to the first card.
    val focusIndex = remember(groupedItems, safeGroupedIndex) {
        if (safeGroupedIndex < 0 || safeGroupedIndex >= groupedItems.size) {
            // 退回第一個 AnimeItem 的索引
            groupedItems.indexOfFirst { it is HistoryListItem.AnimeItem }
        } else if (groupedItems[safeGroupedIndex] !is HistoryListItem.AnimeItem) {
            groupedItems.indexOfFirst { it is HistoryListItem.AnimeItem }
        } else {
            safeGroupedIndex
        }
    }

    // Starts as the string of the key at first composition and is saved with the screen. A restore
    // with the same account therefore keeps the focus and scroll position. Only a key whose string
    // differs resets the index to -1 and scrolls to the top.
    val savedFocusResetKey = rememberSaveable { mutableStateOf(key.toString()) }
    LaunchedEffect(key) {
        val currentKey = key.toString()
        // 只有在帳號有變動（包括從登出到登入）的時候才會重置
        // savedFocusResetKey 保存在 rememberSaveable
        if (savedFocusResetKey.value != currentKey) {
            lastFocusedGroupedIndex.intValue = -1
            state.scrollToItem(0)
            savedFocusResetKey.value = currentKey
        }
    }

    // The long-pressed card awaiting delete confirmation. Null means no dialog is shown.
    val deleteTarget = remember { mutableStateOf<Anime.HistoryAnime?>(null) }

    // Focus entering the grid is redirected to the requester, so it lands on the card at
    // focusIndex instead of the grid's default choice.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.fillMaxSize().focusProperties { enter = { requester } },
        state = state,
        contentPadding = screenPadding,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Occupies the first grid row on its own, so grid positions run one ahead of groupedItems
        // indices.
        item(key = "screenTitle", span = { GridItemSpan(columns) }) {
            SectionTitleRow(
                iconRes = R.drawable.ic_watching,
                title = stringResource(R.string.bottom_nav_history),
                topPadding = 0.dp,
            )
        }

        // Date titles take a full row and cards take one cell, so cards after a heading restart at
        // the first column.
        itemsIndexed(
            items = groupedItems,
            key = { _, item -> item.key },
            span = { _, item ->
                when(item) {
                    is HistoryListItem.DateTitle -> GridItemSpan(columns)
                    is HistoryListItem.AnimeItem -> GridItemSpan(1)
                }
            },
        ) { index, listItem ->
            when (listItem) {
                is HistoryListItem.DateTitle -> {
                    DateTitleItem(listItem.title)
                }
                is HistoryListItem.AnimeItem -> {
                    val animeItem = listItem.anime
                    HistoryCard(
                        anime = animeItem,
                        modifier = Modifier
                            .then(
                                if (index == focusIndex) {
                                    // Only one card at a time carries the requester.
                                    Modifier.focusRequester(requester)
                                } else {
                                    Modifier
                                }
                            )
                            .onFocusChanged {
                            if (it.isFocused) {
                                // Records the focused card's groupedItems index, which feeds
                                // focusIndex the next time focus enters the grid.
                                lastFocusedGroupedIndex.intValue = index
                            }
                        },
                        onClick = { handler.launchPlaybackDetailPage(animeItem) },
                        onLongPress = { deleteTarget.value = animeItem },
                    )
                }
            }.let { /* make sure all branches are handled*/ }
        }
    }

    // The grid state is handed to ScrollToLoadMore, and its callback sends LoadMore.
    tw.com.lanvotix.android.animad.ui.compose.util.ScrollToLoadMore(state) { handler.onEvent(HistoryUiEvent.LoadMore) }

    // While a target is set, the dialog shows that anime's title. Confirm sends DeleteRecord with
    // its animeSn and then closes. Cancel only closes.
    deleteTarget.value?.let { anime ->
        TvAlertDialog(
            title = stringResource(R.string.history_delete_record_dialog_title),
            text = stringResource(R.string.history_delete_record_dialog_message, anime.model.title),
            confirmText = stringResource(R.string.dialog_button_confirm),
            cancelText = stringResource(R.string.dialog_button_cancel),
            onConfirm = { // 刪除觀看記錄
                handler.onEvent(HistoryUiEvent.DeleteRecord(anime.model.meta.animeSn))
                deleteTarget.value = null
            },
            onCancel = {
                deleteTarget.value = null
            },
        )
    }
}

@Composable
private fun DateTitleItem(date: String, modifier: Modifier = Modifier) {
    // Adds extra space above a month heading inside the same grid cell.
    Spacer(Modifier.height(16.dp))
    SectionTitleText(
        text = date,
        modifier = modifier.fillMaxWidth(),
        fontSize = 18.sp,
        color = Color.White,
        fontWeight = FontWeight.Bold,
    )
}

@Composable
private fun EmptyHistoryScreen() {
    // Shown when logged in with an empty history list.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Color.BlackRust,
    ) { innerPadding ->
        // 資訊或空狀態
        EmptyContentInfoBox(
            key = ContentKey.EmptyHistory,
            modifier = Modifier.padding(innerPadding),
        )
    }
}

@Composable
private fun NoLoginScreen() {
    // Shown for the logged-out branch of TvHistoryScreen.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Color.BlackRust,
    ) { innerPadding ->
        // 提示訊息
        EmptyContentInfoBox(
            key = ContentKey.NoLoginHistory,
            modifier = Modifier.padding(innerPadding),
        )
    }
}

@Composable
private fun ScreenObserver(state: State<HistoryScreen>) {
    val handler = LocalUiEventHandler.current

    // The playback detail screen is overlaid only for the PlaybackDetailScreen state. Its back
    // action sends ToIdleScreen through the handler.
    when (val screen = state.value) {
        is HistoryScreen.PlaybackDetailScreen -> {
            TvPlaybackDetailScreen(
                anime = screen.item,
                onBackToHostScreen = { handler.toIdleScreen() },
            )
        }
        is HistoryScreen.None -> { /* no-op */ }
    }.let { /* make sure all branches are handled */ }
}

/**
 * 將連續的 HistoryAnime 按 YYYY-MM 分組，在每個月份的群組前插入 DateTitle。
 */
private fun groupByMonth(histories: List<Anime.HistoryAnime>): List<HistoryListItem> {
    // Headings are emitted only when the month differs from the previous entry, so the input order
    // decides the grouping. A month that reappears after another month gets a second heading. Each
    // watchDate must begin with the yyyy-MM part and have at least seven characters, because
    // substring runs outside the try.
    if (histories.isEmpty()) return emptyList()
    // Created per call and used only within it.
    val monthKeyFormat = java.text.SimpleDateFormat("yyyy-MM", Locale.TAIWAN)
    val result = mutableListOf<HistoryListItem>()
    var lastMonthKey = ""
    for (anime in histories) {
        val monthKey = anime.model.meta.watchDate.substring(0, 7) // "yyyy-MM"
        if (monthKey != lastMonthKey) {
            // 格式化為「YYYY年M月」中文格式
            val formattedDate = try {
                // Calendar MONTH is zero-based, hence the plus one. For example, "2024-01" gives
                // year 2024 and month 0, which becomes 2024年1月 without a leading zero.
                val date = monthKeyFormat.parse(monthKey)
                val cal = java.util.Calendar.getInstance(Locale.TAIWAN)
                cal.time = date!!
                "${cal.get(java.util.Calendar.YEAR)}年${cal.get(java.util.Calendar.MONTH) + 1}月"
            } catch (_: Exception) {
                // If parsing fails, the raw yyyy-MM key is used as the heading.
                monthKey
            }
            result.add(HistoryListItem.DateTitle(formattedDate))
            lastMonthKey = monthKey
        }
        result.add(HistoryListItem.AnimeItem(anime))
    }
    return result
}

@Composable
private fun TvHistoryScreenPreview() {
    // Both sample entries fall in the same month, so the preview shows one heading followed by two
    // cards.
    val fakeAnimes = listOf(
        Anime.HistoryAnime(
            HistoryAnimeUiModel(
                title = "葬送的芙莉蓮",
                imageUrl = "https://example.com/image.jpg",
                meta = HistoryAnimeMeta(
                    watchDate = "2024-01-01 20:00:00",
                    animeSn = 1,
                    episode = "8",
                    duration = 24,
                    breakpoint = Breakpoint(1200),
                ),
            ),
        ),
        Anime.HistoryAnime(
            HistoryAnimeUiModel(
                title = "SPY×FAMILY 間諜家家酒",
                imageUrl = "https://example.com/image.jpg",
                meta = HistoryAnimeMeta(
                    watchDate = "2024-01-02 21:00:00",
                    animeSn = 2,
                    episode = "12",
                    duration = 24,
                    breakpoint = Breakpoint(600),
                ),
            ),
        ),
    )
    // The flow already holds Success, so the preview skips the loading path.
    val state = HistoryUiState(
        screen = HistoryScreen.None,
        model = MutableStateFlow(RequestState.Success(TvHistoryScreenUiModel(fakeAnimes))),
    )
    val loginState = LoginUiState(
        loginState = LoginState.LoggedIn,
    )
    // Ignores every event, so clicks and long presses do nothing in the preview.
    val dummyUiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
        }
    }
    TvAppTheme {
        TvHistoryScreen(
            state = state,
            loginState = loginState,
            handler = dummyUiEventHandler,
        )
    }
}

@Composable
private fun NoLoginScreenPreview() {
    TvAppTheme {
        NoLoginScreen()
    }
}

@Composable
private fun EmptyHistoryScreenPreview() {
    TvAppTheme {
        EmptyHistoryScreen()
    }
}

private fun UiEventHandler.launchPlaybackDetailPage(anime: Anime.HistoryAnime) {
    // Used by card clicks to ask for the playback detail screen for that history entry.
    onEvent(HistoryUiEvent.LaunchPlaybackDetailScreen(anime))
}

private fun UiEventHandler.refreshScreen() {
    onEvent(HistoryUiEvent.RefreshScreen)
}

private fun UiEventHandler.toIdleScreen() {
    // Used by the detail screen's back action.
    onEvent(HistoryUiEvent.ToIdleScreen)
}
