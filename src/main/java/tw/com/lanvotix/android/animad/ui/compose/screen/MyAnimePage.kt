/*
 * Shows the user's scored anime list as a pull-to-refresh staggered grid inside a view-based
 * activity. MyAnimePage provides the view model's event handler through LocalUiEventHandler, and
 * the nested composables send clicks, subscribe toggles, load-more requests and scroll-to-top
 * completion back through handler.onEvent. UiStateObserver collects the RequestState flow, keeps
 * the last Success model, and chooses between the grid, an empty placeholder and a fading loading
 * overlay. Pull-to-refresh sets a local flag and posts a global refresh event on EventBus, and the
 * indicator's callback clears that flag. A scroll-to-top request scrolls the grid, animates the
 * surrounding app bar and bottom navigation back into place, and reports completion once the grid
 * rests at the top.
 */
package tw.com.lanvotix.android.animad.ui.compose.screen

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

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
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.google.android.material.appbar.AppBarLayout

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

import org.greenrobot.eventbus.EventBus

import tw.com.lanvotix.android.animad.AnimadActivity
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.constant.config.ptr.PtrConfig
import tw.com.lanvotix.android.animad.constant.config.screen.MyAnimeConfig
import tw.com.lanvotix.android.animad.event.handler.LocalUiEventHandler
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.screen.MyAnimeUiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.Anime
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.screen.MyAnimeScreenUiModel
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState
import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeUiState
import tw.com.lanvotix.android.animad.ui.compose.component.card.ScoredPosterCard
import tw.com.lanvotix.android.animad.ui.compose.component.widget.EmptyContent
import tw.com.lanvotix.android.animad.ui.compose.component.widget.PullToRefreshIndicator
import tw.com.lanvotix.android.animad.ui.compose.di.myAnimeViewModel
import tw.com.lanvotix.android.animad.ui.compose.util.ScrollToLoadMore
import tw.com.lanvotix.android.animad.ui.theme.style.MyAnimeListStyle
import tw.com.lanvotix.android.animad.viewModel.MyAnimeViewModel

/**
 * MyAnimePage - 我的清單主內容
 */
@Composable
fun MyAnimePage(
    model: MyAnimeViewModel = myAnimeViewModel()
) {

    // The handler must be provided above MyAnimePageContent because ScreenContent, ShowContent and
    // UiStateObserver all read LocalUiEventHandler.current to dispatch their events.
    CompositionLocalProvider(
        LocalUiEventHandler provides model.uiEventHandler
    ) {
        MyAnimePageContent(model = model)
    }
}

/**
 * MyAnimePage 內容
 */
@Composable
private fun MyAnimePageContent(
    model: MyAnimeViewModel,
) {
    // Forwards the grid's nested scroll deltas to the enclosing view hierarchy, so a
    // CoordinatorLayout parent can collapse or expand its app bar while Compose content scrolls.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()
    // One PullToRefreshState is shared by the indicator below and the pullToRefresh modifier built
    // in UiStateObserver, so dragging the content is what drives the indicator.
    val state = rememberPullToRefreshState()

    // The background and nested scroll apply to the whole column, indicator included, not only to
    // the grid.
    Column(
        modifier = Modifier
            .background(MyAnimeListStyle.color)
            .nestedScroll(nestedScrollConnection),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 下拉更新狀態
        val pullToRefresh = remember { mutableStateOf(false) }

        // 下拉重新整理
        PullToRefreshIndicator(
            state,
            Modifier.fillMaxWidth(),
            pullToRefresh.value
        ) {
            // The indicator calls this to reset the flag that onRefreshRequested set to true; no
            // other code here sets it back to false.
            hideRefreshIndicator(pullToRefresh)
        }

        // Collection pauses while the lifecycle is below STARTED, so state emitted in the
        // background is picked up on return.
        val uiState by model.uiState.collectAsStateWithLifecycle()

        // 處理 UI 事件
        UiStateObserver(
            uiState = uiState,
            pullToRefreshState = state,
            onRefresh = { onRefreshRequested(pullToRefresh) }
        )
    }
}

/**
 * 螢幕內容
 *
 * Staggered Grid 瀑布流版面
 */
