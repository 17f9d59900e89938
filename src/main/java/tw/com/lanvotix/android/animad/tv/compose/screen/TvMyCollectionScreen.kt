/*
 * Renders the TV "my collection" page. Three public overloads step down from the view models to
 * their flows to plain state values, and the innermost one chooses between a logged-out screen and
 * the poster grid by login state. While logged in, the last successful list is kept across
 * reloads, and a loading overlay appears only after 150ms of loading. A content-ready signal fires
 * 200ms after loading has ended with no overlay showing. The grid remembers which poster last had
 * focus, resets to the top when the caller's focus key changes, and sends sort, load-more and
 * open-detail requests as events through a handler provided by a composition local.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCard
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toPosterAnime
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvMenuActionButton
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ShowLoading
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ScreenTitle
import tw.com.lanvotix.android.animad.tv.compose.di.collectionViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.util.LocalContentReadySignal
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.LocalUiEventHandler
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.MyCollectionUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.SubscribedAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.SubscribedAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvMyCollectionScreenUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.MyCollectionScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.MyCollectionUiState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMyCollectionViewModel
import tw.com.lanvotix.android.animad.ui.compose.util.ScrollToLoadMore

private const val Tag = "TvMyCollectionScreen"

/**
 * Grid 每行卡片數
 */
private const val animesPerRow = 6

/**
 * 收藏頁內容區邊距（上下左右 24dp）
 */
private val screenPadding = PaddingValues(24.dp)

/**
 * 未登入
 */
@Composable
private fun NoLoginScreen() {
    // Draws only the full-size background colour; no other content is placed for logged-out users.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Color.BlackRust,
        content = {
        }
    )
}

/**
 * 收藏列表內容，載入中時延遲顯示 loading
 */
@Composable
private fun ScreenContent(
    list: List<Anime.SubscribedAnime>,
    isLoading: Boolean,
    sortMode: Int,
    focusResetKey: Any = Unit,
) {
    // delay 150ms 才顯示 loading，快速載入時完全不閃爍
    var showLoadingDialog by remember { mutableStateOf(false) }
    // The effect restarts each time isLoading flips, so a load that ends within 150ms cancels the
    // delay before the flag is set and the overlay never appears; nothing here sets the flag back
    // to false.
    LaunchedEffect(isLoading) {
        if (isLoading) {
            delay(150.milliseconds)
            showLoadingDialog = true
        }
    }
    // 載入結束且未顯示 loading 時，延遲 200ms 再發出內容就緒訊號
    val contentReadySignal = LocalContentReadySignal.current
    // Keyed on both values, so the 200ms wait is cancelled and restarted whenever loading resumes
    // or the overlay appears. Example: a load that ends at 100ms never shows the overlay, so the
    // signal fires at 300ms; a 500ms load shows the overlay at 150ms, and the signal waits until
    // the overlay's dismissal clears the flag, then 200ms more. The signal can fire again after
    // each later load.
    LaunchedEffect(isLoading, showLoadingDialog) {
        if (!isLoading && !showLoadingDialog) {
            delay(200.milliseconds)
            contentReadySignal()
        }
    }
    // The grid is composed first and the overlay after it, so the overlay is drawn on top of the
    // posters.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Color.BlackRust,
        content = { innerPadding ->
            ShowContent(list, sortMode, focusResetKey)
        }
    )
    // autoDismiss turns true once loading has ended, and only onDismissed clears the flag; that
    // clearing is what lets the ready-signal effect above run.
    if (showLoadingDialog) {
        ShowLoading(
            autoDismiss = !isLoading,
            onDismissed = { showLoadingDialog = false },
        )
    }
}

@Composable
private fun EmptyCollectionScreen() {
    // Shown for an empty list; draws only the background colour.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Color.BlackRust,
        content = { innerPadding ->
        }
    )
}

// region - 作品項目

/**
 * 顯示內容
 */
