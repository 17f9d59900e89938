/*
 * Shows a TV grid of scored anime with a title row, category-filter and sort buttons. The first
 * overload collects list and login state from two view models and reports login changes as a
 * refresh event. It then hands the state and event handler to a shell that provides the handler
 * through LocalUiEventHandler. UiStateObserver turns the request-state flow into a list and
 * loading flag for ScreenContent. ScreenObserver overlays the filter or playback-detail screen
 * selected by uiState.screen. Card clicks, button presses, dismissals and scroll-to-end all become
 * AnimeListUiEvent values sent through that one handler, so the screen only reflects state it does
 * not change itself.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCard
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvMenuActionButton
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ScreenTitle
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ShowLoading
import tw.com.lanvotix.android.animad.tv.compose.di.animeListViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.util.LocalContentReadySignal
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.LocalUiEventHandler
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.AnimeListUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toPosterAnime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ScoredAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvAllAnimeScreenUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.AnimeListScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.AnimeListUiState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvAnimeListViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.ui.compose.util.ScrollToLoadMore

/**
 * 動漫列表頁面入口：收集列表與登入狀態，登入狀態改變時通知列表重新整理。
 */
@Composable
fun TvAnimeListScreen(
    viewModel: TvAnimeListViewModel = animeListViewModel(),
    loginViewModel: TvLoginViewModel = loginViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val loginUiState by loginViewModel.uiState.collectAsStateWithLifecycle()
    val uiEventHandler = viewModel.uiEventHandler
    val loginState = loginUiState.loginState
    val userId = loginUiState.userId
    // rememberUpdatedState lets the effect below call the newest handler without restarting when
    // only the handler instance changes.
    val currentUiEventHandler by rememberUpdatedState(uiEventHandler)

    // Keyed on both values, so switching accounts while staying logged in still refreshes. It also
    // runs on first composition, so the list learns the initial login status. The boolean is true
    // only for LoginState.LoggedIn; every other state reports false.
    LaunchedEffect(loginState, userId) {
        currentUiEventHandler.onEvent(
            AnimeListUiEvent.RefreshLoginState(loginState == LoginState.LoggedIn, userId),
        )
    }

    TvAnimeListScreen(
        uiState = uiState,
        uiEventHandler = uiEventHandler,
    )
}

/**
 * 外層殼：提供 UiEventHandler 給整棵子樹，並執行狀態觀察。
 */
@Composable
fun TvAnimeListScreen(
    uiState: AnimeListUiState,
    uiEventHandler: UiEventHandler,
) {
    // Descendants read the handler from LocalUiEventHandler.current instead of taking it as a
    // parameter, so ScreenObserver, ShowContent and TitleRow only work inside this provider.
    CompositionLocalProvider(LocalUiEventHandler provides uiEventHandler) {
        UiStateObserver(uiState = uiState)
    }
}

/**
 * UI 狀態監聽層：訂閱列表資料，並渲染內容與子畫面。
 */
@Composable
private fun UiStateObserver(uiState: AnimeListUiState) {
    // Loading is the initial value until the flow emits, so the first frame is treated as loading.
    val animeListResult by uiState.model.collectAsStateWithLifecycle(RequestState.Loading)

    // Any state other than Success yields an empty list, while isLoading is true only for Loading.
    // A non-Success, non-Loading result therefore shows an empty grid without the overlay.
    ScreenContent(
        list = (animeListResult as? RequestState.Success)?.value?.animes ?: emptyList(),
        selectedTagModel = uiState.tag,
        isLoading = animeListResult is RequestState.Loading,
        sortMode = uiState.sortMode,
    )

    // The values are passed as State holders, so ScreenObserver reads their current value itself
    // when it composes.
    ScreenObserver(
        screen = rememberUpdatedState(uiState.screen),
        selectedTagModel = rememberUpdatedState(uiState.tag),
    )
}

/**
 * Preview：使用不處理事件的 handler。
 */
