/*
 * Shows three kinds of horizontal TV rows of anime cards (poster, continue-watch and bangumi),
 * each made of a title over a LazyRow. Each row keeps a saved index of the card that last held
 * focus and attaches one FocusRequester to that card only. The row's focusProperties enter target
 * points at that requester, so focus coming back into the row lands on the card it left. A changed
 * focusResetKey, compared by its toString() against saved copies, resets that index to 0 and
 * scrolls the row to its start. The private AnimeCard overloads wrap the concrete cards and pass
 * on focus changes only for cards that itemInViewPort finds among the visible items; the bangumi
 * variant also reports the focused card's position in its parent to the caller.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package tw.com.lanvotix.android.animad.tv.compose.component.list

import android.util.SparseArray
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import tw.com.lanvotix.android.animad.tv.compose.card.BangumiAnimeCard
import tw.com.lanvotix.android.animad.tv.compose.card.ContinueWatchAnimeCard
import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCard
import tw.com.lanvotix.android.animad.tv.compose.effect.dimOnDeselect
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.ListTitleStyle
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ContinueWatchAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ContinueWatchAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HighlightTag
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.PosterAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.PosterAnimeUiModel

@Composable
fun PosterAnimeRow(
    posterAnimeList: List<Anime.PosterAnime>,
    componentName: String,
    modifier: Modifier = Modifier,
    rowTitle: String = "",
    rowTitleStyle: TextStyle = ListTitleStyle.style,
    listPaddingValues: PaddingValues = PaddingValues(0.dp),
    focusResetKey: Any = Unit,
    onPosterItemClick: (Anime) -> Unit,
) {
    // An empty list emits nothing, not even the title, and returns before any remembered state or
    // effect is created.
    if (posterAnimeList.isEmpty()) return

    // Not saved across restoration; each card's focus callback overwrites it, so it holds the
    // state of whichever card reported last.
    var hasFocus by remember { mutableStateOf(false) }

    // Saved so the remembered card survives configuration changes; it starts at 0, the first card.
    val focusedIndex = rememberSaveable { mutableIntStateOf(0) }

    // Attached only to the card whose index equals focusedIndex, so it refers to at most one
    // composed card at a time.
    val focusRestorer = remember { FocusRequester() }

    val listState = rememberLazyListState()

    // Two saved copies of the reset key are kept. This one is checked synchronously during
    // composition to reset the focus index, and the other is checked inside the LaunchedEffect to
    // reset scrolling. Both start equal to the current key, so the first composition changes
    // nothing.
    val focusIndexResetKey = rememberSaveable { mutableStateOf(focusResetKey.toString()) }
    val posterLastSeenFocusKey = rememberSaveable { mutableStateOf(focusResetKey.toString()) }

    // A new reset key sends focus back to the first card
    val resetKey = focusResetKey.toString()
    // Worked case: the saved key is "A" and the caller passes "B", so the index becomes 0 and "B"
    // is stored. The next recomposition sees them equal, so the reset happens once per new key. A
    // key restored unchanged after recreation causes no reset.
    if (focusIndexResetKey.value != resetKey) {
        focusedIndex.intValue = 0
        focusIndexResetKey.value = resetKey
    }

    // Keyed on the raw key object, so it also runs on first composition; the saved-string check
    // stops that first run from scrolling.
    LaunchedEffect(focusResetKey) {
        val scrollResetKey = focusResetKey.toString()
        if (posterLastSeenFocusKey.value != scrollResetKey) {
            // The new key is stored only after the suspending scroll returns, so a run cancelled
            // by a newer key leaves the comparison to the next run.
            listState.scrollToItem(0)
            posterLastSeenFocusKey.value = scrollResetKey
        }
    }

    Column(
        modifier = modifier
            .dimOnDeselect { hasFocus }
            .focusProperties { enter = { focusRestorer } },
    ) {
        // The title uses the list's start padding so it lines up with the first card. Padding is
        // always resolved as left-to-right.
        Text(
            text = rowTitle,
            modifier = Modifier.padding(start = listPaddingValues.calculateStartPadding(LayoutDirection.Ltr)),
            style = rowTitleStyle,
        )
        Spacer(modifier = Modifier.height(16.dp))
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(
                start = listPaddingValues.calculateStartPadding(LayoutDirection.Ltr),
                end = listPaddingValues.calculateEndPadding(LayoutDirection.Ltr),
            ),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            itemsIndexed(
                items = posterAnimeList,
                key = { _, anime -> "${componentName}_${anime.model.meta.animeSn}" },
            ) { index, anime ->
                AnimeCard(
                    anime = anime,
                    position = index,
                    listState = listState,
                    modifier = if (index == focusedIndex.intValue) {
                        // Only the remembered card carries the requester, so the enter redirect
                        // and focus restoration target exactly that card.
                        Modifier.focusRequester(focusRestorer)
                    } else {
                        Modifier
                    },
                    onAnimeCardClick = onPosterItemClick,
                    onCardFocusChanged = { focusState ->
                        hasFocus = focusState.hasFocus
                        if (focusState.hasFocus) {
                            // The index is updated only on gaining focus. Losing focus leaves it
                            // in place, so re-entering the row restores the last card.
                            focusedIndex.intValue = index
                        }
                    },
                )
            }
        }
    }
}


@Composable
fun ContinueWatchAnimeRow(
    cwAnimeList: List<Anime.ContinueWatchAnime>,
    componentName: String,
    modifier: Modifier = Modifier,
    rowTitle: String = "",
    rowTitleStyle: TextStyle = ListTitleStyle.style,
    listPaddingValues: PaddingValues = PaddingValues(0.dp),
    focusResetKey: Any = Unit,
    onCwAnimeItemClick: (Anime.ContinueWatchAnime) -> Unit,
) {
    // This guard also makes the first() call below safe.
    if (cwAnimeList.isEmpty()) return

    var hasFocus by remember { mutableStateOf(false) }

    val focusedIndex = rememberSaveable { mutableIntStateOf(0) }

    val focusRestorer = remember { FocusRequester() }

    val cwAnimeListState = rememberLazyListState()

    val focusIndexResetKey = rememberSaveable { mutableStateOf(focusResetKey.toString()) }
    val continueLastSeenFocusKey = rememberSaveable { mutableStateOf(focusResetKey.toString()) }

    // A new reset key sends focus back to the first card
    val resetKey = focusResetKey.toString()
    if (focusIndexResetKey.value != resetKey) {
        focusedIndex.intValue = 0
        focusIndexResetKey.value = resetKey
    }

    // A different first video also sends focus back to the first card
    val firstVideoSn = cwAnimeList.first().model.meta.videoSn
    // Plain remember rather than saveable, so after recreation it starts from whatever list is
    // current.
    val lastFirstVideoSn = remember { mutableStateOf(firstVideoSn) }
    // Example: an item with videoSn 5 moves to the front, replacing 3. The stored 3 differs from
    // 5, so the focus index is reset to 0 during this composition.
    if (lastFirstVideoSn.value != firstVideoSn) {
        lastFirstVideoSn.value = firstVideoSn
        focusedIndex.intValue = 0
    }

    LaunchedEffect(focusResetKey) {
        val scrollResetKey = focusResetKey.toString()
        if (continueLastSeenFocusKey.value != scrollResetKey) {
            cwAnimeListState.scrollToItem(0)
            continueLastSeenFocusKey.value = scrollResetKey
        }
    }

    // LaunchedEffect also runs on first composition; this flag skips that run so merely showing
    // the row neither scrolls it nor takes focus.
    val isFirstVideoSnObservation = remember { mutableStateOf(true) }

    LaunchedEffect(firstVideoSn) {
        if (isFirstVideoSnObservation.value) {
            isFirstVideoSnObservation.value = false
            return@LaunchedEffect
        }
        // Scrolling first brings the first card into composition, so the requester is attached
        // when focus is requested. runCatching absorbs the exception requestFocus throws when the
        // requester is still not attached to any node.
        cwAnimeListState.scrollToItem(0)
        runCatching { focusRestorer.requestFocus() }
    }

    Column(
        modifier = modifier
            .dimOnDeselect { hasFocus }
            .focusProperties { enter = { focusRestorer } },
    ) {
        Text(
            text = rowTitle,
            modifier = Modifier.padding(start = listPaddingValues.calculateStartPadding(LayoutDirection.Ltr)),
            style = rowTitleStyle,
        )
        Spacer(modifier = Modifier.height(16.dp))
        LazyRow(
            state = cwAnimeListState,
            contentPadding = PaddingValues(
                start = listPaddingValues.calculateStartPadding(LayoutDirection.Ltr),
                end = listPaddingValues.calculateEndPadding(LayoutDirection.Ltr),
            ),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            itemsIndexed(
                items = cwAnimeList,
                key = { _, anime -> "${componentName}_${anime.model.meta.videoSn}" },
            ) { index, anime ->
                AnimeCard(
                    anime = anime,
                    position = index,
                    listState = cwAnimeListState,
                    modifier = if (index == focusedIndex.intValue) {
                        Modifier.focusRequester(focusRestorer)
                    } else {
                        Modifier
                    },
                    onAnimeCardClick = onCwAnimeItemClick,
                    onCardFocusChanged = { focusState ->
                        hasFocus = focusState.hasFocus
                        if (focusState.hasFocus) {
                            focusedIndex.intValue = index
                        }
                    },
                )
            }
        }
    }
}


@Composable
fun BangumiAnimeRow(
    bangumiAnimeList: List<Anime.BangumiAnime>,
    componentName: String,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    rowTitle: String = "",
    rowTitleStyle: TextStyle = ListTitleStyle.style,
    rowFootContent: @Composable () -> Unit = {},
    listPaddingValues: PaddingValues = PaddingValues(0.dp),
    focusResetKey: Any = Unit,
    onBangumiCardClick: (Anime.BangumiAnime) -> Unit,
    onBangumiCardPositioned: (Offset, Anime.BangumiAnime, Int, Int) -> Unit = { _, _, _, _ -> },
    onBangumiCardPlaced: (Offset, Anime.BangumiAnime, Int, Int) -> Unit = { _, _, _, _ -> },
) {
    if (bangumiAnimeList.isEmpty()) return

    // This row keeps no row-level hasFocus and applies no dimOnDeselect; the index is updated
    // through the card's onFocused callback instead.
    val focusedIndex = rememberSaveable { mutableIntStateOf(0) }

    val focusIndexResetKey = rememberSaveable { mutableStateOf(focusResetKey.toString()) }
    val bangumiScrollResetKey = rememberSaveable { mutableStateOf(focusResetKey.toString()) }

    // A new reset key sends focus back to the first card
    val resetKey = focusResetKey.toString()
    if (focusIndexResetKey.value != resetKey) {
        focusedIndex.intValue = 0
        focusIndexResetKey.value = resetKey
    }

    LaunchedEffect(focusResetKey) {
        val scrollResetKey = focusResetKey.toString()
        if (bangumiScrollResetKey.value != scrollResetKey) {
            listState.scrollToItem(0)
            bangumiScrollResetKey.value = scrollResetKey
        }
    }

    val focusRestorer = remember { FocusRequester() }

    Column(
        modifier = modifier.focusProperties { enter = { focusRestorer } },
    ) {
        Text(
            text = rowTitle,
            modifier = Modifier.padding(start = listPaddingValues.calculateStartPadding(LayoutDirection.Ltr)),
            style = rowTitleStyle,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Caller-supplied content sits between the title and the cards, with the same start inset
        // as the title.
        Box(
            modifier = Modifier.padding(start = listPaddingValues.calculateStartPadding(LayoutDirection.Ltr)),
        ) {
            rowFootContent()
        }
        Spacer(modifier = Modifier.height(16.dp))
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(
                start = listPaddingValues.calculateStartPadding(LayoutDirection.Ltr),
                end = listPaddingValues.calculateEndPadding(LayoutDirection.Ltr),
            ),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            itemsIndexed(
                items = bangumiAnimeList,
                key = { _, anime -> "${componentName}_${anime.model.meta.videoSn}" },
            ) { index, anime ->
                AnimeCard(
                    anime = anime,
                    position = index,
                    listState = listState,
                    modifier = if (index == focusedIndex.intValue) {
                        Modifier.focusRequester(focusRestorer)
                    } else {
                        Modifier
                    },
                    onAnimeCardClick = onBangumiCardClick,
                    onFocused = { focusedIndex.intValue = index },
                    onFocusedCardPositioned = onBangumiCardPositioned,
                    onFocusedCardPlaced = onBangumiCardPlaced,
                )
            }
        }
    }
}

@Composable
private fun AnimeCard(
    anime: Anime.BangumiAnime,
    position: Int,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    onAnimeCardClick: (Anime.BangumiAnime) -> Unit,
    onFocused: () -> Unit = {},
    onFocusedCardPositioned: (Offset, Anime.BangumiAnime, Int, Int) -> Unit,
    onFocusedCardPlaced: (Offset, Anime.BangumiAnime, Int, Int) -> Unit,
) {
    // Updated on every placement and passed to onFocusedCardPlaced.
    var thisCardPosition by remember { mutableStateOf(Offset.Zero) }
    val cardPositions = remember { SparseArray<Offset>() }
    // Per-card focus flag. It changes only for focus events that arrive while the card is visible,
    // and it gates both position callbacks.
    var hasFocus by remember { mutableStateOf(false) }

    BangumiAnimeCard(
        anime.model,
        modifier
            .onGloballyPositioned { layoutCoordinates ->
                if (hasFocus) {
                    onFocusedCardPositioned(
                        layoutCoordinates.positionInParent(),
                        anime,
                        position,
                        listState.firstVisibleItemIndex,
                    )
                }
            }
            .onPlaced { layoutCoordinates ->
                thisCardPosition = layoutCoordinates.positionInParent()
                cardPositions.put(position, thisCardPosition)
                // Unfocused cards only record their position and report nothing.
                if (!hasFocus) return@onPlaced
                // Cards away from both ends only report once scrolling has settled
                if (position in 2 until listState.layoutInfo.totalItemsCount - 2) {
                    if (!listState.isScrollInProgress) {
                        onFocusedCardPlaced(thisCardPosition, anime, position, listState.firstVisibleItemIndex)
                    }
                } else {
                    onFocusedCardPlaced(thisCardPosition, anime, position, listState.firstVisibleItemIndex)
                }
            }
            .onFocusChanged {
                // Focus events for cards not in the visible item list are dropped, so hasFocus and
                // the saved index stay as they were.
                if (listState.itemInViewPort(position)) {
                    hasFocus = it.isFocused
                    if (it.isFocused) {
                        onFocused()
                    }
                }
            },
        onClick = { onAnimeCardClick(anime) },
    )
}

@Composable
@NonRestartableComposable
private fun AnimeCard(
    anime: Anime.PosterAnime,
    position: Int,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    onAnimeCardClick: (Anime.PosterAnime) -> Unit,
    onCardFocusChanged: (FocusState) -> Unit,
) {
    PosterAnimeCard(
        anime,
        modifier.onFocusChanged {
            if (listState.itemInViewPort(position)) {
                onCardFocusChanged(it)
            }
        },
        onClick = onAnimeCardClick,
    )
}

@Composable
@NonRestartableComposable
private fun AnimeCard(
    anime: Anime.ContinueWatchAnime,
    position: Int,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    onAnimeCardClick: (Anime.ContinueWatchAnime) -> Unit,
    onCardFocusChanged: (FocusState) -> Unit,
) {
    ContinueWatchAnimeCard(
        anime,
        modifier.onFocusChanged {
            if (listState.itemInViewPort(position)) {
                onCardFocusChanged(it)
            }
        },
        onClick = onAnimeCardClick,
    )
}

/**
 * Builds the list of indices of the currently visible items and checks membership. Partly visible
 * items count, and before the first layout the list is empty, so the result is false.
 */
private fun LazyListState.itemInViewPort(index: Int): Boolean =
    layoutInfo.visibleItemsInfo
        .map { it.index }
        .contains(index)
