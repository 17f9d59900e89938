/*
 * Shows a TV weekly schedule as seven side-by-side columns, Monday to Sunday, each holding a
 * vertical list of anime cards. The stateful overload collects the home and login UI state and
 * passes them to the stateless overload, using the login state and user id pair as a focus reset
 * key. That key reaches every column, so a change sends the remembered focused day, each column's
 * focused card and the scroll positions back to the start. Card clicks go through the
 * UiEventHandler provided by CompositionLocal, and uiState.screen then decides whether a playback
 * detail screen is composed after the schedule.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import tw.com.lanvotix.android.animad.tv.compose.card.BangumiScheduleCard
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import kotlinx.coroutines.flow.emptyFlow
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ScreenTitle
import tw.com.lanvotix.android.animad.tv.compose.di.homeViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.LocalUiEventHandler
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.HomeUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiScheduleMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiScheduleUiModel
import tw.com.lanvotix.android.animad.tv.state.uistate.HomeScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.HomeUiState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvHomeViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.util.DayOfWeek
import java.util.Calendar

/**
 * Screen displaying the bangumi weekly schedule.
 *
 * @param model The HomeViewModel for managing data.
 * @param loginModel The LoginViewModel providing the login state.
 */
@Composable
fun TvBangumiScheduleScreen(
    model: TvHomeViewModel = homeViewModel(),
    loginModel: TvLoginViewModel = loginViewModel()
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // state stops updating while the screen is in the background.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    val loginUiState by loginModel.uiState.collectAsStateWithLifecycle()

    // The Pair becomes focusResetKey, so logging in, logging out or switching user changes the key
    // and resets focus and scroll in every column.
    TvBangumiScheduleScreen(
        uiState,
        model.uiEventHandler,
        { model.getBangumiList(it) },
        loginUiState.loginState to loginUiState.userId
    )
}

/**
 * Screen displaying the bangumi weekly schedule.
 *
 * @param uiState The current UI state of the HomeScreen.
 * @param uiEventHandler The UiEventHandler for handling UI events.
 * @param getBangumiList Function to retrieve the bangumi list for a day of the week.
 * @param focusResetKey Key whose change resets the remembered focus and scroll positions.
 */
