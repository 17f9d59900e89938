/*
 * Builds the home screen as one Compose lazy grid of sections: ads, an announcement, the seasonal
 * list or weekly schedule, then continue-watching, recent hot, new arrivals, channels, editor
 * picks, news and topics. HomePage collects HomeViewModel's uiState and passes it to
 * UiStateObserver. UiStateObserver shows a loading overlay until the home request first reports
 * Success, then composes ScreenContent. ScreenContent collects eleven section view models and adds
 * a section only when its data is non-empty. A pull posts an EventBus event. When uiState.model is
 * later replaced and then succeeds, refreshKey rises, and ScreenContent sends RefreshScreen to
 * every section view model.
 */
package tw.com.lanvotix.android.animad.ui.compose.screen

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.greenrobot.eventbus.EventBus

import tw.com.lanvotix.android.animad.AnimadActivity
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.constant.config.ptr.PtrConfig
import tw.com.lanvotix.android.animad.constant.config.screen.HomeConfig
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.ad.HomeAdUiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.AniChannelUiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.BangumiScheduleUiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.BangumiUiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.ContinueWatchUiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.EditorChoiceUiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.NewArrivalUiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.RecentHotUiEvent
import tw.com.lanvotix.android.animad.event.uievent.article.RelatedNewsUiEvent
import tw.com.lanvotix.android.animad.event.uievent.article.RelatedTopicsUiEvent
import tw.com.lanvotix.android.animad.event.uievent.other.AnnounceUiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiScheduleUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.ContinueWatchAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.RecommendAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.article.Article
import tw.com.lanvotix.android.animad.model.ui.other.Ad
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel
import tw.com.lanvotix.android.animad.model.ui.other.Announce
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.screen.HomeUiState
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.BangumiTabRow
import tw.com.lanvotix.android.animad.ui.compose.component.widget.LoadingOverlay
import tw.com.lanvotix.android.animad.ui.compose.component.ad.AdBanner
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.AniChannelList
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.BangumiSchedule
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.ContinueWatchList
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.EditorChoiceList
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.NewArrivalAnimeList
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.RecentHotAnimeList
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.bangumiList
import tw.com.lanvotix.android.animad.ui.compose.component.list.article.RelatedNewsList
import tw.com.lanvotix.android.animad.ui.compose.component.list.article.RelatedTopicsList
import tw.com.lanvotix.android.animad.ui.compose.component.widget.PullToRefreshIndicator
import tw.com.lanvotix.android.animad.ui.compose.di.aniChannelViewModel
import tw.com.lanvotix.android.animad.ui.compose.di.announceViewModel
import tw.com.lanvotix.android.animad.ui.compose.di.bangumiAnimeViewModel
import tw.com.lanvotix.android.animad.ui.compose.di.bangumiScheduleViewModel
import tw.com.lanvotix.android.animad.ui.compose.di.continueWatchAnimeViewModel
import tw.com.lanvotix.android.animad.ui.compose.di.editorChoiceAnimeViewModel
import tw.com.lanvotix.android.animad.ui.compose.di.homeAdViewModel
import tw.com.lanvotix.android.animad.ui.compose.di.homeViewModel
import tw.com.lanvotix.android.animad.ui.compose.di.newArrivalAnimeViewModel
import tw.com.lanvotix.android.animad.ui.compose.di.recentHotAnimeViewModel
import tw.com.lanvotix.android.animad.ui.compose.di.relatedNewsViewModel
import tw.com.lanvotix.android.animad.ui.compose.di.relatedTopicsViewModel
import tw.com.lanvotix.android.animad.ui.theme.style.ListStyleDefault
import tw.com.lanvotix.android.animad.util.RemoteConfigManager
import tw.com.lanvotix.android.animad.viewModel.HomeViewModel
import tw.com.lanvotix.android.animad.viewModel.ad.HomeAdViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.AniChannelViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.BangumiAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.BangumiScheduleViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.ContinueWatchAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.EditorChoiceAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.NewArrivalAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.RecentHotAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.article.RelatedNewsViewModel
import tw.com.lanvotix.android.animad.viewModel.article.RelatedTopicsViewModel
import tw.com.lanvotix.android.animad.viewModel.other.AnnounceViewModel


