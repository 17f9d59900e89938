/*
 * Builds the TV home screen from two view models: the home state supplies a Flow of the page model
 * and the current overlay screen, and the login state supplies the key that resets scrolling. The
 * event handler is put into a CompositionLocal, so every section can read it and send
 * LaunchPlaybackDetailScreen or ToIdleScreen events without passing it down. UiStateObserver draws
 * the list content from the collected RequestState and, on top of it, the playback detail screen
 * chosen by HomeScreen. It also listens on the EventBus for ToIdleScreen. The same focusResetKey
 * passes through every layer, down to each row.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.list.BangumiAnimeRow
import tw.com.lanvotix.android.animad.tv.compose.component.list.ContinueWatchAnimeRow
import tw.com.lanvotix.android.animad.tv.compose.component.list.PosterAnimeRow
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ShowError
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ShowLoading
import tw.com.lanvotix.android.animad.tv.compose.di.homeViewModel
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.AnimeCardTagStyle
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.LocalUiEventHandler
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.HomeUiEvent
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toPosterAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.NewAddedAnimeListToPosterAnimeList
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.RecentHotAnimeListToPosterAnimeList
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ContinueWatchAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ContinueWatchAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.RecommendAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvHomeScreenUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.HomeScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.HomeUiState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvHomeViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.util.DayOfWeek

private const val Tag = "TvHomeScreen"

/**
 * Shared 24dp inset on all sides. It gives the LazyColumn its top and bottom padding and the
 * announce row its horizontal padding, and each row receives it whole as listPaddingValues.
 */
private val screenPadding: PaddingValues = PaddingValues(24.dp)

/**
 * 首頁 Screen
 */
@Composable
fun TvHomeScreen(
    viewModel: TvHomeViewModel = homeViewModel(),
    loginViewModel: TvLoginViewModel = tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel(),
) {
    // Both flows are collected only while the lifecycle is at least STARTED, so these values stop
    // updating while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val loginUiState by loginViewModel.uiState.collectAsStateWithLifecycle()

    // Login state and user id together form the key that resets the list scroll
    TvHomeScreen(
        uiState = uiState,
        uiEventHandler = viewModel.uiEventHandler,
        focusResetKey = loginUiState.loginState to loginUiState.userId,
    )
}

/**
 * Stateless overload that takes plain values. It makes no view model calls of its own. When
 * focusResetKey is left at Unit, the key never changes, so the list is never scrolled back by it.
 */
@Composable
fun TvHomeScreen(
    uiState: HomeUiState,
    uiEventHandler: UiEventHandler,
    focusResetKey: Any = Unit,
) {
    // Every composable below reads the handler from LocalUiEventHandler.current. Code outside this
    // provider does not get this handler.
    CompositionLocalProvider(
        LocalUiEventHandler provides uiEventHandler,
    ) {
        UiStateObserver(
            uiState = uiState,
            focusResetKey = focusResetKey,
        )
    }
}

@Composable
private fun UiStateObserver(
    uiState: HomeUiState,
    focusResetKey: Any = Unit,
) {
    // The Flow is passed inside a State, so it is read only in ScreenContent. That function
    // re-collects when a new Flow instance arrives.
    ScreenContent(rememberUpdatedState(uiState.model), focusResetKey)

    // Holding the screen in a State lets the listener, which is created only once, read the
    // current screen rather than the one seen at registration.
    val screen = rememberUpdatedState(uiState.screen)
    ScreenObserver(screen)

    // Same pattern for the handler: the listener always calls the handler from the latest
    // composition.
    val eventHandler = rememberUpdatedState(LocalUiEventHandler.current)
    // Keyed on Unit, so the listener registers once when this enters composition and unregisters
    // on dispose. If registration were keyed on changing values, the listener would be removed and
    // added again on every change.
    DisposableEffect(Unit) {
        val listener = object {
            @Subscribe
            fun onToIdleScreen(event: HomeUiEvent.ToIdleScreen) {
                // A ToIdleScreen bus event is forwarded only while an overlay is showing. When the
                // screen is already None, the event is dropped.
                if (screen.value !is HomeScreen.None) {
                    eventHandler.value.toIdleScreen()
                }
            }
        }
        EventBus.getDefault().register(listener)
        onDispose {
            EventBus.getDefault().unregister(listener)
        }
    }
}