@Composable
private fun TvAnimeListScreenPreview() {
    // A fixed one-shot Success flow with screen None, so no sub-screen is drawn. The "全部" tag
    // leaves the filter button unselected.
    val preview = AnimeListUiState(
        screen = AnimeListScreen.None,
        model = flowOf(
            RequestState.Success(
                value = TvAllAnimeScreenUiModel(
                    listOf(
                        Anime.ScoredAnime(ScoredAnimeUiModel(
                            title = "葬送的芙莉蓮",
                            imageUrl = "https://example.com/image.jpg",
                            meta = ScoredAnimeMeta(
                                videoSn = 1,
                                dateInfo = "2023/09/29",
                                totalEpisode = 28,
                                score = 9.9f,
                            ),
                        )),
                        Anime.ScoredAnime(ScoredAnimeUiModel(
                            title = "SPY×FAMILY 間諜家家酒",
                            imageUrl = "https://example.com/image.jpg",
                            meta = ScoredAnimeMeta(
                                videoSn = 2,
                                dateInfo = "2023/10/07",
                                totalEpisode = 12,
                                score = 9.5f,
                            ),
                        )),
                    )
                )
            )
        ),
        tag = TagModel(label = "全部"),
    )

    TvAppTheme {
        TvAnimeListScreen(
            uiState = preview,
            uiEventHandler = object : UiEventHandler {
                // Events are discarded, so clicks in the preview change nothing.
                override fun onEvent(event: UiEvent) = Unit
            },
        )
    }
}

/**
 * 渲染畫面內容容器，並控制載入遮罩與內容就緒信號。
 */
@Composable
private fun ScreenContent(
    list: List<Anime.ScoredAnime>,
    selectedTagModel: TagModel,
    isLoading: Boolean,
    sortMode: Int,
) {
    // Consumed by the LaunchedEffect(list) in ShowContent, which clears it after a single use.
    val shouldFilterCardRequestFocus = remember { mutableStateOf(false) }
    // Kept apart from isLoading so the overlay can outlive the load and close itself through
    // onDismissed.
    val showLoadingDialog = remember { mutableStateOf(false) }

    // 載入中持續 150ms 後才顯示載入遮罩
    LaunchedEffect(isLoading) {
        if (isLoading) {
            // If isLoading turns false within 150 ms, the key change cancels this effect before
            // the flag is set. For example, a 100 ms load shows no overlay, while a 400 ms load
            // shows it from 150 ms onward.
            delay(150.milliseconds)
            showLoadingDialog.value = true
        }
    }

    // 未在載入且遮罩已關閉時，延遲 150ms 後發出內容就緒信號
    val contentReadySignal = LocalContentReadySignal.current
    // Once the overlay is showing, the signal waits until onDismissed clears the flag and then
    // another 150 ms. A change to either key during the delay cancels the pending call. The signal
    // can fire again after each later load.
    LaunchedEffect(isLoading, showLoadingDialog.value) {
        if (!isLoading && !showLoadingDialog.value) {
            delay(150.milliseconds)
            contentReadySignal.invoke()
        }
    }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Color.BlackRust,
    ) { _ ->
        ShowContent(list, selectedTagModel, shouldFilterCardRequestFocus, sortMode)
    }
    // 載入遮罩：載入結束後隱藏，結束時由 onFinished 關閉
    if (showLoadingDialog.value) {
        // autoDismiss turns true when loading ends, letting ShowLoading finish and call
        // onDismissed. That clears the flag and removes the overlay.
        ShowLoading(
            autoDismiss = !isLoading,
            onDismissed = { showLoadingDialog.value = false },
        )
    }
}

/**
 * 螢幕狀態監聽層：根據目前的螢幕狀態顯示對應子畫面。
 */