@Composable
private fun ShowContent(
    list: List<Anime.SubscribedAnime>,
    sortMode: Int,
    focusResetKey: Any = Unit,
) {
    // Returning early also keeps the empty case out of coerceIn below, where lastIndex would be -1
    // and a maximum below the minimum makes coerceIn throw.
    if (list.isEmpty()) {
        EmptyCollectionScreen()
        return
    }

    val gridState = rememberLazyGridState()
    val columns = remember { animesPerRow }

    val mainActivity = LocalUiEventHandler.current

    // Saved across recreation so focus can return to the same poster; the clamp below handles a
    // shorter list, e.g. a saved 12 with 5 items becomes 4.
    var lastFocusedIndex by rememberSaveable { mutableIntStateOf(0) }
    val parentFocusRequester = remember { FocusRequester() }
    // Sanitize index against current list to prevent out-of-bounds crashes
    val safeFocusedIndex = lastFocusedIndex.coerceIn(0, list.lastIndex)

    // 記錄上次重置焦點時的 key
    var savedFocusResetKey by rememberSaveable {
        // Stored as a string so it can be saved; because it starts equal to the current key, the
        // effect below does nothing on first composition.
        mutableStateOf(focusResetKey.toString())
    }
    // Comparing against the saved key, instead of resetting on every launch, lets a restored
    // screen keep its position; only a key that differs from the saved one, such as a new user id,
    // resets focus to the first poster and scrolls back to the title.
    LaunchedEffect(focusResetKey) {
        val key = focusResetKey.toString()
        if (savedFocusResetKey != key) {
            lastFocusedIndex = 0
            gridState.scrollToItem(0)
            savedFocusResetKey = key
        }
    }

    // The enter rule sends focus coming into the grid to parentFocusRequester, which only the card
    // at safeFocusedIndex carries, so D-pad entry lands on the last focused poster rather than the
    // nearest one.
    LazyVerticalGrid(
        columns = GridCells.Fixed(count = columns),
        state = gridState,
        modifier = Modifier
            .fillMaxSize()
            .focusProperties { enter = { parentFocusRequester } },
        contentPadding = screenPadding,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The title is grid item 0, so the poster at list index i is grid item i + 1 and
        // scrollToItem(0) shows the title row; a span of columns makes it take the whole row of 6.
        item(
            key = "screenTitle",
            span = { GridItemSpan(columns) }, // 讓標題橫跨全行
        ) {
            TitleRow(sortMode = sortMode)
        }

        // Lazy grid keys must be unique, so each animeSn may appear only once in the list; keys
        // keep a poster's item state attached to it when sorting reorders the list.
        itemsIndexed(
            items = list,
            key = { _, item -> item.model.meta.animeSn },
        ) { index, _ ->
            subscribedAnimeItem(
                list = list,
                index = index,
                safeFocusedIndex = safeFocusedIndex,
                parentFocusRequester = parentFocusRequester,
                onUpdateFocusedIndex = { focused -> lastFocusedIndex = focused },
                uiEventHandler = mainActivity,
            )
        }
    }

    // 監聽滑動狀態，觸發補資料 (無限捲動)
    ScrollToLoadMore(gridState) {
        // The callback only emits LoadMore; fetching and appending happen wherever that event is
        // handled, and new items arrive through the list parameter.
        mainActivity.onEvent(MyCollectionUiEvent.LoadMore)
    }
}

@Composable
private fun TitleRow(sortMode: Int) {
    // Reads the handler that TvMyCollectionScreen provides through the composition local.
    val uiEventHandler = LocalUiEventHandler.current
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1f gives the title all leftover width, which pushes the sort buttons to the
        // right edge.
        ScreenTitle(
            title = stringResource(R.string.tv_navigation_title_favorite),
            modifier = Modifier.weight(1f),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Sort codes 0 and 1 are shared by the selected checks and the UpdateSort events; the
            // highlight moves only when the new sortMode comes back down as state.
            TvMenuActionButton(
                text = stringResource(R.string.action_sort_refresh_date),
                selected = sortMode == 0,
                onClick = {
                    uiEventHandler.onEvent(
                        MyCollectionUiEvent.UpdateSort(0)
                    )
                },
            )
            TvMenuActionButton(
                text = stringResource(R.string.action_sort_subscribe),
                selected = sortMode == 1,
                onClick = {
                    uiEventHandler.onEvent(
                        MyCollectionUiEvent.UpdateSort(1)
                    )
                },
            )
        }
    }
}

// endregion

// region - 畫面