@Composable
private fun ScreenObserver(
    screen: State<HomeScreen>,
) {
    val uiEventHandler = LocalUiEventHandler.current
    // Only BangumiAnime, ContinueWatchAnime and PosterAnime items open a detail screen. For any
    // other Anime subtype the state stays PlaybackDetailScreen but nothing is drawn.
    when (val value = screen.value) {
        is HomeScreen.PlaybackDetailScreen -> when (value.item) {
            is Anime.BangumiAnime -> TvPlaybackDetailScreen(value.item) {
                // Closing the detail screen sends ToIdleScreen through the handler, the same event
                // the bus listener forwards.
                uiEventHandler.toIdleScreen()
            }

            is Anime.ContinueWatchAnime -> TvPlaybackDetailScreen(value.item) {
                uiEventHandler.toIdleScreen()
            }

            is Anime.PosterAnime -> TvPlaybackDetailScreen(value.item) {
                uiEventHandler.toIdleScreen()
            }

            else -> Unit
        }

        is HomeScreen.None -> Unit
    }
}

@Composable
private fun ScreenContent(
    state: State<Flow<RequestState<TvHomeScreenUiModel>>>,
    focusResetKey: Any = Unit,
) {
    // Starts as Loading, so the first frames take the loading path until the flow emits its first
    // RequestState.
    val requestState by state.value.collectAsStateWithLifecycle(initialValue = RequestState.Loading)
    ScreenContent(
        state = requestState,
        focusResetKey = focusResetKey,
    )
}

@Composable
private fun ScreenContent(
    state: RequestState<TvHomeScreenUiModel>,
    focusResetKey: Any = Unit,
) {
    val isLoading = state is RequestState.Loading
    // Keeps the last loaded content on screen while a reload is running
    var displayModel by remember { mutableStateOf<TvHomeScreenUiModel?>(null) }
    // Writing during composition records every Success model. Example: Success(A), then Loading,
    // shows A; then Success(B) shows B. An Error hides the content but keeps A stored for the next
    // Loading.
    if (state is RequestState.Success) {
        displayModel = state.value
    }
    // Set only by the effect below and cleared only by ShowLoading's onDismissed. Once the dialog
    // is shown, it stays until the dialog reports itself dismissed.
    var showLoadingDialog by remember { mutableStateOf(false) }
    // Keyed on isLoading, so the effect is cancelled when loading ends. A load shorter than 150 ms
    // never shows the dialog, while a longer one shows it after the delay.
    LaunchedEffect(isLoading) {
        if (isLoading) {
            delay(150)
            showLoadingDialog = true
        }
    }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Color.BlackRust,
    ) { paddingValues ->
        val model = when (state) {
            is RequestState.Success -> state.value
            is RequestState.Loading -> displayModel
            is RequestState.Error -> null
        }
        // With no stored model, for example on Error or on a first load, no list is drawn.
        if (model != null) {
            ShowContent(
                model = model,
                focusResetKey = focusResetKey,
            )
        }

        // The error is shown in place of the content, and nothing retries from here.
        if (state is RequestState.Error) {
            ShowError(state.error)
        }
    }

    // Drawn after the Scaffold, so the dialog covers the whole screen. autoDismiss turns true as
    // soon as loading ends, letting the dialog close itself and then call onDismissed.
    if (showLoadingDialog) {
        ShowLoading(
            autoDismiss = !isLoading,
            onDismissed = {
                showLoadingDialog = false
            },
        )
    }
}

/**
 * Sample model with one entry in each section, rendered through the Success path.
 */