@Composable
private fun ScreenObserver(
    screen: State<AnimeListScreen>,
    selectedTagModel: State<TagModel>,
) {
    val uiEventHandler = LocalUiEventHandler.current
    when (val currentScreen = screen.value) {
        is AnimeListScreen.CategoryScreen -> {
            // The "全部" label becomes null, so the filter screen opens with no preselected tag.
            val tagModel = selectedTagModel.value.takeIf { it.label != "全部" }
            TvAnimeFilterScreen(
                tag = tagModel,
                onDismissRequest = { uiEventHandler.hideCategoryScreen() },
                onTagSelected = { type, tagModel ->
                    // 0：標籤、1：分類、2：對象
                    when (type) {
                        // A type outside 0 to 2 sends no filter event, but the category screen is
                        // still hidden below.
                        0 -> uiEventHandler.filterAnimeByTag(tagModel)
                        1 -> uiEventHandler.filterAnimeByCategory(tagModel)
                        2 -> uiEventHandler.filterAnimeByTarget(tagModel)
                    }
                    uiEventHandler.hideCategoryScreen()
                },
            )
        }
        is AnimeListScreen.PlaybackDetailScreen -> {
            // Back sends ToIdleScreen, the same event used to close the category screen.
            TvPlaybackDetailScreen(
                anime = currentScreen.item,
                onBackToHostScreen = { uiEventHandler.toIdleScreen() },
            )
        }
        AnimeListScreen.None -> {}
    }
}

/**
 * The three filter helpers differ only in event type, which tells the view model which filter
 * dimension the same TagModel belongs to.
 */
private fun UiEventHandler.filterAnimeByTag(tagModel: TagModel) {
    onEvent(AnimeListUiEvent.FilterAnimeByTag(tag = tagModel))
}

private fun UiEventHandler.filterAnimeByCategory(tagModel: TagModel) {
    onEvent(AnimeListUiEvent.FilterAnimeByCategory(tag = tagModel))
}

private fun UiEventHandler.filterAnimeByTarget(tagModel: TagModel) {
    onEvent(AnimeListUiEvent.FilterAnimeByTarget(tag = tagModel))
}

/** 隱藏分類選單（回到閒置畫面） */
private fun UiEventHandler.hideCategoryScreen() {
    // Closing the filter screen has no event of its own; it reuses ToIdleScreen.
    toIdleScreen()
}

/** 開啟播放詳情頁面 */
private fun UiEventHandler.launchPlaybackDetailPage(anime: Anime) {
    onEvent(AnimeListUiEvent.LaunchPlaybackDetailScreen(item = anime))
}

/** 發送顯示分類選單事件 */
private fun UiEventHandler.showCategoryScreen() {
    onEvent(AnimeListUiEvent.ShowCategoryScreen)
}

/** 回到閒置畫面 */
private fun UiEventHandler.toIdleScreen() {
    onEvent(AnimeListUiEvent.ToIdleScreen)
}

/** 畫面標籤（目前未使用） */
private val Tag = "TvAnimeListScreen"

/** 動畫網格的欄數 */
private const val animesPerRow = 6

/** 網格內容四周的 Padding */
private val screenPadding = PaddingValues(24.dp)

/**
 * 主內容區：標題列與動畫網格，處理焦點恢復與捲動載入更多。
 */
