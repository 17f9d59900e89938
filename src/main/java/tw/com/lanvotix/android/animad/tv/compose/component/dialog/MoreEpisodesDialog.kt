/*
 * Shows a full-screen TV dialog for choosing an episode, with episodes grouped into categories and
 * each category split into pages of 50 buttons laid out in a 10-column grid. MoreEpisodesDialog
 * builds the window and hands the category list to MoreEpisodesContent. MoreEpisodesContent holds
 * the selected category and page indices as state, seeded from the position of the first episode
 * in the Current state. The tab row and the page selectors change that state through callbacks,
 * and buildRanges supplies the page labels. When the content is first shown it tries to focus the
 * current episode's button, and a tap on any grid button goes to onEpisodeClick.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import android.view.WindowManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.EpisodeButtonStyle
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeCategoryUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeState
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeUiModel
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon as PainterIcon
import androidx.tv.material3.Text as SectionTitleText

/**
 * Page size used in three places: slicing the visible grid, building the page labels, and turning
 * an episode index into a page index. With 120 episodes the pages start at indices 0, 50 and 100.
 */
private const val EPISODES_PER_RANGE = 50

/**
 * With 50 episodes per page and 10 columns, a full page fills 5 grid rows.
 */
private const val GRID_COLUMNS = 10

/**
 * 集數分類頁籤
 */
@Composable
internal fun CategoryTabItem(
    model: EpisodeCategoryUiModel,
    index: Int,
    selected: Boolean,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Selection and focus each change the colors. A selected tab uses a translucent fill at rest
    // and the full color when focused, while an unselected tab is transparent until it gets focus.
    Button(
        onClick = { onClick(index) },
        modifier = modifier.height(32.dp),
        shape = ButtonDefaults.shape(RoundedCornerShape(10.dp)),
        colors = ButtonDefaults.colors(
            containerColor = if (selected) Color.IrisBlue.copy(alpha = 0.4f) else Color.Transparent,
            contentColor = if (selected) Color.White else Color.Ghost,
            focusedContainerColor = if (selected) Color.IrisBlue else Color.Gainsboro,
            focusedContentColor = if (selected) Color.White else Color.NightRider
        ),
        contentPadding = PaddingValues(horizontal = 18.dp, vertical = 6.dp)
    ) {
        // Shows only the category's typeLabel. The index passed to onClick comes from the caller
        // and not from the model.
        SectionTitleText(text = model.typeLabel, fontSize = 14.sp)
    }
}

/**
 * 分類頁籤列
 *
 * [list] 分類列表
 * [selectedIndex] 選中索引
 * [onSelect] 選中回呼
 */
@Composable
private fun CategoryTabs(
    list: List<EpisodeCategoryUiModel>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Tab keys are built from the position in the list, so a tab's identity follows its slot and
    // not its content.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The same onSelect lambda is passed to every tab. Each tab reports its own index, so the
        // row needs no per-item closure.
        itemsIndexed(
            items = list,
            key = { index, _ -> "category_tab_$index" }
        ) { index, model ->
            CategoryTabItem(
                model = model,
                index = index,
                selected = index == selectedIndex,
                onClick = onSelect
            )
        }
    }
}

/**
 * 集數按鈕網格
 *
 * [list] 集數列表
 * [onEpisodeClick] 集數點擊回呼
 * [requester] 焦點請求者
 */
@Composable
private fun EpisodeGrid(
    list: List<EpisodeUiModel>,
    onEpisodeClick: (EpisodeUiModel) -> Unit,
    requester: FocusRequester,
    modifier: Modifier = Modifier
) {
    // A fixed 10-column grid. A partial last page, such as the 20 episodes of 101–120, leaves its
    // last row short.
    LazyVerticalGrid(
        columns = GridCells.Fixed(GRID_COLUMNS),
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Keys come from videoSn, so videoSn values must be unique within the visible slice. Lazy
        // layouts reject duplicate keys.
        items(
            items = list,
            key = { it.videoSn }
        ) { model ->
            EpisodeGridItem(
                model = model,
                requester = if (model.state is EpisodeState.Current) requester else null,
                onClick = { onEpisodeClick(model) }
            )
        }
    }
}

/**
 * 集數網格按鈕
 *
 * [model] 集數模型
 * [requester] 焦點請求者
 * [onClick] 點擊回呼
 */
