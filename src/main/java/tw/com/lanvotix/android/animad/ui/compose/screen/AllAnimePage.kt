/*
 * Shows a paged, pull-to-refresh staggered grid of scored anime cards and can be hosted in a
 * classic View through a ComposeView. The view model's uiState is collected, and the last
 * successful screen model from its model flow is what the grid renders. Card clicks, subscribe
 * toggles, load-more and scroll-to-top completion all go to the view model through the
 * UiEventHandler that AllAnimePage provides via LocalUiEventHandler. A pull refresh is posted on
 * the default EventBus rather than sent to that handler. A scroll-to-top request scrolls the grid,
 * animates surrounding Activity views back into place, and reports End only once the list is at
 * rest at the top.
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
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import tw.com.lanvotix.android.animad.AnimadActivity
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.constant.config.ptr.PtrConfig
import tw.com.lanvotix.android.animad.constant.config.screen.AllAnimeConfig
import tw.com.lanvotix.android.animad.event.handler.LocalUiEventHandler
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.screen.AllAnimeUiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.Anime
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.screen.AllAnimeScreenUiModel
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeUiState
import tw.com.lanvotix.android.animad.ui.compose.component.card.ScoredPosterCard
import tw.com.lanvotix.android.animad.ui.compose.component.widget.PullToRefreshIndicator
import tw.com.lanvotix.android.animad.ui.compose.di.allAnimeViewModel
import tw.com.lanvotix.android.animad.ui.compose.util.ScrollToLoadMore
import tw.com.lanvotix.android.animad.ui.theme.style.AllAnimeListStyle
import tw.com.lanvotix.android.animad.viewModel.AllAnimeViewModel

@Composable
fun AllAnimePage(model: AllAnimeViewModel = allAnimeViewModel()) {
    // Every descendant that reads LocalUiEventHandler.current, including ShowContent and
    // UiStateObserver, gets this view model's handler, so events from anywhere in the page reach
    // the same model.
    CompositionLocalProvider(LocalUiEventHandler provides model.uiEventHandler) {
        allAnimePageContent(model)
    }
}

@Composable
private fun allAnimePageContent(model: AllAnimeViewModel) {
    // The interop connection passes the grid's nested scroll deltas to the enclosing View
    // hierarchy, which is what lets an outer CoordinatorLayout move its app bar as the grid
    // scrolls.
    val connection = rememberNestedScrollInteropConnection()

    val pullToRefreshState = rememberPullToRefreshState()

    Column(
        modifier = Modifier
            .background(AllAnimeListStyle.color)
            .nestedScroll(connection = connection),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Set true when a pull triggers a refresh and cleared by the indicator's completion
        // callback; the grid's own pullToRefresh modifier does not read it.
        var isRefreshing by remember { mutableStateOf(false) }

        PullToRefreshIndicator(pullToRefreshState, Modifier.fillMaxWidth(), isRefreshing) {
            isRefreshing = false
        }

        val uiState by model.uiState.collectAsStateWithLifecycle()

        // The refreshing flag is raised before the event is posted, so the indicator shows the
        // refreshing state from the moment the pull is released.
        UiStateObserver(uiState = uiState, pullToRefreshState = pullToRefreshState) {
            isRefreshing = true
            postRefreshEvent()
        }
    }
}

@Composable
private fun UiStateObserver(
    uiState: AllAnimeUiState,
    pullToRefreshState: PullToRefreshState,
    onRefresh: () -> Unit
) {
    val lazyStaggeredGridState = rememberLazyStaggeredGridState()
    val uiEventHandler = LocalUiEventHandler.current
    val view = LocalView.current

    // Keyed on the flag, so the effect restarts each time it flips; when the new value is false it
    // exits at once.
    LaunchedEffect(uiState.scrollToTop) {
        if (!uiState.scrollToTop) return@LaunchedEffect
        lazyStaggeredGridState.scrollToItem(0)

        // Views are looked up on the Activity root, and each may be missing; every use below is
        // null-safe, so an absent view just skips its part of the animation.
        val appBarLayout = view.rootView.findViewById<View>(R.id.app_bar_layout)
        val bottomNavigation =
            view.rootView.findViewById<View>(R.id.bottom_navigation)
        val bottomParent = bottomNavigation?.parent as? View
        val selectorView = view.rootView.findViewById<View>(R.id.selector_view)
        val appBarBehavior =
            (appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams)
                ?.behavior as? AppBarLayout.Behavior

        val currentOffset = appBarBehavior?.topAndBottomOffset ?: 0
        // A negative translation is treated as 0f and written back below, so a view held at, say,
        // -20f snaps to 0f before the animation; positive offsets such as 150f animate down to 0f
        // instead.
        val currentTranslation = bottomParent?.translationY?.takeIf { it >= 0f } ?: 0f
        val currentSelectorViewTranslation = selectorView?.translationY?.takeIf { it >= 0f } ?: 0f

        bottomParent?.translationY = currentTranslation
        selectorView?.translationY = currentSelectorViewTranslation

        // With an app bar offset of -120 the animator runs from -120 to 0 over 500 ms,
        // overshooting slightly before settling; an offset already at 0 starts no animator.
        if (appBarBehavior != null && currentOffset != 0) {
            ValueAnimator.ofInt(currentOffset, 0).apply {
                duration = 500L
                interpolator = OvershootInterpolator(1.2f)
                addUpdateListener { appBarBehavior.setTopAndBottomOffset(animatedValue as Int) }
                start()
            }
        }

        bottomParent?.animate()?.apply {
            translationY(0f)
            duration = 500L
            interpolator = DecelerateInterpolator(4f)
            start()
        }

        selectorView?.animate()?.apply {
            translationY(0f)
            duration = 500L
            interpolator = OvershootInterpolator(1.2f)
            start()
        }

        // Wait until the list has really reached the top
        snapshotFlow { isListAtTop(lazyStaggeredGridState) }
            .filter { it }
            .first()

        // Sent only after the list is confirmed at the top; if the effect is cancelled first,
        // because the flag changes or the composable leaves composition, End is never reported.
        uiEventHandler.onEvent(
            AllAnimeUiEvent.ScrollToTop(ScrollToTopState.End)
        )
    }


    // Once set true by a first Success it is never reset, so the loading overlay does not return
    // on later loads or refreshes.
    var isLoaded by remember { mutableStateOf(false) }
    var screenUiModel by remember { mutableStateOf<AllAnimeScreenUiModel?>(null) }

    // Until the flow emits, the state is Loading; only Success updates the screen model, so a
    // later Loading or non-success emission leaves the previous grid on screen.
    val screenUiData by uiState.model.collectAsStateWithLifecycle(initialValue = RequestState.Loading)
    (screenUiData as? RequestState.Success)?.also {
        val model = it.value
        isLoaded = true
        screenUiModel = model
    }

    Box(modifier = Modifier.fillMaxSize()) {
        screenUiModel?.also { model ->
            ScreenContent(
                state = lazyStaggeredGridState, model = model,
                modifier = Modifier.pullToRefresh(
                    isRefreshing = false,
                    state = pullToRefreshState,
                    threshold = PtrConfig.TriggerDistance,
                    onRefresh = onRefresh
                )
            )
        }

        AnimatedVisibility(
            visible = !isLoaded,
            enter = fadeIn(animationSpec = tween(300)),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            allAnimeLoadingOverlay()
        }
    }
}

/**
 * Both checks are needed: index 0 with a scroll offset of 30 px is still partly scrolled and
 * returns false.
 */