@Composable
private fun ScreenContent(
    listState: LazyStaggeredGridState,
    model: MyAnimeScreenUiModel,
    modifier: Modifier = Modifier
) {
    // Read during composition because onLoadMoreRequested is a plain function and cannot read a
    // CompositionLocal itself.
    val handler = LocalUiEventHandler.current

    // 顯示內容
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = Color.Transparent
    ) { _ ->
        val animes: List<Anime.ScoredAnime> = model.animes

        // The Scaffold's inner padding is ignored; all spacing comes from the grid's own
        // contentPadding.
        ShowContent(
            listState = listState,
            list = animes,
        )
    }

    // ========================================================================
    // 載入更多資料
    // ========================================================================
    ScrollToLoadMore(listState) {
        // Each time ScrollToLoadMore triggers, a LoadMoreData event goes to the view model's
        // handler.
        onLoadMoreRequested(handler)
    }
}

/**
 * 顯示內容（Staggered Grid）
 */
@Composable
private fun ShowContent(
    listState: LazyStaggeredGridState,
    list: List<Anime.ScoredAnime>,
    modifier: Modifier = Modifier
) {
    // Context and handler are captured here because the click lambdas run outside composition,
    // where CompositionLocals are not readable.
    val context = LocalContext.current
    val handler = LocalUiEventHandler.current
    // The same value is used for outer padding, vertical spacing and horizontal spacing, so the
    // gap around and between cards is equal.
    val padding = MyAnimeListStyle.itemPadding

    // 海報點擊
    val onItemClick: (ScoredAnimeUiModel) -> Unit = { model ->
        onPosterClicked(handler, context, model)
    }

    // 訂閱切換
    val onItemSubscribeToggle: (ScoredAnimeUiModel) -> Unit = { model ->
        onSubscribeToggled(handler, model)
    }

    // Staggered Grid Layout
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(MyAnimeConfig.Paging.SpanCount),
        state = listState,
        modifier = modifier.fillMaxSize(), // 填滿整個畫面
        contentPadding = PaddingValues(padding),
        verticalItemSpacing = padding,
        horizontalArrangement = Arrangement.spacedBy(padding)
    ) {
        gridItems(
            list = list,
            onItemClick = onItemClick,
            onItemSubscribeToggle = onItemSubscribeToggle
        )
    }
}

/**
 * Grid Items 擴充函數
 */
private fun LazyStaggeredGridScope.gridItems(
    list: List<Anime.ScoredAnime>,
    onItemClick: (ScoredAnimeUiModel) -> Unit,
    onItemSubscribeToggle: (ScoredAnimeUiModel) -> Unit
) {
    // Keys combine animeSn and the item's hashCode; for example animeSn 123 with hashCode 456
    // gives "123_456". Lazy layouts require unique keys, so the list must not hold two items with
    // the same animeSn and hashCode; an item whose hashCode changes is treated as a new item. The
    // constant contentType lets all cards share one reuse pool.
    items(
        count = list.size,
        key = { index -> getScoredAnimeKey(list[index]) },
        contentType = { _ -> "scored_poster_card" }
    ) { index ->
        val originalAnime = list[index]

        // Only the inner ScoredAnimeUiModel reaches the card, and both callbacks receive that
        // model back.
        ScoredPosterCard(
            originalAnime.model,
            onItemClick,
            onItemSubscribeToggle
        )
    }
}

/**
 * 生成項目的 key
 */
private fun getScoredAnimeKey(originalAnime: Anime.ScoredAnime): Any {
    // animeSn 加上 hashCode 組成 key
    return "${originalAnime.model.meta.animeSn}_${originalAnime.hashCode()}"
}

/**
 * 處理海報點擊
 */
private fun onPosterClicked(handler: UiEventHandler, context: Context, model: ScoredAnimeUiModel) {
    // The playback event carries the context plus the videoSn and animeSn from the model's meta;
    // the analytics event is logged after dispatch, on every click.
    val request = MyAnimeUiEvent.LaunchPlaybackScreen(context, model.meta.videoSn, model.meta.animeSn)
    handler.onEvent(request)
    Analytics.logEvent("點擊所有動畫卡片", "所有動畫頁")
}