@Composable
private fun ScreenContentPreview() {
    val bangumiList = listOf(
        Anime.BangumiAnime(
            BangumiAnimeUiModel(
                title = "葬送的芙莉蓮",
                imageUrl = "https://example.com/image.jpg",
                meta = BangumiAnimeMeta(
                    animeSn = 1L,
                    updateDay = 5,
                    updateDate = "10/27",
                    updateTime = "23:00",
                    episode = "第 8 集",
                ),
            ),
        ),
    )
    val continueWatchAnime = listOf(
        Anime.ContinueWatchAnime(
            ContinueWatchAnimeUiModel(
                title = "葬送的芙莉蓮",
                imageUrl = "https://example.com/image.jpg",
                episode = "2024/01/01：第 8 集 共 28 集",
                meta = ContinueWatchAnimeMeta(
                    videoSn = 1L,
                    duration = 24,
                    breakpoint = 1200,
                ),
            ),
        ),
    )
    val hotAnime = listOf(
        Anime.RecentHotAnime(
            AnimeUiModel(
                title = "SPY×FAMILY 間諜家家酒",
                info = "2024/01/01：第 30 集 共 30 集",
                imageUrl = "https://example.com/image.jpg",
                meta = AnimeMeta(
                    animeSn = 100L,
                ),
            ),
        ),
    )
    val newAddedAnimeList = listOf(
        Anime.NewAddedAnime(
            AnimeUiModel(
                title = "進擊的巨人 The Final Season 完結篇",
                info = "2024/01/01：完結 共 1 集",
                imageUrl = "https://example.com/image.jpg",
                meta = AnimeMeta(
                    animeSn = 101L,
                ),
            ),
        ),
    )
    val recommendAnimes = listOf(
        Anime.RecommendAnime(
            RecommendAnimeUiModel(
                title = "為您推薦",
                animes = listOf(
                    AnimeUiModel(
                        title = "咒術迴戰 第二季",
                        info = "2024/01/01：第 14 集 共 23 集",
                        imageUrl = "https://example.com/image.jpg",
                        meta = AnimeMeta(
                            animeSn = 102L,
                        ),
                    ),
                ),
            ),
        ),
    )
    val uiModel = TvHomeScreenUiModel(
        announce = "【節目異動公告】經代理通知，即日起《鹿乃子乃子乃子虎視眈眈》變更播出時段為每週三22:30更新，故今晚將會播出#5，請觀眾多加留意。",
        bangumiDateAnime = bangumiList,
        continueWatchAnime = continueWatchAnime,
        hotAnime = hotAnime,
        newAddedAnime = newAddedAnimeList,
        recommendAnimes = recommendAnimes,
    )

    // The theme is needed for the colours and text styles the content reads.
    TvAppTheme {
        ScreenContent(
            state = RequestState.Success(uiModel),
        )
    }
}