// UI State Observe ---------------------------------------------------------------------------------------------------

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
private fun UiStateObserver(
    uiState: HomeUiState,
    uiEventHandler: UiEventHandler,
    pullToRefreshState: PullToRefreshState,
    onRefreshRequest: () -> Unit,
) {
    // The first value is how far ahead of the visible area items are prefetched; the second is how
    // far behind it they are kept. Remembered so the grid state below gets the same window object
    // on every recomposition.
    val cacheWindow = remember { LazyLayoutCacheWindow(500.dp, 300.dp) }
    // The grid state is hoisted here, above ScreenContent, so the scroll-to-top effect below can
    // drive the same list that ScreenContent renders.
    val listState = rememberLazyGridState(cacheWindow = cacheWindow)
    val view = LocalView.current
    // Keyed on the Boolean, so the effect runs only when the flag changes. A second request that
    // arrives while scrollToTop is still true does not restart it.
    LaunchedEffect(uiState.scrollToTop) {
        // 收到回到頂端的要求且畫面顯示中時，捲回第一項
        if (uiState.scrollToTop && view.isShown) {
            listState.animateScrollToItem(0)
        }
    }

    // A latch: it becomes true on the first Success and nothing here sets it back. Later Loading
    // or error states therefore leave the list on screen instead of bringing the overlay back.
    var contentState by remember { mutableStateOf(false) }
    // Starts at 0, which ScreenContent ignores. Only increments made below make the sections
    // reload.
    var refreshKey by remember { mutableIntStateOf(0) }
    // Links the two effects below: set when a new model flow arrives, and consumed when that flow
    // reports Success.
    var pendingRefresh by remember { mutableStateOf(false) }
    // Loading is the value until the flow first emits, so the overlay covers the screen from the
    // first frame.
    val requestState by uiState.model.collectAsStateWithLifecycle(initialValue = RequestState.Loading)
    // Assigning true while it is already true stores an equal value, so after the first success
    // this write does not trigger more recompositions.
    if (requestState is RequestState.Success) {
        contentState = true
    }

    // The effect below also runs for the model present at first composition, and that run must not
    // count as a refresh. This holder marks that first run; it is never read during composition.
    val isFirstModel = remember { mutableStateOf(true) }
    // Worked case: the first flow A only clears isFirstModel. If the model is then replaced by
    // flow B, pendingRefresh becomes true. When requestState next turns to Success, refreshKey
    // goes from 0 to 1.
    LaunchedEffect(uiState.model) {
        if (isFirstModel.value) {
            isFirstModel.value = false
        } else {
            pendingRefresh = true
        }
    }
    // Only a change of requestState restarts this effect. The bump therefore waits for the next
    // Success emission after pendingRefresh was set, and happens once per replaced model.
    LaunchedEffect(requestState) {
        if (pendingRefresh && requestState is RequestState.Success) {
            pendingRefresh = false
            refreshKey += 1
        }
    }

    // Content and overlay share one Box, so the overlay is drawn above the list while both are
    // present.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        if (contentState) {
            // ScreenContent is composed only after the latch, so its eleven view models and their
            // flows are not collected while the first load runs. The pullToRefresh modifier passes
            // drag distance to pullToRefreshState and calls onRefreshRequest once the pull passes
            // PtrConfig.TriggerDistance. The spinner itself is driven by HomePage's refreshState.
            ScreenContent(
                listState = listState,
                refreshKey = refreshKey,
                modifier = Modifier
                    .pullToRefresh(
                        isRefreshing = false,
                        state = pullToRefreshState,
                        threshold = PtrConfig.TriggerDistance,
                        onRefresh = onRefreshRequest,
                    )
            )
        }
        // The overlay fades out over 300 ms. The list is composed in the same pass, so it appears
        // under the fading overlay.
        AnimatedVisibility(
            visible = !contentState,
            enter = fadeIn(tween(durationMillis = 300)),
            exit = fadeOut(tween(durationMillis = 300)),
        ) {
            LoadingOverlay(modifier = Modifier.fillMaxSize())
        }
    }
}


// Main Composable ----------------------------------------------------------------------------------------------------