@Composable
private fun ScreenObserver(screenState: State<MyCollectionScreen>) {
    // Composed after the grid, so the detail screen is drawn over the collection list instead of
    // replacing it.
    val uiEventHandler = LocalUiEventHandler.current
    val state = screenState.value
    when (state) {
        is MyCollectionScreen.PlaybackDetailScreen -> {
            // Going back sends ToIdleScreen, which is expected to bring the state back to None and
            // remove this layer.
            TvPlaybackDetailScreen(
                anime = state.item,
                onBackToHostScreen = {
                    uiEventHandler.toIdleScreen()
                }
            )
        }

        is MyCollectionScreen.None -> {
            // 這個頁面就是收藏列表。
            // 因為 PlaybackDetail 會蓋上去，所以 None 就不做任何事
        }
    }
}

private fun UiEventHandler.toIdleScreen() {
    onEvent(MyCollectionUiEvent.ToIdleScreen)
}

/**
 * One poster of the grid; only the card at safeFocusedIndex carries the requester that focus
 * entering the grid goes to.
 */
@Composable
private fun subscribedAnimeItem(
    list: List<Anime.SubscribedAnime>,
    index: Int,
    safeFocusedIndex: Int,
    parentFocusRequester: FocusRequester,
    onUpdateFocusedIndex: (Int) -> Unit,
    uiEventHandler: UiEventHandler,
) {
    // Only one card takes the shared requester, so it stays attached to a single node;
    // onFocusChanged records the index whenever this card or one of its children gains focus.
    PosterAnimeCard(
        anime = list[index].toPosterAnime(),
        modifier = Modifier
            .then(if (index == safeFocusedIndex) Modifier.focusRequester(parentFocusRequester) else Modifier)
            .onFocusChanged { if (it.hasFocus) onUpdateFocusedIndex(index) },
        size = DpSize(Dp.Unspecified, Dp.Unspecified),
        onClick = { anime -> uiEventHandler.launchPlaybackDetailPage(anime) },
    )
}

/**
 * Opening a poster only emits an event; the detail screen appears when screenState turns into
 * PlaybackDetailScreen.
 */
private fun UiEventHandler.launchPlaybackDetailPage(anime: Anime) {
    onEvent(MyCollectionUiEvent.LaunchPlaybackDetailScreen(anime))
}

// endregion

// region - TvMyCollectionScreen
// 與資料顯示相關所有處理
@Composable
fun TvMyCollectionScreen(
    loginState: LoginState,
    userId: String?,
    requestState: RequestState<TvMyCollectionScreenUiModel>,
    screenState: MyCollectionScreen,
    sortMode: Int,
    uiEventHandler: UiEventHandler,
) {
    // Nested composables such as TitleRow and ScreenObserver reach the handler through this
    // provider instead of parameters.
    CompositionLocalProvider(
        LocalUiEventHandler provides uiEventHandler,
    ) {
        // Capture latest handler without restarting the LaunchedEffect.
        val latestUiEventHandler = rememberUpdatedState(uiEventHandler)

        // Passed as the state object itself, not its value, so observeLoginState can read and
        // change one flag that lasts across restarts of the effect below.
        val isFirstLaunch = remember {
            mutableStateOf(true)
        }
        // 視需求檢查登入狀態
        LaunchedEffect(
            key1 = loginState,
            key2 = userId,
        ) {
            // The effect restarts when loginState or userId changes; the handler is passed as
            // updated State so a new handler is used without restarting it.
            observeLoginState(
                loginState = loginState,
                isFirstLoginStateObservation = isFirstLaunch,
                currentUiEventHandler = latestUiEventHandler,
            )
        }

        when (loginState) {
            LoginState.LoggedIn -> {
                // Remembered only in the logged-in branch and overwritten only on Success, so a
                // reload keeps showing the previous posters under the overlay. Example: Success
                // with 10 items followed by Loading still shows 10. Before the first Success the
                // list is empty and the empty screen shows.
                val latestListState = remember { mutableStateOf<List<Anime.SubscribedAnime>>(emptyList()) }
                val isLoading = requestState is RequestState.Loading
                if (requestState is RequestState.Success) {
                    latestListState.value = requestState.value.animes
                }

                // The pair changes only with the user id while in this branch, and that change is
                // what resets grid focus and scroll.
                ScreenContent(
                    list = latestListState.value,
                    isLoading = isLoading,
                    sortMode = sortMode,
                    focusResetKey = loginState to userId,
                )

                // 對應 Screen 視需求顯示畫面
                val latestUiScreen = rememberUpdatedState(screenState)
                ScreenObserver(latestUiScreen)
            }

            LoginState.LoggedOut -> {
                NoLoginScreen()
            }
        }
    }
}
// endregion