@Composable
private fun ShowContent(
    model: TvHomeScreenUiModel,
    focusResetKey: Any = Unit,
) {
    // Scroll position of the outer list. Only the reset effect below moves it in code.
    val listState = rememberLazyListState()

    // The key is saved as a string, so it survives recreation. On the first composition the stored
    // value equals the current key, which means no scroll happens.
    val mainScrollResetKey = rememberSaveable {
        mutableStateOf(focusResetKey.toString())
    }

    // Scrolls the list back to the top whenever the reset key changes
    LaunchedEffect(focusResetKey) {
        val currentKey = focusResetKey.toString()
        if (mainScrollResetKey.value != currentKey) {
            // Runs only when the key's string form changes, for example when the user id in the
            // login pair changes after a new login. The list jumps to the announce section, and
            // the new key is stored so the same key does not scroll again.
            listState.scrollToItem(0)
            mainScrollResetKey.value = currentKey
        }
    }

    // Only the vertical inset is applied to the list. Each section handles its own horizontal
    // inset, and rows receive the full screenPadding.
    val contentPadding = PaddingValues(
        top = screenPadding.calculateTopPadding(),
        bottom = screenPadding.calculateBottomPadding(),
    )

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = contentPadding,
    ) {
        // Fixed keys keep each section's item state tied to the section, even when the
        // continue-watch item is added or removed between sections.
        item(key = "announce_section") {
            AnnounceSection(
                text = model.announce,
                modifier = Modifier.padding(
                    horizontal = screenPadding.calculateStartPadding(LayoutDirection.Ltr),
                ),
            )
            // Each spacer sits inside its item, so the gap scrolls with its section and disappears
            // with it.
            Spacer(modifier = Modifier.height(44.dp))
        }

        item(key = "bangumi_section") {
            BangumiSection(model.bangumiDateAnime, focusResetKey)
            Spacer(modifier = Modifier.height(24.dp))
        }

        // The continue-watch section is left out entirely when the list is empty. The hot and
        // new-added sections are always present, even when empty.
        if (model.continueWatchAnime.isNotEmpty()) {
            item(key = "continue_watch_section") {
                ContinueWatchSection(model.continueWatchAnime, focusResetKey)
                Spacer(modifier = Modifier.height(24.dp))
            }
        }

        item(key = "hot_anime_section") {
            HotAnimeSection(model.hotAnime, focusResetKey)
            Spacer(modifier = Modifier.height(24.dp))
        }

        item(key = "new_added_anime_section") {
            NewAddedAnimeSection(model.newAddedAnime, focusResetKey)
            Spacer(modifier = Modifier.height(24.dp))
        }

        // Keys come from the list position, so item state follows the index rather than which
        // recommendation list is at that index.
        itemsIndexed(
            items = model.recommendAnimes,
            key = { index, _ -> "recommend_anime_section_$index" },
        ) { index, recommendAnime ->
            RecommendAnimeSection(
                index = index,
                title = recommendAnime.model.title,
                animeList = recommendAnime.model.animes,
                focusResetKey = focusResetKey,
            )
        }
    }
}

@Composable
private fun AnnounceSection(
    text: String,
    modifier: Modifier = Modifier,
) {
    // With announce text, the banner takes all spare width, followed by a 60dp gap, the logo and
    // 12dp. Without text, a weighted spacer pushes the logo to the right end.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty announce string draws no banner, and the logo stays.
        if (text.isNotEmpty()) {
            // 公告 Box
            Row(
                modifier = Modifier
                    .weight(1f)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(Color.WhiteAlpha10, Color.Transparent),
                        ),
                        shape = RoundedCornerShape(8.dp),
                    )
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_announce_20),
                    contentDescription = "Announce",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White,
                )

                // The weight lets long announce text wrap inside the banner instead of pushing the
                // icon out.
                Text(
                    text = text,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                )
            }

            Spacer(modifier = Modifier.width(60.dp))
        } else {
            Spacer(modifier = Modifier.weight(1f))
        }

        // APP logo
        Image(
            painter = painterResource(id = R.drawable.tv_app_text_logo),
            contentDescription = "動畫瘋",
            modifier = Modifier
                .height(32.dp),
            contentScale = ContentScale.FillHeight,
        )

        Spacer(modifier = Modifier.width(12.dp))
    }
}

@Composable
private fun BangumiSection(
    bangumiList: List<Anime.BangumiAnime>,
    focusResetKey: Any = Unit,
) {
    // 40dp is the same value used when the first card has focus, so the tag starts where the first
    // card places it.
    var bangumiTimelineOffset by remember { mutableStateOf(DpOffset(40.dp, 0.dp)) }
    // Taken from the first item only once. It is remembered without a key, so a new list does not
    // reset it, and later values come from the card callbacks. An empty list gives "", which hides
    // the tag.
    var updateDay by remember {
        mutableStateOf(
            if (bangumiList.isEmpty()) "" else bangumiList[0].model.meta.buildUpdateDayString()
        )
    }

    val lazyListState = rememberLazyListState()
    // The width of one card is the step by which the tag moves for each focused card.
    val animeCardWidth = dimensionResource(R.dimen.tv_bangumi_card_width)
    val uiEventHandler = LocalUiEventHandler.current
    val sectionTitle = stringResource(R.string.list_title_new_anime)

    // Clicking a card opens its detail screen. Positioning a card updates the tag text, and
    // placing a card moves the tag under the focused card.
    BangumiAnimeRow(
        bangumiAnimeList = bangumiList,
        componentName = "bangumi",
        listState = lazyListState,
        rowTitle = sectionTitle,
        rowFootContent = {
            BangumiTimeline(
                updateDay = updateDay,
                lastWatchEp = bangumiList.size,
                bangumiTimelineOffsetX = bangumiTimelineOffset,
            )
        },
        listPaddingValues = screenPadding,
        focusResetKey = focusResetKey,
        onBangumiCardClick = { anime ->
            uiEventHandler.launchPlaybackDetailScreen(anime)
        },
        onBangumiCardPositioned = { _, anime, _, _ ->
            updateDay = anime.model.meta.buildUpdateDayString()
        },
        onBangumiCardPlaced = { _, _, focusedIndex, firstVisibleIndex ->
            bangumiTimelineOffset = if (focusedIndex == 0) {
                // The first card keeps the fixed 40dp start.
                DpOffset(40.dp, 0.dp)
            } else {
                // Other cards place the tag by distance from the first visible card. Example: with
                // a 200dp card, focus on index 5 and first visible index 3, the offset is 200 × (5
                // − 3) = 400dp.
                DpOffset(animeCardWidth * (focusedIndex - firstVisibleIndex), 0.dp)
            }
        },
    )
}