@Composable
private fun ScreenContent(
    listState: LazyGridState,
    refreshKey: Int,
    modifier: Modifier = Modifier,
    adViewModel: HomeAdViewModel = homeAdViewModel(),
    announceViewModel: AnnounceViewModel = announceViewModel(),
    bangumiViewModel: BangumiAnimeViewModel = bangumiAnimeViewModel(),
    bangumiScheduleViewModel: BangumiScheduleViewModel = bangumiScheduleViewModel(),
    continueWatchViewModel: ContinueWatchAnimeViewModel = continueWatchAnimeViewModel(),
    recentHotViewModel: RecentHotAnimeViewModel = recentHotAnimeViewModel(),
    newArrivalViewModel: NewArrivalAnimeViewModel = newArrivalAnimeViewModel(),
    aniChannelViewModel: AniChannelViewModel = aniChannelViewModel(),
    editorChoiceViewModel: EditorChoiceAnimeViewModel = editorChoiceAnimeViewModel(),
    relatedNewsViewModel: RelatedNewsViewModel = relatedNewsViewModel(),
    relatedTopicsViewModel: RelatedTopicsViewModel = relatedTopicsViewModel(),
) {
    val context = LocalContext.current
    val windowInfo = LocalWindowInfo.current
    val spanCount = HomeConfig.Bangumi.SpanCount

    // The bangumi state is read in two layers: uiState carries selectedTab and expanded, and its
    // model flow carries the list itself.
    val bangumiUiState by bangumiViewModel.uiState.collectAsStateWithLifecycle()
    val expandState by rememberUpdatedState(bangumiUiState.expanded)
    // The list is empty until the flow emits. With an empty list the collapsed subList below is
    // simply empty.
    val bangumi by bangumiUiState.model.collectAsStateWithLifecycle(initialValue = emptyList())

    // 每個 Bangumi 項目的寬度
    val density = LocalDensity.current
    // One value is reused for the grid's vertical spacing and for the width math, so cell size and
    // gaps stay consistent.
    val bangumiPadding = itemPadding
    // Cell width is (window width in px minus one itemPadding in px) divided by spanCount. Example
    // at density 3 with a window 1080 px wide and a span count of 3: (1080 − 36) / 3 = 348 px,
    // which is 116 dp.
    val paddingInPx = with(density) { bangumiPadding.toPx() }
    // Recomputed only when the windowInfo instance changes. The Int width minus the Float padding
    // gives a Float result.
    val listWidthPx = remember(windowInfo) {
        val windowWidth = windowInfo.containerSize.width
        (windowWidth - paddingInPx) / spanCount
    }
    val listWidthDp = with(LocalDensity.current) { listWidthPx.toDp() }

    // Read once, while ScreenContent stays in composition. A remote-config change takes effect
    // only after this composable is composed again from scratch.
    val newAnimeDisplayRows = remember { RemoteConfigManager.getInstance().newAnimeDisplayRows }
    // When collapsed, at most spanCount × newAnimeDisplayRows items are shown. Example with 3
    // columns and 2 rows: a list of 10 shows the first 6, and a list of 4 shows all 4. When
    // expanded, the whole list is passed.
    val spansOption = if (expandState) bangumi else bangumi.subList(
        0,
        bangumi.size.coerceAtMost(spanCount * newAnimeDisplayRows),
    )

    // Each section gets the same two-step pattern: collect the view model's uiState, then collect
    // its model flow with an empty default. Every section builder skips an empty model, so a
    // section stays hidden until its data arrives.
    val homeAdUiState by adViewModel.uiState.collectAsStateWithLifecycle()
    val ad by homeAdUiState.model.collectAsStateWithLifecycle(initialValue = emptyList())
    val announceUiState by announceViewModel.uiState.collectAsStateWithLifecycle()
    val announce by announceUiState.model.collectAsStateWithLifecycle(initialValue = Announce())
    val bangumiScheduleUiState by bangumiScheduleViewModel.uiState.collectAsStateWithLifecycle()
    // Kept as a State object, not delegated with by. bangumiSection reads .value inside the
    // schedule item, so schedule updates recompose only that item.
    val bangumiSchedule = bangumiScheduleUiState.model.collectAsStateWithLifecycle(initialValue = emptyList())
    val continueWatchAnimeUiState by continueWatchViewModel.uiState.collectAsStateWithLifecycle()
    val continueWatchAnime by continueWatchAnimeUiState.model.collectAsStateWithLifecycle(initialValue = emptyList())
    val recentHotAnimeUiState by recentHotViewModel.uiState.collectAsStateWithLifecycle()
    val recentHotAnime by recentHotAnimeUiState.model.collectAsStateWithLifecycle(initialValue = emptyList())
    val newArrivalAnimeUiState by newArrivalViewModel.uiState.collectAsStateWithLifecycle()
    val newArrivalAnime by newArrivalAnimeUiState.model.collectAsStateWithLifecycle(initialValue = emptyList())
    val aniChannelUiState by aniChannelViewModel.uiState.collectAsStateWithLifecycle()
    val aniChannel by aniChannelUiState.model.collectAsStateWithLifecycle(initialValue = emptyList())
    val editorChoiceAnimeUiState by editorChoiceViewModel.uiState.collectAsStateWithLifecycle()
    val editorChoiceAnime by editorChoiceAnimeUiState.model.collectAsStateWithLifecycle(initialValue = emptyList())
    val relatedNewsUiState by relatedNewsViewModel.uiState.collectAsStateWithLifecycle()
    val relatedNews by relatedNewsUiState.model.collectAsStateWithLifecycle(initialValue = emptyList())
    val relatedTopicsUiState by relatedTopicsViewModel.uiState.collectAsStateWithLifecycle()
    val relatedTopics by relatedTopicsUiState.model.collectAsStateWithLifecycle(initialValue = emptyList())

    // Set by the first onUpdate callback from the banner and from the announcement. The effect at
    // the end of this function watches both flags.
    var adInitialized by remember { mutableStateOf(false) }
    var announceInitialized by remember { mutableStateOf(false) }

    // The refreshKey > 0 guard skips the initial composition. Every later increment sends
    // RefreshScreen to all eleven section view models, in this fixed order.
    LaunchedEffect(refreshKey) {
        if (refreshKey > 0) {
            adViewModel.uiEventHandler.onEvent(HomeAdUiEvent.RefreshScreen)
            announceViewModel.uiEventHandler.onEvent(AnnounceUiEvent.RefreshScreen)
            bangumiViewModel.uiEventHandler.onEvent(BangumiUiEvent.RefreshScreen)
            bangumiScheduleViewModel.uiEventHandler.onEvent(BangumiScheduleUiEvent.RefreshScreen)
            continueWatchViewModel.uiEventHandler.onEvent(ContinueWatchUiEvent.RefreshScreen)
            recentHotViewModel.uiEventHandler.onEvent(RecentHotUiEvent.RefreshScreen)
            newArrivalViewModel.uiEventHandler.onEvent(NewArrivalUiEvent.RefreshScreen)
            aniChannelViewModel.uiEventHandler.onEvent(AniChannelUiEvent.RefreshScreen)
            editorChoiceViewModel.uiEventHandler.onEvent(EditorChoiceUiEvent.RefreshScreen)
            relatedNewsViewModel.uiEventHandler.onEvent(RelatedNewsUiEvent.RefreshScreen)
            relatedTopicsViewModel.uiEventHandler.onEvent(RelatedTopicsUiEvent.RefreshScreen)
        }
    }

    Box(Modifier.fillMaxSize()) {
        // Fixed spanCount columns. Most sections are single full-width items using maxLineSpan,
        // while bangumiList lays out its own cells across these columns.
        LazyVerticalGrid(
            modifier = modifier.fillMaxSize(),
            state = listState,
            columns = GridCells.Fixed(spanCount),
            verticalArrangement = Arrangement.spacedBy(bangumiPadding),
            horizontalArrangement = Arrangement.SpaceAround,
        ) {
            //region Banner

            adBannerSection(
                ad,
                onUpdate = {
                    if (!adInitialized) {
                        // Only the first update flips the flag, which triggers the scroll-to-top
                        // effect below. Later updates from the banner leave the flag and the
                        // scroll unchanged.
                        adInitialized = true
                    }
                },
            )

            // Same pattern as the banner: the announcement's first onUpdate marks it initialized,
            // and that flag also feeds the scroll-to-top effect.
            announceSection(
                announce,
                onUpdate = {
                    if (!announceInitialized) {
                        announceInitialized = true
                    }
                },
            )

            // endregion Banner

            // region Bangumi

            bangumiSection(
                bangumiList = spansOption,
                bangumiScheduleModel = bangumiSchedule,
                uiEventHandler = bangumiViewModel.uiEventHandler,
                itemWidth = listWidthDp,
                span = spanCount,
                expanded = expandState,
                currentTabIndex = bangumiUiState.selectedTab,
            )

            // endregion Bangumi

            // 新番時間表模式不顯示後續資訊列表
            if (bangumiUiState.selectedTab == tabIndexBangumiSchedule) {
                // Returning from the builder lambda stops adding items. In schedule mode the grid
                // therefore ends after the schedule, without the later sections or the bottom
                // spacer.
                return@LazyVerticalGrid
            }

            // This call order is the on-screen order of the lower sections.
            continueWatchSection(context, continueWatchAnime, continueWatchViewModel.uiEventHandler)
            recentHotSection(context, recentHotAnime, recentHotViewModel.uiEventHandler)
            newArrivalSection(context, newArrivalAnime, newArrivalViewModel.uiEventHandler)
            aniChannelSection(context, aniChannel, aniChannelViewModel.uiEventHandler)
            editorChoiceSection(context, editorChoiceAnime, editorChoiceViewModel.uiEventHandler)
            relatedNewsSection(context, relatedNews, relatedNewsViewModel.uiEventHandler)
            relatedTopicsSection(context, relatedTopics, relatedTopicsViewModel.uiEventHandler)

            // The bottom spacer is added only in the seasonal-list mode, because schedule mode
            // returned above.
            bottomSpaceSection()
        }
    }

    // Runs first with both flags false and does nothing. It runs again each time one flag becomes
    // true, so at most two jumps to the first item happen. A lazy grid keeps its first visible
    // item by key, so content inserted above it would otherwise stay off-screen.
    LaunchedEffect(announceInitialized, adInitialized) {
        if (announceInitialized || adInitialized) listState.scrollToItem(0)
    }
}