// region - 與 ViewModel 結合
@Composable
fun TvMyCollectionScreen(
    uiState: MyCollectionUiState,
    loginUiState: LoginUiState,
    uiEventHandler: UiEventHandler,
) {
    // Shows the loading state until the model flow emits its first value.
    val model = uiState.model.collectAsStateWithLifecycle(RequestState.Loading)
    TvMyCollectionScreen(
        loginState = loginUiState.loginState,
        userId = loginUiState.userId,
        requestState = model.value,
        screenState = uiState.screen,
        sortMode = uiState.sortMode,
        uiEventHandler = uiEventHandler,
    )
}

/**
 * Default view models come from the di helpers; both UI states are collected with the lifecycle
 * and passed down as plain values.
 */
@Composable
fun TvMyCollectionScreen(
    collectionViewModel: TvMyCollectionViewModel = collectionViewModel(),
    loginViewModel: TvLoginViewModel = loginViewModel(),
) {
    // 當作路由的 composable 由上向下呼叫
    // route 的呼叫者 state* 觸發 recomposition 傳遞到這
    val uiState = collectionViewModel.uiState.collectAsStateWithLifecycle()
    val loginState = loginViewModel.uiState.collectAsStateWithLifecycle()
    TvMyCollectionScreen(
        uiState = uiState.value,
        loginUiState = loginState.value,
        uiEventHandler = collectionViewModel.uiEventHandler,
    )
}
// endregion

// region - Preview

@Preview(
    name = "TV My Collection Logged In",
    showBackground = true,
    backgroundColor = 0xFF030303,
    widthDp = 1280,
    heightDp = 720,
)
@Composable
private fun TvMyCollectionScreenLoggedInPreview() {
    // Two entries with distinct animeSn values, as the grid keys require.
    val previewList = listOf(
        Anime.SubscribedAnime(
            model = SubscribedAnimeUiModel(
                title = "葬送的芙莉蓮",
                imageUrl = "https://example.com/image.jpg",
                meta = SubscribedAnimeMeta(
                    animeSn = 1,
                    score = 9.9f,
                ),
            ),
        ),
        Anime.SubscribedAnime(
            model = SubscribedAnimeUiModel(
                title = "SPY×FAMILY 間諜家家酒",
                imageUrl = "https://example.com/image.jpg",
                meta = SubscribedAnimeMeta(
                    animeSn = 2,
                    score = 9.5f,
                ),
            ),
        ),
    )
    TvAppTheme {
        TvMyCollectionScreen(
            loginState = LoginState.LoggedIn,
            userId = "previewUser",
            requestState = RequestState.Success(
                TvMyCollectionScreenUiModel(animes = previewList),
            ),
            screenState = MyCollectionScreen.None,
            sortMode = 0,
            uiEventHandler = object : UiEventHandler {
                // A no-op handler, so sort, open and load-more events do nothing in the preview.
                override fun onEvent(event: UiEvent) {
                }
            },
        )
    }
}

@Preview(
    name = "TV My Collection Logged Out",
    showBackground = true,
    backgroundColor = 0xFF030303,
    widthDp = 1280,
    heightDp = 720,
)
@Composable
private fun TvMyCollectionScreenLoggedOutPreview() {
    TvAppTheme {
        // With LoggedOut, requestState and screenState are never read, so the preview shows only
        // the empty background.
        TvMyCollectionScreen(
            loginState = LoginState.LoggedOut,
            userId = "",
            requestState = RequestState.Loading,
            screenState = MyCollectionScreen.None,
            sortMode = 0,
            uiEventHandler = object : UiEventHandler {
                override fun onEvent(event: UiEvent) {
                }
            },
        )
    }
}

@Preview
@Composable
private fun EmptyCollectionScreenPreview() {
    // The empty screen alone, outside the login and loading logic.
    TvAppTheme {
        EmptyCollectionScreen()
    }
}

// endregion