/**
 * 處理訂閱切換
 */
private fun onSubscribeToggled(handler: UiEventHandler, model: ScoredAnimeUiModel) {
    // The whole model is sent so the handler can read whatever subscription fields it needs.
    val request = MyAnimeUiEvent.OnSubscribeToggled(model)
    handler.onEvent(request)
}

/**
 * 滾動到底部時載入更多
 */
private fun onLoadMoreRequested(handler: UiEventHandler) {
    // LoadMoreData carries no payload, so repeated triggers send identical events.
    val request = MyAnimeUiEvent.LoadMoreData
    handler.onEvent(request)
}

/**
 * 處理 UI 狀態更新
 *
 * - 使用 RequestState 管理：Loading/Success/Error
 * - 在 Success 後隱藏載入畫面並顯示內容
 */
@Composable
private fun UiStateObserver(
    uiState: MyAnimeUiState,
    pullToRefreshState: PullToRefreshState,
    onRefresh: () -> Unit
) {
    // ========================================================================
    // Compose 狀態管理
    // ========================================================================
    val listState = rememberLazyStaggeredGridState()
    
    // ========================================================================
    // 數據
    // ========================================================================
    val handler = LocalUiEventHandler.current
    // Despite its name this is the hosting View; its rootView is used to reach views outside
    // Compose.
    val activity = LocalView.current

    // ========================================================================
    // 滾動到頂部事件
    // ========================================================================
    LaunchedEffect(uiState.scrollToTop) {
        // The effect restarts whenever scrollToTop changes, and a false value does nothing. When
        // true, it starts the animations and then suspends until the grid reports index 0 at
        // offset 0 before sending ScrollToTop(End). If the key changes first, the coroutine is
        // cancelled and End is not sent.
        if (!uiState.scrollToTop) {
            return@LaunchedEffect
        }

        // 滾動
        listState.scrollToItem(0, 0)

        // Header 狀態
        val appBarLayout = activity.rootView.findViewById<View>(R.id.app_bar_layout)
        // Lookups may return null when the layout lacks these ids, so every later step uses safe
        // calls and quietly skips the missing view. The translation is applied to the parent of
        // bottom_navigation, not to the navigation view itself.
        val bottomNavigation = activity.rootView.findViewById<View>(R.id.bottom_navigation)
        val bottomNavigationParent = bottomNavigation?.parent as? View
        val topBarLayoutParams = appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams
        val topBarBehavior = topBarLayoutParams?.behavior as? AppBarLayout.Behavior
        // Without an AppBarLayout.Behavior the offset defaults to 0, which skips the header
        // animation below.
        val headerOffsetNow = topBarBehavior?.topAndBottomOffset ?: 0
        // 負值視為 0
        val bottomNavigationOffsetNow = (bottomNavigationParent?.translationY ?: 0f).takeIf { it >= 0f } ?: 0f

        // AppBar 位移以回彈動畫歸零
        if (topBarBehavior != null && headerOffsetNow != 0) {
            // With an offset of -120, the value animates from -120 to 0 over 500 ms; the overshoot
            // tension of 1.2 carries it briefly past 0 before it settles.
            ValueAnimator.ofInt(headerOffsetNow, 0).apply {
                // 動畫設定
                duration = 500L
                interpolator = OvershootInterpolator(1.2F)

                // 動畫更新方案
                addUpdateListener {
                    // The cast to Int holds because the animator was created with ofInt.
                    topBarBehavior.setTopAndBottomOffset(this.animatedValue as Int)
                }

                // The animator runs on its own; the effect does not wait for it, only for the grid
                // to reach the top.
                start()
            }
        }

        // bottomNavigation 先固定於目前位置
        bottomNavigationParent?.translationY = bottomNavigationOffsetNow

        // bottomNavigation 緩動動畫回到位置
        bottomNavigationParent?.animate()
            ?.translationY(0F)
            ?.setDuration(500L)
            ?.setInterpolator(DecelerateInterpolator(4F))
            ?.start()

        // 等待直到滾動到頂部
        snapshotFlow { listState.isListAtTop() }
            .filter { isAtTop -> isAtTop }
            .first()

        // 觸發滾動完成事件
        handler.onEvent(
            MyAnimeUiEvent.ScrollToTop(
                ScrollToTopState.End
            )
        )
    }

    // ========================================================================
    // 狀態
    // ========================================================================
    // 內容是否可顯示（Success 後為 true）
    var contentVisible by remember { mutableStateOf(false) }

    // UI 模型
    var uiModel by remember { mutableStateOf<MyAnimeScreenUiModel?>(null) }

    // ========================================================================
    // 顯示內容判斷 + .updateUi
    // ========================================================================
    val model by uiState.model.collectAsStateWithLifecycle(initialValue = RequestState.Loading)

    // 處理不同狀態
    when(val state = model) {
        is RequestState.Success -> {
            // This runs during composition on every Success. contentVisible is never reset to
            // false, so the overlay shows only until the first Success, and later Loading or Error
            // states keep the last model on screen.
            contentVisible = true
            uiModel = state.value
        }
        else -> Unit
    }
    // ========================================================================

    // 下拉重新整理回調
    val pullRefreshModifier = Modifier.pullToRefresh(
        state = pullToRefreshState,
        isRefreshing = false,
        onRefresh = onRefresh,
        enabled = true,
        threshold = PtrConfig.TriggerDistance,
    )

    // ========================================================================
    // UI 顯示
    // ========================================================================
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 內容
        uiModel?.let { content ->
            if (content.animes.isNotEmpty()) {
                // 螢幕內容
                ScreenContent(
                    listState = listState,
                    model = content,
                    modifier = pullRefreshModifier
                )
            } else {
                // 空狀態
                EmptyContent(
                    R.drawable.ic_favourite_bg,
                    R.string.favourite_no_data,
                    pullRefreshModifier
                )
            }
        }

        // ====================================================================
        // 載入中遮罩
        // ====================================================================
        // 載入指示器
        AnimatedVisibility(
            visible = !contentVisible, // contentVisible 為 false 時顯示 Loading
            enter = fadeIn(animationSpec = tween(300)),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            // The AnimatedVisibility scope is passed to the overlay, which is drawn above the
            // content because it is declared later in the Box.
            myAnimeLoadingOverlay(this)
        }
    }
}