// Nested Content -----------------------------------------------------------------------------------------------------

private fun LazyGridScope.adBannerSection(model: List<Ad>, onUpdate: () -> Unit) {
    // With no ads no item is added, so AdBanner never calls onUpdate and adInitialized stays
    // false.
    if (model.isEmpty()) return

    // A stable key and contentType let the grid keep this item's state and reuse its layout across
    // data updates.
    item(
        key = "banner_ad",
        span = { GridItemSpan(maxLineSpan) },
        contentType = "banner_ad",
    ) {
        AdBanner(model, onUpdate, Modifier.fillMaxWidth())
    }
}

/**
 * Adds the announcement as one full-width item padded on the start, top and end. The item is added
 * only when the announcement text is non-empty.
 */
private fun LazyGridScope.announceSection(
    model: Announce,
    onUpdate: () -> Unit,
) {
    // With empty content no item is added, so announceInitialized stays false, just as for the
    // banner.
    if (model.content.isEmpty()) return

    item(
        key = "announce",
        span = { GridItemSpan(maxLineSpan) },
        contentType = "announce",
    ) {
        // The full package path is used because the imported model class Announce has the same
        // simple name as this composable.
        tw.com.lanvotix.android.animad.ui.compose.component.widget.Announce(
            model.content,
            onUpdate,
            Modifier.padding(
                start = itemPadding,
                top = itemPadding,
                end = itemPadding,
            ),
        )
    }
}