@Composable
internal fun EpisodeGridItem(
    model: EpisodeUiModel,
    requester: FocusRequester? = null,
    onClick: () -> Unit
) {
    // The LastWatched state is the one state that gets extra decoration here: a border and a
    // corner badge. All other state-based colors come from EpisodeButtonStyle.
    val isLastWatched = model.state is EpisodeState.LastWatched
    val colors = EpisodeButtonStyle.colors(model.state)
    // The focusRequester modifier is added only when a requester is given. A plain button's
    // modifier chain is left unchanged.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(EpisodeButtonStyle.EpisodeButtonHeight)
            .let { if (requester != null) it.focusRequester(requester) else it },
        shape = ButtonDefaults.shape(EpisodeButtonStyle.EpisodeButtonShape),
        colors = colors,
        contentPadding = EpisodeButtonStyle.EpisodeButtonContentPadding,
        border = if (isLastWatched) {
            // The same 2dp stroke and shape are set for both resting and focused borders, so the
            // LastWatched mark stays visible while the button has focus.
            ButtonDefaults.border(
                border = Border(
                    border = BorderStroke(2.dp, androidx.compose.ui.graphics.Color(0xFFEA7B94)),
                    shape = EpisodeButtonStyle.EpisodeButtonShape
                ),
                focusedBorder = Border(
                    border = BorderStroke(2.dp, androidx.compose.ui.graphics.Color(0xFFEA7B94)),
                    shape = EpisodeButtonStyle.EpisodeButtonShape
                )
            )
        } else {
            ButtonDefaults.border()
        }
    ) {
        // A Box lets the label stay centered while the badge is placed independently at the
        // bottom-end corner.
        Box(modifier = Modifier.fillMaxSize()) {
            SectionTitleText(
                modifier = Modifier.align(Alignment.Center),
                text = model.label,
                fontSize = EpisodeButtonStyle.Text.style.fontSize,
                maxLines = 1
            )
            if (isLastWatched) {
                // An 18dp badge anchored at the bottom end. Its rounded top-start and bottom-end
                // corners fit it into the button's corner.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .width(18.dp)
                        .height(18.dp)
                        .background(
                            androidx.compose.ui.graphics.Color(0xFFEA7B94),
                            RoundedCornerShape(topStart = 8.dp, bottomEnd = 10.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon is decorative and has no content description. Its meaning is
                    // carried by the badge's position and color.
                    PainterIcon(
                        painter = painterResource(R.drawable.tv_ic_navigation_history),
                        contentDescription = null,
                        modifier = Modifier
                            .width(10.dp)
                            .height(10.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * 集數範圍選擇器項目
 */
@Composable
internal fun EpisodeRangeSelectorItem(
    text: String,
    selected: Boolean,
    current: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Focus is tracked locally through onFocusChanged so the underline below can react to focus.
    // It resets to false if the item leaves composition.
    var focused by remember { mutableStateOf(false) }
    Button(
        onClick = onClick,
        modifier = modifier
            .wrapContentWidth()
            .height(44.dp)
            .onFocusChanged {
                focused = it.isFocused
            },
        colors = ButtonDefaults.colors(
            containerColor = Color.Transparent,
            contentColor = if (selected) Color.IrisBlue.copy(alpha = 0.4f) else Color.Ghost,
            focusedContainerColor = Color.Transparent,
            focusedContentColor = if (selected) Color.IrisBlue else Color.White
        )
    ) {
        // The label sits above an indicator slot. Bold text marks an item that is either selected
        // or contains the current episode.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SectionTitleText(
                text = text,
                fontSize = 14.sp,
                fontWeight = if (selected || current) FontWeight.Bold else FontWeight.Normal
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Focus takes priority: a focused item shows a 32dp bar, blue when selected and white
            // otherwise.
            if (focused) {
                Box(
                    modifier = Modifier
                        .width(32.dp)
                        .height(2.dp)
                        .background(
                            if (selected) Color.IrisBlue else Color.White,
                            RoundedCornerShape(1.dp)
                        )
                )
            } else if (selected) {
                // A selected item without focus shows a short 8dp translucent bar.
                Box(
                    modifier = Modifier
                        .width(8.dp)
                        .height(2.dp)
                        .background(Color.IrisBlue.copy(alpha = 0.4f), RoundedCornerShape(1.dp))
                )
            } else {
                // A 2dp spacer keeps every item the same height as the bar variants, so the row
                // does not shift when focus or selection moves.
                Spacer(modifier = Modifier.height(2.dp))
            }
        }
    }
}

/**
 * One selector per page label. selectedIndex marks the page being shown, currentIndex marks the
 * page that holds the Current episode, and onSelect receives the tapped index.
 */
@Composable
private fun EpisodeRangeSelectors(
    ranges: List<String>,
    selectedIndex: Int,
    currentIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyRow(modifier = modifier) {
        itemsIndexed(
            items = ranges,
            key = { index, _ -> "episode_range_$index" }
        ) { index, label ->
            EpisodeRangeSelectorItem(
                text = label,
                selected = index == selectedIndex,
                current = index == currentIndex,
                onClick = { onSelect(index) }
            )
        }
    }
}

/**
 * 更多集數彈窗內容
 *
 * [list] 分類列表
 * [onEpisodeClick] 集數點擊回呼
 */
@Composable
private fun MoreEpisodesContent(
    list: List<EpisodeCategoryUiModel>,
    onEpisodeClick: (EpisodeUiModel) -> Unit
) {
    // Recomputed whenever a different list instance is passed. It gives (category index, page
    // index) of the first Current episode, or (0, 0).
    val initial = remember(list) { findCurrentEpisodePosition(list) }
    // Both indices read initial only when they are first remembered. Later changes to initial do
    // not overwrite them.
    var catIndex by remember { mutableIntStateOf(initial.first) }
    var rngIndex by remember { mutableIntStateOf(initial.second) }

    // If the stored category index no longer fits the list, nothing is drawn and the focus effect
    // below is never reached.
    val category = list.getOrNull(catIndex) ?: return

    val total = category.episodes.size
    // Computed on every recomposition. With 120 episodes labeled 1..120 this gives 1-50, 51-100
    // and 101-120.
    val ranges = buildRanges(category.episodes)
    // Page that holds the Current episode in this category. An episode at index 75 gives 75 / 50 =
    // page 1, and no Current episode gives page 0.
    val currentRange = remember(category) {
        val idx = category.episodes.indexOfFirst { it.state is EpisodeState.Current }
        if (idx >= 0) idx / EPISODES_PER_RANGE else 0
    }

    // Start of the visible slice. Page 2 starts at index 100.
    val startIdx = rngIndex * EPISODES_PER_RANGE
    // The end is clamped to the category size, so page 2 of 120 episodes covers indices 100 to
    // 119. A start at or past the end gives an empty grid instead of an out-of-range subList.
    val visible = remember(catIndex, rngIndex) {
        val end = minOf(startIdx + EPISODES_PER_RANGE, total)
        if (startIdx < total) category.episodes.subList(startIdx, end) else emptyList()
    }

    // One requester, kept across recompositions. The grid attaches it to the Current episode
    // button when that button is on the visible page.
    val currentEpisodeFocusRequester = remember { FocusRequester() }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A fixed heading. It is not built from the category data.
        SectionTitleText(
            modifier = Modifier.padding(start = 8.dp),
            text = "更多集數",
            fontSize = 28.sp,
            color = Color.White
        )
        Spacer(modifier = Modifier.height(18.dp))
        // 分類頁籤
        if (list.size > 1) {
            // Tabs appear only when there are at least two categories. Choosing a tab also resets
            // the page to 0, because the old page index may not exist in the new category.
            CategoryTabs(
                list = list,
                selectedIndex = catIndex,
                onSelect = {
                    catIndex = it
                    rngIndex = 0
                },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(8.dp))
        }

        // 集數範圍選擇器
        if (ranges.size > 1) {
            // Selectors appear only when the category has more than 50 episodes. A single range
            // would offer no choice.
            EpisodeRangeSelectors(
                ranges = ranges,
                selectedIndex = rngIndex,
                currentIndex = currentRange,
                onSelect = { rngIndex = it },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(16.dp))
        }

        // 集數網格
        EpisodeGrid(
            list = visible,
            onEpisodeClick = onEpisodeClick,
            requester = currentEpisodeFocusRequester,
            modifier = Modifier.weight(1f)
        )
    }

    // Runs once, after the first composition. If the Current episode button is not in the grid,
    // for example because no episode is Current, requestFocus throws IllegalStateException, which
    // is caught so the dialog still opens.
    LaunchedEffect(Unit) {
        try {
            currentEpisodeFocusRequester.requestFocus()
        } catch (_: IllegalStateException) {
        }
    }
}

/**
 * 更多集數彈窗
 *
 * [list] 分類列表
 * [onEpisodeClick] 集數點擊回呼
 * [onDismiss] 關閉回呼
 */
@Composable
fun MoreEpisodesDialog(
    list: List<EpisodeCategoryUiModel>,
    onEpisodeClick: (EpisodeUiModel) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list opens no dialog at all, so MoreEpisodesContent always gets at least one
    // category.
    if (list.isEmpty()) return

    // Turning off the platform default width lets the window be enlarged below. A back press calls
    // onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = true
        )
    ) {
        // 全螢幕尺寸
        val dialogView = LocalView.current
        // Inside a Compose Dialog, the content view's parent provides the dialog window. The safe
        // cast leaves the window null when that is not the case.
        val dialogWindow = (dialogView.parent as? DialogWindowProvider)?.window
        // Runs after each successful composition and makes the dialog window fill the screen. The
        // centered Box below then draws the scrim-free layout inside it.
        SideEffect {
            dialogWindow?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The caller's modifier applies to this inner panel, which takes 70% of the screen's
            // width and height.
            Box(
                modifier = modifier
                    .fillMaxWidth(0.7f)
                    .fillMaxHeight(0.7f)
                    .background(Color.Bunker, RoundedCornerShape(16.dp))
                    .padding(horizontal = 40.dp, vertical = 24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                MoreEpisodesContent(list, onEpisodeClick)
            }
        }
    }
}

/**
 * 更多集數彈窗預覽
 */
@Composable
private fun MoreEpisodesDialogPreview() {
    // Sample data: 120 episodes whose labels match their numbers. Episode 10 (index 9) is Current,
    // so the dialog opens on category 0, page 0, and episode 8 shows the LastWatched badge.
    val sampleData = (1..120).map { n ->
        EpisodeUiModel(
            label = n.toString(),
            videoSn = n.toLong(),
            state = when (n) {
                10 -> EpisodeState.Current
                8 -> EpisodeState.LastWatched
                else -> EpisodeState.Default
            }
        )
    }

    // Three categories exercise the tab row. Only the first one, with 120 episodes, has more than
    // one page, so the range selectors appear only on that tab.
    val previewCategories = listOf(
        EpisodeCategoryUiModel(
            typeLabel = "本篇",
            episodes = sampleData
        ),
        EpisodeCategoryUiModel(
            typeLabel = "特別篇",
            episodes = sampleData.take(12)
        ),
        EpisodeCategoryUiModel(
            typeLabel = "中文配音",
            episodes = sampleData.take(24)
        )
    )

    // The theme wrapper supplies whatever the styled components read from it.
    TvAppTheme {
        MoreEpisodesDialog(
            list = previewCategories,
            onEpisodeClick = {},
            onDismiss = {},
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * 建立集數範圍標籤列表
 *
 * [episodes] 集數列表
 * 回傳 各範圍的標籤
 */
private fun buildRanges(episodes: List<EpisodeUiModel>): List<String> {
    // Labels are taken from the episodes' own label text and not from their positions, so
    // non-numeric labels pass through unchanged.
    val totalSize = episodes.size
    if (totalSize <= EPISODES_PER_RANGE) {
        // With 50 or fewer episodes there is a single label. An empty list gives "1-1", and a
        // single episode labeled 7 gives "7-7".
        val start = episodes.firstOrNull()?.label ?: "1"
        val end = episodes.lastOrNull()?.label ?: start
        return listOf("$start-$end")
    }
    // Page starts step by 50. The end index is clamped to the last episode, so 120 episodes give
    // the pairs (0,49), (50,99) and (100,119).
    return (0 until totalSize step EPISODES_PER_RANGE).map { idx ->
        val endIdx = minOf(idx + EPISODES_PER_RANGE - 1, totalSize - 1)
        "${episodes[idx].label}-${episodes[endIdx].label}"
    }
}

/**
 * Returns (category index, page index) for the first episode in the Current state. The scan runs
 * through categories in list order, so an earlier category wins.
 */
private fun findCurrentEpisodePosition(categories: List<EpisodeCategoryUiModel>): Pair<Int, Int> {
    categories.forEachIndexed { catIdx, category ->
        val episodeIdx = category.episodes.indexOfFirst { it.state is EpisodeState.Current }
        if (episodeIdx >= 0) {
            // A Current episode at index 120 of category 2 returns (2, 2).
            return catIdx to (episodeIdx / EPISODES_PER_RANGE)
        }
    }
    // With no Current episode anywhere, the dialog opens on the first category and first page.
    return 0 to 0
}