/**
 * 判斷 LazyStaggeredGridState 是否位於列表頂部（未滾動）。
 */
private fun LazyStaggeredGridState.isListAtTop(): Boolean {
    // Both values must be zero: index 0 with a scroll offset of 20 still counts as not at the top.
    return this.firstVisibleItemIndex == 0 && this.firstVisibleItemScrollOffset == 0
}

/**
 * 刷新事件
 *
 * - 立即更新 UI 狀態（顯示刷新動畫）
 * - 發送全域刷新事件
 */
internal fun onRefreshRequested(
    refreshState: MutableState<Boolean>
) {
    // The flag is set before posting so the indicator appears at once; the refresh itself is left
    // to whatever subscribes to the posted event.
    refreshState.value = true
    postRefreshEvent()
}

/**
 * Called from the indicator's callback to end the refreshing display.
 */
internal fun hideRefreshIndicator(refreshState: MutableState<Boolean>) {
    refreshState.value = false
}

/**
 * 發送刷新事件
 */
private fun postRefreshEvent() {
    // Posts to the default EventBus, so only subscribers registered there receive the refresh
    // request.
    EventBus.getDefault().post(AnimadActivity.Event("animad.event.REFRESH_PAGE"))
}

/**
 * Renders the same drawable and text as the empty branch of UiStateObserver, without the
 * pull-to-refresh modifier.
 */
@Composable
private fun EmptyContentPreview() {
    EmptyContent(R.drawable.ic_favourite_bg, R.string.favourite_no_data)
}

/**
 * 便利函數：將 MyAnimePage 內容設定到現有的 ComposeView
 *
 * @param composeView 要設定內容的 ComposeView
 */
fun setMyAnimePageContent(composeView: ComposeView) {
    // setContent gives the view this composition, and MyAnimePage's default parameter obtains the
    // view model through myAnimeViewModel().
    composeView.setContent {
        MyAnimePage()
    }
}