/**
 * Always adds the tab row. Then it adds either one full-width schedule item, or the seasonal items
 * followed by a divider, depending on currentTabIndex.
 */
private fun LazyGridScope.bangumiSection(
    bangumiList: List<BangumiAnimeUiModel>,
    bangumiScheduleModel: State<List<List<BangumiScheduleUiModel>>>,
    uiEventHandler: UiEventHandler,
    itemWidth: Dp,
    span: Int,
    expanded: Boolean,
    currentTabIndex: Int,
) {
    item(
        key = "bangumi_title",
        span = { GridItemSpan(maxLineSpan) },
        contentType = "bangumi_tab",
    ) {
        BangumiTabRow()
    }

    // Schedule mode is tab index 1. Any other index falls through to the seasonal list.
    if (currentTabIndex == tabIndexBangumiSchedule) {
        item(
            key = "bangumi_schedule",
            span = { GridItemSpan(maxLineSpan) },
            contentType = "bangumi_schedule",
        ) {
            // bangumiScheduleModel.value is read here, inside the item, so only this item
            // recomposes when the schedule changes.
            BangumiSchedule(
                bangumiScheduleModel.value,
                itemPadding,
                { context, anime ->
                    uiEventHandler.onEvent(BangumiUiEvent.LaunchPlaybackScreen(context, anime.meta.videoSn))
                    // Each card tap sends the playback event with the entry's videoSn and then
                    // logs one analytics event.
                    Analytics.logEvent("點擊週期表節目卡片", "新番週期表")
                },
                Modifier.fillMaxSize(),
            )
        }
        // Returning here skips the seasonal list and its divider. The schedule item is the last
        // thing this section adds.
        return
    }

    // The four trailing lambdas are, in order: card click (open playback and log), subscribe
    // toggle, and the expand request. The expand request only ever asks for true; nothing in this
    // screen sends false.
    bangumiList(
        bangumiList,
        uiEventHandler,
        itemWidth,
        expanded,
        span,
        { context, anime ->
            uiEventHandler.onEvent(BangumiUiEvent.LaunchPlaybackScreen(context, anime.meta.videoSn))
            Analytics.logEvent("點擊本季新番卡片", "首頁")
        },
        { anime ->
            uiEventHandler.onEvent(BangumiUiEvent.OnSubscribeToggled(anime))
        },
        {
            // Expanding goes through the view model. The next uiState.expanded then makes
            // ScreenContent pass the full list instead of the trimmed subList.
            uiEventHandler.onEvent(BangumiUiEvent.UpdateExpandState(true))
        },
    )

    item(
        key = "bangumi_divider",
        span = { GridItemSpan(maxLineSpan) },
        contentType = "divider",
    ) {
        // Visible only in seasonal mode, because the schedule branch returned earlier.
        SpaceDivider(sectionGap)
    }
}

// 列表底部保留空白
private fun LazyGridScope.bottomSpaceSection() {
    // A full-width spacer that keeps the last section clear of the bottom edge.
    item(
        key = "bottom_space_section",
        span = { GridItemSpan(maxLineSpan) },
        contentType = "bottom_space",
    ) {
        SpaceDivider(sectionGap)
    }
}

// region Continue Watch