@Composable
fun BangumiTimeline(
    updateDay: String,
    lastWatchEp: Int,
    bangumiTimelineOffsetX: DpOffset,
    modifier: Modifier = Modifier,
    animeCardSize: DpSize = DpSize(
        width = dimensionResource(R.dimen.tv_bangumi_card_width),
        height = 40.dp,
    ),
    timelineProgress: MutableState<Boolean> = remember { mutableStateOf(false) },
) {
    // Both values are remembered without keys, so the line length is fixed at the first
    // composition. Example: a 200dp card and 12 items give a 2400dp line, and later changes to the
    // count do not resize it.
    val animeCardWidth = remember { animeCardSize.width }
    val lineWidth = remember { animeCardWidth * lastWatchEp }

    // The tag slides to each new offset instead of jumping.
    val bangumiTimelineOffsetXAnim by animateDpAsState(
        targetValue = bangumiTimelineOffsetX.x,
        label = "bangumiTimelineOffsetXAnim",
    )

    // The default timelineProgress is a fresh false state, so the timeline stays Noble unless a
    // caller passes its own state and sets it to true.
    val updateDayColor = if (timelineProgress.value) Color.BostonBlue else Color.Noble
    Box(
        modifier = modifier,
        contentAlignment = Alignment.CenterStart,
    ) {
        // line
        Box(
            modifier = Modifier
                .width(lineWidth)
                .height(4.dp)
                .padding(end = 24.dp)
                .background(
                    color = updateDayColor,
                ),
        )

        // start 第一個點點
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .background(
                    color = updateDayColor,
                    shape = RoundedCornerShape(100),
                )
                .padding(
                    vertical = 2.dp,
                ),
            tint = Color.White,
        )

        // end 最後一個點點
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 24.dp)
                .size(24.dp)
                .background(
                    color = updateDayColor,
                    shape = RoundedCornerShape(100),
                )
                .padding(
                    vertical = 2.dp,
                ),
            tint = Color.White,
        )

        // updateDay TextContent box
        val tagOffsetX = with(LocalDensity.current) { bangumiTimelineOffsetXAnim.toPx() }.roundToInt()
        // An empty updateDay, as from an empty bangumi list, hides the tag, while the line and
        // dots remain.
        if (updateDay.isNotEmpty()) {
            // The pixel offset is computed during composition, so each animation frame recomposes
            // this Text. animateContentSize smooths width changes when the day string changes
            // length.
            Text(
                text = updateDay,
                modifier = Modifier
                    .offset { IntOffset(tagOffsetX, 0) }
                    .background(
                        color = updateDayColor,
                        shape = AnimeCardTagStyle.TagCornerShape,
                    )
                    .padding(
                        horizontal = 8.dp,
                        vertical = 6.dp,
                    )
                    .animateContentSize(),
                color = Color.White,
                fontSize = 16.sp,
            )
        }
    }
}