@Composable
fun TvBangumiScheduleScreen(
    uiState: HomeUiState,
    uiEventHandler: UiEventHandler,
    getBangumiList: (Int) -> List<Anime.BangumiScheduleAnime>,
    focusResetKey: Any = Unit
) {
    // Providing the handler here lets the cards and the detail screen below reach it without
    // passing it down as a parameter.
    CompositionLocalProvider(
        LocalUiEventHandler provides uiEventHandler
    ) {
        val handler = LocalUiEventHandler.current
        Scaffold(
            containerColor = Color.BlackRust,
            content = { _ ->
                Column(Modifier.fillMaxSize()) {
                    ScreenTitle(
                        stringResource(R.string.tv_navigation_title_schedule),
                        Modifier.padding(start = 20.dp, top = 24.dp)
                    )
                    Spacer(Modifier.height(12.dp))

                    // The row's scroll state uses plain remember and is rebuilt on recreation,
                    // while lastFocusedDay below uses rememberSaveable and survives it.
                    val listState = remember { LazyListState() }
                    val lastFocusedDay: MutableIntState =
                        rememberSaveable(key = "schedule_lastFocusedDay") { mutableIntStateOf(0) }
                    // The key is stored as its toString because rememberSaveable needs a value it
                    // can save, and the caller may pass any type, such as a Pair.
                    val dayIndexResetKey: MutableState<String> =
                        rememberSaveable(key = "schedule_dayIndexResetKey") { mutableStateOf(focusResetKey.toString()) }

                    val currentKey = focusResetKey.toString()
                    // The comparison runs during composition, so the day index is reset before the
                    // row below reads it. For example, if the key changes from a logged-out pair
                    // to a logged-in pair while Friday (4) was focused, the index goes back to 0.
                    if (dayIndexResetKey.value != currentKey) {
                        lastFocusedDay.intValue = 0 // Monday by default
                        dayIndexResetKey.value = currentKey
                    }

                    val dayFocusRequester = remember { FocusRequester() }
                    // coerceIn keeps a restored or out-of-range value on a real column. A stored 9
                    // becomes 6, which is Sunday.
                    val focusedDayIndex = lastFocusedDay.intValue.coerceIn(0, 6)

                    // The effect runs on first composition and again whenever focusResetKey
                    // changes by equals, each time scrolling the row back to the Monday column.
                    LaunchedEffect(focusResetKey) {
                        listState.scrollToItem(0)
                    }

                    LazyRow(
                        modifier = Modifier
                            .fillMaxSize()
                            .focusProperties {
                                // Focus entering the row from outside goes to the column that
                                // holds dayFocusRequester, which is the last focused day, instead
                                // of whichever column is nearest.
                                enter = { dayFocusRequester }
                            },
                        state = listState,
                        contentPadding = screenPadding,
                        horizontalArrangement = Arrangement.spacedBy(20.dp),
                    ) {
                        // Keys 1 to 7 are the weekday numbers, so each column keeps its own
                        // remembered state while the row scrolls.
                        items(7, key = { it + 1 }) { index ->
                            // Columns are Monday (1) to Sunday (7)
                            val weekDay = index + 1
                            // getBangumiList runs each time this item recomposes, so it should
                            // return quickly.
                            val bangumiList = getBangumiList(weekDay)
                            DailyBangumiList(
                                bangumiList,
                                weekDay,
                                Modifier
                                    .then(
                                        if (index == focusedDayIndex) Modifier.focusRequester(dayFocusRequester)
                                        else Modifier
                                    )
                                    .onFocusChanged {
                                        // hasFocus is also true when a card inside the column has
                                        // focus, so moving between cards in a column records that
                                        // column's index.
                                        if (it.hasFocus) {
                                            lastFocusedDay.intValue = index
                                        }
                                    },
                                focusResetKey,
                                { handler.launchPlaybackDetailPage(it) }
                            )
                        }
                    }
                }
            }
        )

        // The branch is chosen from uiState.screen on every recomposition. None adds nothing, and
        // the detail screen's back action sends ToIdleScreen to leave it.
        when (val uiScreen = uiState.screen) {
            is HomeScreen.PlaybackDetailScreen -> {
                TvPlaybackDetailScreen(uiScreen.item) {
                    // onBack
                    handler.toIdleScreen()
                }
            }
            is HomeScreen.None -> {
            }
        }
    }
}

/**
 * Composable function for the TV Bangumi Schedule screen preview.
 */
@Preview
@Composable
fun TvBangumiScheduleScreenPreview() {
    // The preview lambda returns this same list for every weekday, so all seven columns show both
    // items.
    val bangumiList = listOf(
        Anime.BangumiScheduleAnime(BangumiScheduleUiModel("葬送的芙莉蓮", BangumiScheduleMeta(1L, 5, "23:00", "第 8 集"))),
        Anime.BangumiScheduleAnime(BangumiScheduleUiModel("SPY×FAMILY 間諜家家酒", BangumiScheduleMeta(2L, 5, "23:30", "第 30 集"))),
    )
    // HomeScreen.None keeps the detail branch out of the preview, and the empty flow gives the
    // state nothing to collect.
    val uiState = HomeUiState(HomeScreen.None, emptyFlow())
    // A handler that does nothing, so clicking a card in the preview has no effect.
    val uiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
        }
    }

    TvAppTheme {
        TvBangumiScheduleScreen(
            uiState,
            uiEventHandler,
            { bangumiList }
        )
    }
}

/**
 * Event handler for launching the playback detail screen for a bangumi schedule anime.
 *
 * @param anime The bangumi schedule anime to launch the playback detail screen for.
 */
private fun UiEventHandler.launchPlaybackDetailPage(anime: Anime.BangumiScheduleAnime) {
    // Wraps the clicked item in a launch event. The view model decides what happens next, which
    // shows up here as a new uiState.screen.
    onEvent(HomeUiEvent.LaunchPlaybackDetailScreen(anime))
}

/**
 * Event handler for switching the screen to the idle state.
 */
private fun UiEventHandler.toIdleScreen() {
    onEvent(HomeUiEvent.ToIdleScreen)
}