@Composable
private fun ShowContent(
    list: List<Anime.ScoredAnime>,
    selectedTagModel: TagModel,
    shouldFilterCardRequestFocus: MutableState<Boolean>,
    sortMode: Int,
) {
    val gridState = rememberLazyGridState()
    val animesPerRow = remember { animesPerRow }

    val animeFilterFocusRequester = remember { FocusRequester() }

    val uiEventHandler = LocalUiEventHandler.current

    /** 記住最後聚焦的 item 索引 */
    val lastFocusedIndex = rememberSaveable { mutableIntStateOf(0) }

    /** focusRestorer 只需要一個，指向上次聚焦的 item */
    val focusRestorer = remember { FocusRequester() }

    /**
     * 應綁定 focusRestorer 的 item 索引
     * - 列表為空時為 0
     * - 否則為 lastFocusedIndex（限制在有效範圍內）
     */
    val targetIndex = if (list.isEmpty()) {
        0
    } else {
        // coerceIn keeps the saved index valid after the list shrinks, e.g. a saved 40 with 12
        // items becomes 11. The empty case is handled above because coerceIn(0, -1) would throw
        // IllegalArgumentException.
        lastFocusedIndex.intValue.coerceIn(0, list.lastIndex)
    }

    // Each card's key joins videoSn with the item's hashCode, so two entries sharing a videoSn
    // still get distinct keys as long as their hash codes differ.
    LazyVerticalGrid(
        columns = GridCells.Fixed(animesPerRow),
        modifier = Modifier
            .fillMaxSize()
            // 焦點進入網格時交給上次聚焦的 item
            .focusProperties { enter = { focusRestorer } },
        state = gridState,
        contentPadding = screenPadding,
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // A fixed key keeps the title row's identity stable. Spanning every column puts the first
        // card on the next row.
        item(
            key = "screenTitle",
            span = { GridItemSpan(animesPerRow) },
        ) {
            TitleRow(selectedTagModel, sortMode)
        }

        // 內容區：動畫網格
        itemsIndexed(
            items = list,
            key = { _, item -> "${item.model.meta.videoSn}_${item.hashCode()}" },
            contentType = { _, _ -> "contentType" },
        ) { index, item ->
            val posterAnime = item.toPosterAnime()

            // Only the card at targetIndex carries focusRestorer, so the grid's enter rule lands
            // on it. Every card records its own index when it gains focus, and rememberSaveable
            // keeps that index across recreation.
            val cardModifier = Modifier
                // 只有 targetIndex 的 item 掛 focusRestorer
                .then(if (index == targetIndex) Modifier.focusRequester(focusRestorer) else Modifier)
                .onFocusChanged { focusState ->
                    if (focusState.hasFocus) lastFocusedIndex.intValue = index
                }

            // The click sends LaunchPlaybackDetailScreen. The detail screen appears only once the
            // view model sets uiState.screen to PlaybackDetailScreen.
            PosterAnimeCard(
                anime = posterAnime,
                modifier = cardModifier,
                size = DpSize(Dp.Unspecified, Dp.Unspecified),
                onClick = { anime -> uiEventHandler.launchPlaybackDetailPage(anime) },
            )
        }
    }

    // When to load more is decided by ScrollToLoadMore from gridState; this screen only turns its
    // callback into a LoadMore event.
    ScrollToLoadMore(gridState) {
        uiEventHandler.onEvent(AnimeListUiEvent.LoadMore)
    }

    // 列表更新時，若有標記則讓篩選卡片請求焦點
    LaunchedEffect(list) {
        // Runs on each new list instance. The flag is reset before focusing, so later list updates
        // do not move focus again.
        if (shouldFilterCardRequestFocus.value) {
            shouldFilterCardRequestFocus.value = false
            animeFilterFocusRequester.requestFocus()
        }
    }
}

/**
 * 動畫列表標題列：標題、分類篩選按鈕與排序按鈕。
 */
@Composable
private fun TitleRow(selectedTagModel: TagModel, sortMode: Int) {
    val uiEventHandler = LocalUiEventHandler.current
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all leftover width, pushing the buttons to the row's end.
        ScreenTitle(
            title = stringResource(R.string.tv_navigation_title_all),
            modifier = Modifier.weight(1f),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // With a specific tag, its label is appended; a tag labelled Action gives
            // "分類篩選：Action".
            val categoryLabel = if (selectedTagModel.label == "全部") "分類篩選" else "分類篩選：${selectedTagModel.label}"
            // The third argument marks the button as selected whenever a tag other than "全部" is
            // active.
            TvMenuActionButton(
                categoryLabel,
                R.drawable.ic_category_search_16,
                selectedTagModel.label != "全部",
                onClick = { uiEventHandler.onEvent(AnimeListUiEvent.ShowCategoryScreen) },
            )
            // Each sort button is selected only when sortMode equals the code it sends, so at most
            // one is highlighted and none for any other value.
            TvMenuActionButton(
                text = stringResource(R.string.action_sort_upload_date),
                selected = sortMode == 4,
                onClick = { uiEventHandler.onEvent(AnimeListUiEvent.UpdateSort(4)) },
            )
            TvMenuActionButton(
                text = stringResource(R.string.action_sort_publish_date),
                selected = sortMode == 1,
                onClick = { uiEventHandler.onEvent(AnimeListUiEvent.UpdateSort(1)) },
            )
            TvMenuActionButton(
                text = stringResource(R.string.action_sort_popularity_monthly),
                selected = sortMode == 2,
                onClick = { uiEventHandler.onEvent(AnimeListUiEvent.UpdateSort(2)) },
            )
        }
    }
}