private fun isListAtTop(state: LazyStaggeredGridState): Boolean {
    return state.firstVisibleItemIndex == 0 &&
            state.firstVisibleItemScrollOffset == 0
}

@Composable
private fun ScreenContent(
    state: LazyStaggeredGridState,
    model: AllAnimeScreenUiModel,
    modifier: Modifier = Modifier
) {
    val uiEventHandler = LocalUiEventHandler.current

    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = Color.Transparent
    ) { innerPadding ->
        ShowContent(state = state, list = model.animes)
    }

    // Load-more requests go through the same handler as other events; when the trigger fires is
    // decided inside ScrollToLoadMore from the grid state.
    ScrollToLoadMore(state) {
        uiEventHandler.onEvent(AllAnimeUiEvent.LoadMoreData)
    }
}

@Composable
private fun ShowContent(
    state: LazyStaggeredGridState,
    list: List<Anime.ScoredAnime>,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val uiEventHandler = LocalUiEventHandler.current

    // Both callbacks capture the current Context and handler and are shared by every card in the
    // grid.
    val onItemClick: (ScoredAnimeUiModel) -> Unit = {
        handleItemClick(uiEventHandler, context, it)
    }

    val onItemSubscribeToggle: (ScoredAnimeUiModel) -> Unit = {
        handleSubscribeToggle(uiEventHandler, it)
    }

    // Column count comes from the paging config, and one padding value is used for the outer
    // content padding and for both item gaps.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(AllAnimeConfig.Paging.SpanCount),
        modifier = modifier
            .fillMaxSize(),
        state = state,
        contentPadding = PaddingValues(AllAnimeListStyle.itemPadding),
        verticalItemSpacing = AllAnimeListStyle.itemPadding,
        horizontalArrangement = Arrangement.spacedBy(AllAnimeListStyle.itemPadding),
    ) {
        items(
            items = list,
            key = { scoredAnimeKey(it) },
            contentType = { "scored_poster_card" }
        ) {
            ScoredPosterCard(it.model, onItemClick, onItemSubscribeToggle)
        }
    }
}

/**
 * The playback screen is launched through a UI event carrying both the video and anime serial
 * numbers, and the click is then logged to Analytics with this page's label as the second
 * argument.
 */
private fun handleItemClick(
    uiEventHandler: UiEventHandler,
    context: Context,
    item: ScoredAnimeUiModel
) {
    val fromWhere = "所有動畫頁"
    val videoSn = item.meta.videoSn
    val animeSn = item.meta.animeSn

    uiEventHandler.onEvent(
        AllAnimeUiEvent.LaunchPlaybackScreen(
            context = context,
            videoSn = videoSn,
            animeSn = animeSn
        )
    )

    Analytics.logEvent("點擊所有動畫卡片", fromWhere)
}

private fun handleSubscribeToggle(uiEventHandler: UiEventHandler, item: ScoredAnimeUiModel) {
    uiEventHandler.onEvent(
        AllAnimeUiEvent.OnSubscribeToggled(item)
    )
}

/**
 * Joins videoSn and the item's hashCode, for example 123 and 456 give "123_456", so an item whose
 * hashCode changes gets a new key and its card is treated as a new item.
 */
private fun scoredAnimeKey(anime: Anime.ScoredAnime): Any =
    "${anime.model.meta.videoSn}_${anime.hashCode()}"

@Composable
private fun allAnimeLoadingOverlay() {
}

private fun postRefreshEvent() {
    // The refresh request is posted on the default EventBus for any subscriber to handle; this
    // file does not refresh the view model itself.
    val event = AnimadActivity.Event("animad.event.REFRESH_PAGE")
    EventBus.getDefault().post(event)
}

/**
 * Entry point for View-based hosts: it installs AllAnimePage, with its default view model, as the
 * ComposeView's content.
 */
fun setAnimeListPageContent(composeView: ComposeView) {
    composeView.setContent {
        AllAnimePage()
    }
}