private fun LazyGridScope.continueWatchSection(
    context: Context,
    model: List<ContinueWatchAnimeUiModel>,
    uiEventHandler: UiEventHandler,
) {
    // An empty list adds nothing: no title, no list and no divider.
    if (model.isEmpty()) return

    // The callbacks are built outside the item lambda, so they capture this context and handler.
    // Every click sends a UI event and then logs analytics.
    val onItemClick: (ContinueWatchAnimeUiModel) -> Unit = { item ->
        uiEventHandler.onEvent(ContinueWatchUiEvent.LaunchPlaybackScreen(context, item.meta.videoSn))
        Analytics.logEvent("點擊繼續觀看卡片", "首頁")
    }
    // Plays from nextSn instead of videoSn, starting the following episode rather than the saved
    // one.
    val onNextEpisodeClick: (ContinueWatchAnimeUiModel) -> Unit = { item ->
        uiEventHandler.onEvent(ContinueWatchUiEvent.PlayNextEpisode(context, item.meta.nextSn))
        Analytics.logEvent("點擊繼續觀看下一集按鈕", "首頁")
    }
    // Removal is identified only by videoSn.
    val onRemoveClick: (ContinueWatchAnimeUiModel) -> Unit = { item ->
        uiEventHandler.onEvent(ContinueWatchUiEvent.RemoveItem(item.meta.videoSn))
        Analytics.logEvent("移除繼續觀看卡片", "首頁")
    }

    item(
        key = "continue_watch_section",
        span = { GridItemSpan(maxLineSpan) },
        contentType = "continue_card_list",
    ) {
        ContinueWatchSectionContent(
            list = model,
            onItemClick = onItemClick,
            onNextEpisodeClick = onNextEpisodeClick,
            onRemoveClick = onRemoveClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

// endregion Continue Watch

// region Recent Hot Anime

private fun LazyGridScope.recentHotSection(
    context: Context,
    model: List<AnimeUiModel>,
    uiEventHandler: UiEventHandler,
) {
    if (model.isEmpty()) return

    // This playback event carries both videoSn and animeSn, unlike the seasonal and continue-watch
    // events, which pass videoSn only.
    val onItemClick: (AnimeUiModel) -> Unit = { anime ->
        uiEventHandler.onEvent(
            RecentHotUiEvent.LaunchPlaybackScreen(context, anime.meta.videoSn, anime.meta.animeSn)
        )
        Analytics.logEvent("點擊近期熱播卡片", "首頁")
    }
    // Subscribe toggles pass the whole model and log no analytics.
    val onSubscribedClick: (AnimeUiModel) -> Unit = { anime ->
        uiEventHandler.onEvent(RecentHotUiEvent.OnSubscribeToggled(anime))
    }

    item(
        key = "recent_hot_section",
        span = { GridItemSpan(maxLineSpan) },
        contentType = "poster_card_list",
    ) {
        RecentHotSectionContent(
            list = model,
            onItemClick = onItemClick,
            onSubscribedClick = onSubscribedClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

// endregion Recent Hot Anime

// region New Arrival Anime

private fun LazyGridScope.newArrivalSection(
    context: Context,
    model: List<AnimeUiModel>,
    uiEventHandler: UiEventHandler,
) {
    if (model.isEmpty()) return

    // Same shape as recent hot, but it sends NewArrival events and logs its own analytics label.
    val onItemClick: (AnimeUiModel) -> Unit = { anime ->
        uiEventHandler.onEvent(
            NewArrivalUiEvent.LaunchPlaybackScreen(context, anime.meta.videoSn, anime.meta.animeSn)
        )
        Analytics.logEvent("點擊最新上架卡片", "首頁")
    }
    val onSubscribedClick: (AnimeUiModel) -> Unit = { anime ->
        uiEventHandler.onEvent(NewArrivalUiEvent.OnSubscribeToggled(anime))
    }

    item(
        key = "new_arrival_section",
        span = { GridItemSpan(maxLineSpan) },
        contentType = "poster_card_list",
    ) {
        NewArrivalSectionContent(
            list = model,
            onItemClick = onItemClick,
            onSubscribedClick = onSubscribedClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

// endregion New Arrival Anime

// region Ani Channel

private fun LazyGridScope.aniChannelSection(
    context: Context,
    model: List<AniChannel>,
    uiEventHandler: UiEventHandler,
) {
    if (model.isEmpty()) return

    // Channels open a detail screen keyed by the channel's name, not by a serial number.
    val onItemClick: (AniChannel) -> Unit = { channel ->
        uiEventHandler.onEvent(AniChannelUiEvent.LaunchAniChannelDetailScreen(context, channel.name))
        Analytics.logEvent("點擊動畫頻道卡片", "首頁")
    }

    item(
        key = "ani_channel_section",
        span = { GridItemSpan(maxLineSpan) },
        contentType = "channel_card_list",
    ) {
        AniChannelSectionContent(
            list = model,
            onItemClick = onItemClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

// endregion Ani Channel

// region Editor Choice Anime

private fun LazyGridScope.editorChoiceSection(
    context: Context,
    model: List<RecommendAnimeUiModel>,
    uiEventHandler: UiEventHandler,
) {
    if (model.isEmpty()) return

    val onItemClick: (AnimeUiModel) -> Unit = { anime ->
        uiEventHandler.onEvent(
            EditorChoiceUiEvent.LaunchPlaybackScreen(context, anime.meta.videoSn, anime.meta.animeSn)
        )
        Analytics.logEvent("點擊主題推薦卡片", "首頁")
    }
    val onSubscribedClick: (AnimeUiModel) -> Unit = { anime ->
        uiEventHandler.onEvent(EditorChoiceUiEvent.OnSubscribeToggled(anime))
    }

    // One full-width item per recommendation group, keyed by its position. If groups are
    // reordered, items are matched by index rather than by content.
    model.forEachIndexed { index, recommendAnimeUiModel ->
        item(
            key = "editor_choice_section_$index",
            span = { GridItemSpan(maxLineSpan) },
            contentType = "poster_card_list",
        ) {
            // A group with no anime still takes a grid slot, but it composes nothing inside it.
            if (recommendAnimeUiModel.animes.isEmpty()) return@item

            EditorChoiceSectionContent(
                rec = recommendAnimeUiModel,
                onItemClick = onItemClick,
                onSubscribedClick = onSubscribedClick,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

// endregion Editor Choice Anime

// region Related News

private fun LazyGridScope.relatedNewsSection(
    context: Context,
    model: List<Article>,
    uiEventHandler: UiEventHandler,
) {
    if (model.isEmpty()) return

    // Articles open their own clickUrl. The more button passes a fixed address for the full news
    // list.
    val onItemClick: (Article) -> Unit = { article ->
        uiEventHandler.onEvent(RelatedNewsUiEvent.LaunchArticleDetail(context, article.clickUrl))
        Analytics.logEvent("點擊動漫新聞卡片", "首頁")
    }
    val onMoreClick: () -> Unit = {
        uiEventHandler.onEvent(RelatedNewsUiEvent.LaunchMoreArticles(context, "https://news.example/?k=5"))
        Analytics.logEvent("點擊更多新聞", "首頁")
    }

    item(
        key = "related_news_section",
        span = { GridItemSpan(maxLineSpan) },
        contentType = "article_card_list",
    ) {
        RelatedNewsSectionContent(
            list = model,
            onItemClick = onItemClick,
            onMoreClick = onMoreClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

// endregion Related News

// region Related Topic

private fun LazyGridScope.relatedTopicsSection(
    context: Context,
    model: List<Article>,
    uiEventHandler: UiEventHandler,
) {
    if (model.isEmpty()) return

    val onItemClick: (Article) -> Unit = { article ->
        uiEventHandler.onEvent(RelatedTopicsUiEvent.LaunchArticleDetail(context, article.clickUrl))
        Analytics.logEvent("點擊熱門話題卡片", "首頁")
    }
    // Same pattern as news, with its own topics list address and analytics label.
    val onMoreClick: () -> Unit = {
        uiEventHandler.onEvent(
            RelatedTopicsUiEvent.LaunchMoreArticles(
                context,
                "https://community.example/index.php?t=HOTTOPIC&k=2",
            )
        )
        Analytics.logEvent("點擊更多話題", "首頁")
    }

    item(
        key = "hot_topic_section",
        span = { GridItemSpan(maxLineSpan) },
        contentType = "article_card_list",
    ) {
        RelatedTopicsSectionContent(
            list = model,
            onItemClick = onItemClick,
            onMoreClick = onMoreClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

// endregion Related Topic


// Non Composition ----------------------------------------------------------------------------------------------------

private const val Tag = "HomePage"
/**
 * Tab indices shared with the tab row and the view model: 0 shows the seasonal list, and 1 shows
 * the weekly schedule.
 */
internal const val tabIndexBangumi = 0
internal const val tabIndexBangumiSchedule = 1
/**
 * Public and shared by the grid spacing, the cell-width math, section titles and every list here.
 */
val itemPadding = 12.dp
/**
 * The height used by each section's closing divider and by the bottom spacer.
 */
private val sectionGap = 24.dp

/**
 * Posts to the default EventBus and returns immediately. Nothing here waits for a reply; the
 * result shows up only as a later change of uiState.model.
 */
private fun postRefreshEvent() {
    val event = AnimadActivity.Event("animad.event.REFRESH_PAGE")
    EventBus.getDefault().post(event)
}


// Entry --------------------------------------------------------------------------------------------------------------

fun setHomePageContent(composeView: ComposeView) {
    // Entry point for hosting the screen inside a view-based layout through a ComposeView.
    composeView.setContent {
        HomePage()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomePage(viewModel: HomeViewModel = homeViewModel()) {
    val scrollConnection = rememberNestedScrollInteropConnection()

    val pullToRefreshState = rememberPullToRefreshState()
    // True from the moment a pull triggers until the indicator's callback resets it. The indicator
    // gets this value, not the grid's pull state.
    val refreshState = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .background(color = ListStyleDefault.color)
            .nestedScroll(scrollConnection),
    ) {
        // Placed above the grid in a Column, so the indicator takes its own space at the top
        // instead of overlaying the list.
        PullToRefreshIndicator(
            pullToRefreshState,
            Modifier.fillMaxWidth(),
            refreshState.value,
            {
                // The indicator calls this when it is finished, which clears the refreshing flag.
                refreshState.value = false
            },
        )

        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // A successful pull first sets refreshState, then posts the refresh event. The sections
        // reload only later, through the model-replacement path in UiStateObserver.
        UiStateObserver(
            uiState = uiState,
            uiEventHandler = viewModel.uiEventHandler,
            pullToRefreshState = pullToRefreshState,
            onRefreshRequest = {
                refreshState.value = true
                postRefreshEvent()
            },
        )
    }
}


// Preview ------------------------------------------------------------------------------------------------------------

@Preview
@Composable
fun HomePagePreview() {
    // Uses HomePage's default homeViewModel(), so the preview resolves a real view model through
    // the same function the app uses.
    HomePage()
}


// Section Content ----------------------------------------------------------------------------------------------------

@Composable
private fun EditorChoiceSectionContent(
    rec: RecommendAnimeUiModel,
    onItemClick: (AnimeUiModel) -> Unit,
    onSubscribedClick: (AnimeUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each section content stacks a title, a horizontal list and a sectionGap divider. Here the
    // passed modifier goes to the title, not to the Column.
    Column {
        ListTitle(title = rec.title, modifier = modifier.fillMaxWidth())
        EditorChoiceList(
            rec.animes,
            itemPadding,
            onItemClick,
            onSubscribedClick,
        )
        SpaceDivider(sectionGap)
    }
}

@Composable
private fun RecentHotSectionContent(
    list: List<AnimeUiModel>,
    onItemClick: (AnimeUiModel) -> Unit,
    onSubscribedClick: (AnimeUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The modifier wraps the whole column, so fillMaxWidth from the caller sizes the title, the
    // list and the divider together.
    Column(modifier = modifier) {
        ListTitle(
            title = stringResource(id = R.string.list_title_hot_anime),
            modifier = Modifier.fillMaxWidth(),
        )
        RecentHotAnimeList(
            list,
            itemPadding,
            onItemClick,
            onSubscribedClick,
        )
        SpaceDivider(sectionGap)
    }
}

@Composable
private fun NewArrivalSectionContent(
    list: List<AnimeUiModel>,
    onItemClick: (AnimeUiModel) -> Unit,
    onSubscribedClick: (AnimeUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Same layout as recent hot, with the new-arrivals title and list.
    Column(modifier = modifier) {
        ListTitle(
            title = stringResource(id = R.string.list_title_new_added),
            modifier = Modifier.fillMaxWidth(),
        )
        NewArrivalAnimeList(
            list,
            itemPadding,
            onItemClick,
            onSubscribedClick,
        )
        SpaceDivider(sectionGap)
    }
}

@Composable
private fun AniChannelSectionContent(
    list: List<AniChannel>,
    onItemClick: (AniChannel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Channels use the same title, list and divider layout, but without a subscribe callback.
    Column(modifier = modifier) {
        ListTitle(
            title = stringResource(id = R.string.list_title_ani_channel),
            modifier = Modifier.fillMaxWidth(),
        )
        AniChannelList(
            list,
            itemPadding,
            onItemClick,
        )
        SpaceDivider(sectionGap)
    }
}

@Composable
private fun RelatedNewsSectionContent(
    list: List<Article>,
    onItemClick: (Article) -> Unit,
    onMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The news title turns on the more button and forwards onMoreClick to it.
    Column(modifier = modifier) {
        ListTitle(
            title = stringResource(id = R.string.list_title_anime_news),
            modifier = Modifier.fillMaxWidth(),
            showMore = true,
            onMoreClick = onMoreClick,
        )
        RelatedNewsList(
            list,
            itemPadding,
            onItemClick,
        )
        SpaceDivider(sectionGap)
    }
}

@Composable
private fun RelatedTopicsSectionContent(
    list: List<Article>,
    onItemClick: (Article) -> Unit,
    onMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Same layout as news, with the topics title, the topics list and its own more action.
    Column(modifier = modifier) {
        ListTitle(
            title = stringResource(id = R.string.list_title_hot_topic),
            modifier = Modifier.fillMaxWidth(),
            showMore = true,
            onMoreClick = onMoreClick,
        )
        RelatedTopicsList(
            list,
            itemPadding,
            onItemClick,
        )
        SpaceDivider(sectionGap)
    }
}

@Composable
private fun ContinueWatchSectionContent(
    list: List<ContinueWatchAnimeUiModel>,
    onItemClick: (ContinueWatchAnimeUiModel) -> Unit,
    onNextEpisodeClick: (ContinueWatchAnimeUiModel) -> Unit,
    onRemoveClick: (ContinueWatchAnimeUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The continue-watch list gets three callbacks: open the saved episode, play the next episode,
    // and remove the entry.
    Column(modifier = modifier) {
        ListTitle(
            title = stringResource(id = R.string.list_title_continue),
            modifier = Modifier.fillMaxWidth(),
        )
        ContinueWatchList(
            list,
            itemPadding,
            onItemClick,
            onNextEpisodeClick,
            onRemoveClick,
        )
        SpaceDivider(sectionGap)
    }
}

@Composable
private fun ListTitle(
    title: String,
    modifier: Modifier = Modifier,
    showMore: Boolean = false,
    onMoreClick: () -> Unit = {},
) {
    // The end padding is 8 dp instead of itemPadding, so the more button sits nearer the right
    // edge than the title's start inset.
    Row(
        modifier = modifier.padding(
            start = itemPadding,
            top = itemPadding,
            end = 8.dp,
            bottom = itemPadding,
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = title,
            color = colorResource(id = R.color.list_title_text_color),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        if (showMore) {
            // Aligned to the bottom of the row, so the 12 sp label lines up with the base of the
            // 16 sp bold title.
            MoreButton(onMoreClick, Modifier.align(Alignment.Bottom))
        }
    }
}

@Composable
private fun MoreButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Plain text made clickable, drawn in the accent color; it has no button container.
    Text(
        text = stringResource(id = R.string.list_more),
        modifier = modifier.clickable { onClick() },
        color = colorResource(id = R.color.colorAccent),
        fontSize = 12.sp,
    )
}

@Composable
private fun SpaceDivider(
    height: Dp,
    modifier: Modifier = Modifier,
) {
    // An empty spacer of fixed height, used between sections and at the end of the list.
    Spacer(modifier.height(height))
}