@Composable
private fun ContinueWatchSection(
    continueWatchAnime: List<Anime.ContinueWatchAnime>,
    focusResetKey: Any = Unit,
) {
    // The handler is read once per composition and captured by the click lambda below.
    val uiEventHandler = LocalUiEventHandler.current
    val sectionTitle = stringResource(R.string.list_title_continue)
    // Clicks on continue-watch items send the same detail-screen event as every other row.
    ContinueWatchAnimeRow(
        cwAnimeList = continueWatchAnime,
        componentName = "continue_watch",
        rowTitle = sectionTitle,
        listPaddingValues = screenPadding,
        focusResetKey = focusResetKey,
        onCwAnimeItemClick = { anime ->
            uiEventHandler.launchPlaybackDetailScreen(anime)
        },
    )
}

@Composable
private fun HotAnimeSection(
    hotAnime: List<Anime.RecentHotAnime>,
    focusResetKey: Any = Unit,
) {
    val uiEventHandler = LocalUiEventHandler.current
    val sectionTitle = stringResource(R.string.list_title_hot_anime)
    // The conversion runs on every recomposition of this section, since it is not remembered.
    val posterAnimes = hotAnime.RecentHotAnimeListToPosterAnimeList()
    PosterAnimeRow(
        posterAnimeList = posterAnimes,
        componentName = "hot_anime",
        rowTitle = sectionTitle,
        listPaddingValues = screenPadding,
        focusResetKey = focusResetKey,
        onPosterItemClick = { anime ->
            uiEventHandler.launchPlaybackDetailScreen(anime)
        },
    )
}

@Composable
private fun NewAddedAnimeSection(
    newAddedAnimeList: List<Anime.NewAddedAnime>,
    focusResetKey: Any = Unit,
) {
    val uiEventHandler = LocalUiEventHandler.current
    val sectionTitle = stringResource(R.string.list_title_new_added)
    // Same per-recomposition conversion as the hot section, producing the PosterAnime list the row
    // draws.
    val posterAnimes = newAddedAnimeList.NewAddedAnimeListToPosterAnimeList()
    PosterAnimeRow(
        posterAnimeList = posterAnimes,
        componentName = "new_added_anime",
        rowTitle = sectionTitle,
        listPaddingValues = screenPadding,
        focusResetKey = focusResetKey,
        onPosterItemClick = { anime ->
            uiEventHandler.launchPlaybackDetailScreen(anime)
        },
    )
}

@Composable
internal fun RecommendAnimeSection(
    index: Int,
    title: String,
    animeList: List<AnimeUiModel>,
    focusResetKey: Any = Unit,
) {
    // Held in a State, so the click lambda given to the row always calls the latest handler.
    val uiEventHandler = rememberUpdatedState(LocalUiEventHandler.current)

    // The index in componentName gives each recommendation row its own name, such as
    // recommend_anime_0 and recommend_anime_1.
    PosterAnimeRow(
        posterAnimeList = animeList.toPosterAnime(),
        componentName = "recommend_anime_$index",
        rowTitle = title,
        listPaddingValues = screenPadding,
        focusResetKey = focusResetKey,
        onPosterItemClick = { anime ->
            uiEventHandler.value.launchPlaybackDetailScreen(anime)
        },
    )
}

private fun UiEventHandler.launchPlaybackDetailScreen(anime: Anime) {
    // Both helpers only wrap HomeUiEvent values for onEvent. What happens next is decided by the
    // handler.
    onEvent(HomeUiEvent.LaunchPlaybackDetailScreen(anime))
}

private fun UiEventHandler.toIdleScreen() {
    onEvent(HomeUiEvent.ToIdleScreen)
}

private fun BangumiAnimeMeta.buildUpdateDayString(): String {
    // Days 1 through 7 append the short weekday. Example: day 5 and "23:00" give "23:00 (" +
    // getSimpleDayString(5) + ")". Day 0, day 8 or any other value gives only "23:00".
    return if (updateDay in 1..7) {
        "$updateTime (${DayOfWeek.getSimpleDayString(updateDay)})"
    } else {
        updateTime
    }
}