/**
 * True when the index is among the items currently laid out, including ones that are only partly
 * visible.
 */
private fun LazyListState.itemInViewPort(index: Int): Boolean =
    layoutInfo.visibleItemsInfo.map { it.index }.contains(index)

@Composable
fun BangumiList(
    existList: List<Anime.BangumiScheduleAnime>,
    modifier: Modifier = Modifier,
    focusResetKey: Any = Unit,
    onAnimeClick: (Anime.BangumiScheduleAnime) -> Unit = {},
) {
    // rememberSaveable has no explicit key here, so each column's instance is saved at its own
    // place in the composition, and columns keep separate focused indexes.
    val lastFocusedIndex: MutableIntState = rememberSaveable { mutableIntStateOf(0) }
    val listFR = remember { FocusRequester() }
    val listState = rememberLazyListState()

    // Used only during composition to reset lastFocusedIndex, so the card that gets focus is
    // correct on the same frame the key changes.
    val lastSeenResetKey: MutableState<String> =
        rememberSaveable { mutableStateOf(focusResetKey.toString()) }

    // A separate copy for the effect below. It starts equal to the current key, so the first
    // composition and a restore after recreation do not scroll. Only a real key change scrolls the
    // column back to the top.
    val lastSeenFocusKey: MutableState<String> =
        rememberSaveable { mutableStateOf(focusResetKey.toString()) }

    val currentResetKey = focusResetKey.toString()
    if (lastSeenResetKey.value != currentResetKey) {
        lastFocusedIndex.intValue = 0
        lastSeenResetKey.value = currentResetKey
    }

    // The effect restarts when the key changes by equals, and then scrolls only if the key's
    // string also differs from the one last handled.
    LaunchedEffect(focusResetKey) {
        val currentKey = focusResetKey.toString()
        if (lastSeenFocusKey.value != currentKey) {
            listState.scrollToItem(0)
            lastSeenFocusKey.value = currentKey
        }
    }

    Box(
        modifier = modifier
            .focusProperties {
                // Focus entering the column goes back to the item at lastFocusedIndex, or the last
                // item if the list is now shorter, because only that item carries listFR.
                enter = { listFR }
            }
    ) {
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Items are keyed by videoSn, so those values must be unique within one day's list.
            // The key also lets focus and scroll follow an item when the list changes.
            itemsIndexed(
                items = existList,
                key = { _, anime -> anime.model.meta.videoSn }
            ) { index, anime ->
                BangumiScheduleCard(
                    model = anime.model,
                    onClick = { onAnimeClick(anime) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(
                            if (index == lastFocusedIndex.intValue.coerceAtMost(existList.lastIndex)) Modifier.focusRequester(listFR)
                            else Modifier
                        )
                        .onFocusChanged {
                            // isFocused is true only for the card itself. Tracking it covers the
                            // case in the comment above, where focus from outside lands on the
                            // last card of a shorter list and that index is then stored. For
                            // example, a stored 5 with three cards gives focus to card 2.
                            if (it.isFocused) {
                                lastFocusedIndex.intValue = index
                                if (!listState.itemInViewPort(index)) {
                                    // requestScrollToItem is applied on the next layout pass, and
                                    // only when the card is off screen, so focusing a card that is
                                    // already visible does not scroll the list.
                                    listState.requestScrollToItem(index)
                                }
                            }
                        }
                )
            }
        }
    }
}

@Composable
fun DailyBangumiList(
    items: List<Anime.BangumiScheduleAnime>,
    weekDay: Int,
    modifier: Modifier = Modifier,
    focusResetKey: Any = Unit,
    onAnimeClick: (Anime.BangumiScheduleAnime) -> Unit = {},
) {
    // Calendar starts the week on Sunday (1); map it to Monday = 1 ... Sunday = 7
    val today = remember {
        // Calendar numbers the days Sunday = 1 through Saturday = 7. Monday 2 becomes 1, Saturday
        // 7 becomes 6, and Sunday 1 becomes 7. Because of remember, the value is computed once and
        // does not change if the day rolls over while the screen stays shown.
        Calendar.getInstance().get(Calendar.DAY_OF_WEEK).let {
            if (it != Calendar.SUNDAY) it - 1 else 7
        }
    }
    val isToday = weekDay == today

    // The highlight is applied after clip and background in the chain below, so the orange outline
    // is drawn over the filled card and follows the same rounded shape.
    val todayBorder = if (isToday) {
        Modifier.border(
            border = BorderStroke(2.dp, Color.MangoTango),
            shape = scheduleCardShape
        )
    } else {
        Modifier
    }

    Box(
        modifier = modifier
            .width(listWidth)
            .clip(scheduleCardShape)
            .background(Color.MidnightMoss)
            .then(todayBorder)
    ) {
        if (isToday) {
            // The badge sits in the Box's top-start corner. Its top-end and bottom-start corners
            // are square, so only the corner that meets the card's rounded corner stays rounded.
            Text(
                text = stringResource(R.string.tv_bangumi_schedule_today_badge),
                modifier = Modifier
                    .background(
                        color = Color.MangoTango,
                        shape = scheduleCardShape.copy(
                            topEnd = CornerSize(0.dp),
                            bottomStart = CornerSize(0.dp)
                        )
                    )
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = Color.White,
                fontSize = 12.sp
            )
        }
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 16.dp)
        ) {
            DayOfWeekHeader(weekDay)
            Spacer(Modifier.height(12.dp))
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                color = Color.Lavender18
            )
            Box {
                // An empty day shows only an image and text and has no focusable cards.
                if (items.isEmpty()) EmptyBangumiList()
                else {
                    BangumiList(
                        existList = items,
                        focusResetKey = focusResetKey,
                        onAnimeClick = onAnimeClick
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun DailyBangumiListPreview() {
    val bangumiList = listOf(
        Anime.BangumiScheduleAnime(
            BangumiScheduleUiModel(
                "葬送的芙莉蓮",
                BangumiScheduleMeta(1L, 5, "23:00", "第 8 集")
            )
        ),
        Anime.BangumiScheduleAnime(
            BangumiScheduleUiModel(
                "SPY×FAMILY 間諜家家酒",
                BangumiScheduleMeta(2L, 5, "23:30", "第 30 集")
            )
        ),
    )
    TvAppTheme {
        DailyBangumiList(
            bangumiList,
            5,
        )
    }
}

/**
 * Shows the same day text as DayOfWeekHeader, but start-aligned with 8dp of start padding and
 * without bold.
 */
@Composable
fun DayOfWeek(dayOfWeek: Int, modifier: Modifier = Modifier) {
    Text(
        text = DayOfWeek.getDayString(dayOfWeek),
        modifier = modifier.padding(start = 8.dp),
        color = Color.White,
        fontSize = 18.sp
    )
}

@Composable
fun DayOfWeekHeader(dayOfWeek: Int, modifier: Modifier = Modifier) {
    // fillMaxWidth with Center arrangement keeps the day name centred across the column's width.
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = DayOfWeek.getDayString(dayOfWeek),
            color = Color.White,
            fontSize = 18.sp,
            style = TextStyle(fontWeight = FontWeight.Bold)
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun EmptyBangumiList(
    modifier: Modifier = Modifier,
) {
    // Uses the same width as a day column, so an empty day is as wide as a filled one.
    Column(
        modifier = modifier
            .width(listWidth)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The same drawable is used as the loading placeholder, so the image looks the same before
        // and after Glide loads it.
        GlideImage(
            model = R.drawable.ic_no_data_image,
            contentDescription = "",
            contentScale = ContentScale.Inside,
            loading = placeholder(R.drawable.ic_no_data_image)
        )

        Spacer(Modifier.height(24.dp))

        Text(
            text = stringResource(R.string.tv_bangumi_schedule_no_update),
            color = Color.Lavender60,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Preview
@Composable
fun EmptyBangumiListPreview() {
    EmptyBangumiList()
}
/**
 * Shared by DailyBangumiList and EmptyBangumiList so all seven columns have the same width.
 */
private val listWidth = 200.dp
/**
 * Content padding for the schedule row, applied on all four sides.
 */
private val screenPadding = PaddingValues(24.dp)
/**
 * One shape is used for the column's clip and today border and as the base for the today badge, so
 * their curves match.
 */
private val scheduleCardShape = RoundedCornerShape(12.dp)
