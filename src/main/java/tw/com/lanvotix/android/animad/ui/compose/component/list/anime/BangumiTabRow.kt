/*
 * Draws the header of the anime list: two tab titles, a flexible gap, and a sort button that
 * appears only while the first tab is selected. The selected tab and sort mode are read from the
 * view model's `uiState` flow. Taps never change them locally. They send `BangumiUiEvent`s through
 * `model.uiEventHandler`, and the row redraws when new state arrives. The sort button keeps its
 * own `expanded` flag. Its menu reports a chosen mode, or the current mode on dismissal, then
 * closes itself before passing the value on.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.list.anime

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.event.uievent.anime.BangumiUiEvent
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode
import tw.com.lanvotix.android.animad.ui.compose.custom.shape.DropdownMenuShape
import tw.com.lanvotix.android.animad.ui.compose.di.bangumiAnimeViewModel
import tw.com.lanvotix.android.animad.ui.compose.screen.itemPadding
import tw.com.lanvotix.android.animad.viewModel.anime.BangumiAnimeViewModel

/**
 * Both tabs follow the same pattern: the index comparison drives the text colour, the background
 * pill and the event sent on tap.
 */
@Composable
fun BangumiTabRow(model: BangumiAnimeViewModel = bangumiAnimeViewModel(),
                  modifier: Modifier = Modifier) {

    // Collecting with lifecycle awareness means each new state emission recomposes this row, so
    // the tab and sort values always come from the view model.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Index 0 is the new-anime tab and 1 the schedule tab. Any other value leaves both
    // unhighlighted and hides the sort button.
    val selectedTabIndex: Int = uiState.selectedTab
    // The colour is resolved here because the `drawBehind` lambdas run in a draw scope, where the
    // composable `colorResource` cannot be called.
    val indicatorBgColor: Color = colorResource(R.color.card_title_text_selected_background_color)

    Row(modifier = modifier.padding(horizontal = itemPadding, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically) {

        // 新動畫
        TabTitle(
            title = stringResource(R.string.list_title_new_anime),
            selected = (selectedTabIndex == 0),
            modifier = Modifier
                .drawBehind {
                    // `drawBehind` comes before the padding that `TabTitle` appends, so the
                    // rounded rectangle covers the text plus its 9dp/8dp padding. The 16F corner
                    // radius is in pixels, not dp.
                    if (selectedTabIndex == 0) {
                        drawRoundRect(
                            color = indicatorBgColor,
                            cornerRadius = CornerRadius(16F))
                    }
                }
                .clickable {
                    // Tapping only sends the event; the highlight moves once the view model emits
                    // the new `selectedTab`.
                    model.uiEventHandler
                        .onEvent(BangumiUiEvent.UpdateSelectedTab(tabIndex = 0))
                }
        )

        // 番組表
        TabTitle(
            title = stringResource(R.string.list_title_bangumi_schedule),
            selected = (selectedTabIndex == 1),
            modifier = Modifier
                .drawBehind {
                    // Same indicator as the first tab, keyed to index 1.
                    if (selectedTabIndex == 1) {
                        drawRoundRect(
                            color = indicatorBgColor,
                            cornerRadius = CornerRadius(16F))
                    }
                }
                .clickable {
                    model.uiEventHandler
                        .onEvent(BangumiUiEvent.UpdateSelectedTab(tabIndex = 1))
                }
        )

        // Inside a `Row`, `weight(1F)` takes all leftover width, pushing the sort button to the
        // right edge.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .weight(1F))

        // 排序按鈕
        if (selectedTabIndex == 0) {
            // The callback also fires on menu dismissal with the unchanged mode, so the view model
            // can receive an `UpdateBangumiSortMode` that repeats the current value.
            BangumiSortButton(mode = uiState.sort,
                              onSortModeChange = { sort ->
                                  model.uiEventHandler.onEvent(
                                      BangumiUiEvent.UpdateBangumiSortMode(sortMode = sort))
                              },
                              modifier = Modifier.padding(end = 4.dp))
        }

    }

}

/**
 * Shows a sort icon that opens `SortMenu`. Open or closed is tracked in remembered local state,
 * which resets if this button leaves composition, for example when switching to the schedule tab.
 */
@Composable
private fun BangumiSortButton(mode: BangumiSortMode,
                              onSortModeChange: (BangumiSortMode) -> Unit,
                              modifier: Modifier = Modifier) {

    // 選單是否展開
    val expanded: MutableState<Boolean> = remember { mutableStateOf(false) }

    // `TopStart` alignment anchors the menu's box to the top-left corner, while the icon is
    // explicitly aligned to the center-end.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        // The icon only opens the menu; closing happens solely through the wrapped callback below.
        Image(modifier = Modifier
                  .align(alignment = Alignment.CenterEnd)
                  .clickable { expanded.value = true },
              painter = painterResource(R.drawable.ic_sort_24),
              alignment = Alignment.CenterEnd,
              contentDescription = "bangumi_sort_button")

        // 排序選項選單
        if (expanded.value) {
            // The menu is composed only while `expanded` is true, and `DropdownMenu` itself is
            // always told `expanded = true`. Removing `SortMenu` from composition is therefore
            // what hides it. The wrapper clears the flag before forwarding, so any selection or
            // dismissal closes the menu.
            SortMenu(mode = mode,
                     onSortModeChange = { sort ->
                         expanded.value = false
                         onSortModeChange(sort)
                     },
                     modifier = Modifier
                         .width(128.dp)
                         .padding(top = 16.dp))
        }

    }

}

@Composable
private fun SortMenu(mode: BangumiSortMode,
                     onSortModeChange: (BangumiSortMode) -> Unit,
                     modifier: Modifier = Modifier) {

    // `IntOffset` values are raw pixels, so this 20 by 48 shift covers a different physical
    // distance on screens of different density.
    Box(modifier = modifier.offset { IntOffset(x = 20, y = 48) },
        contentAlignment = Alignment.TopStart) {

        // Dismissing by tapping outside reports the current `mode` as if it had been chosen again.
        // That lets the parent's wrapper close the menu through the same path as a real selection.
        DropdownMenu(expanded = true,
                     shape = DropdownMenuShape(density = LocalDensity.current,
                                               size = 4.dp,
                                               edgeSize = 12.dp),
                     onDismissRequest = {
                         onSortModeChange(mode)
                     },
                     containerColor = colorResource(R.color.popupmenu_background_color)) {

            // Text colour is the selected or unselected popup colour depending on whether this
            // item matches the current mode.
            DropdownMenuItem(text = {
                                 val sortBtnText: String = stringResource(R.string.action_sort_refresh_date)
                                 val sortBtnTextColor: Color = colorResource(when (mode == BangumiSortMode.ByRefreshDate) {
                                     true -> R.color.popupmenu_text_color_selected
                                     false -> R.color.popupmenu_text_color_unselected
                                 })

                                 Text(text = sortBtnText, color = sortBtnTextColor)
                             },
                             onClick = {
                                 onSortModeChange(BangumiSortMode.ByRefreshDate)
                             },
                             leadingIcon = {
                                 if (mode == BangumiSortMode.ByRefreshDate) {
                                     // The check mark is drawn only on the active mode's item, so
                                     // exactly one of the two items shows it for either
                                     // `BangumiSortMode` value here.
                                     Image(painter = painterResource(R.drawable.ic_round_check_16),
                                           contentDescription = null)
                                 }
                             })

            // Mirrors the refresh-date item, keyed to `ByPopularity`.
            DropdownMenuItem(text = {
                                 val sortPopularityText: String = stringResource(R.string.action_sort_popularity)
                                 val sortPopularityBtnTextColor: Color = colorResource(when (mode == BangumiSortMode.ByPopularity) {
                                     true -> R.color.popupmenu_text_color_selected
                                     false -> R.color.popupmenu_text_color_unselected
                                 })

                                 Text(text = sortPopularityText, color = sortPopularityBtnTextColor)
                             },
                             onClick = {
                                 onSortModeChange(BangumiSortMode.ByPopularity)
                             },
                             leadingIcon = {
                                 if (mode == BangumiSortMode.ByPopularity) {
                                     Image(painter = painterResource(R.drawable.ic_round_check_16),
                                           contentDescription = null)
                                 }
                             })

        }

    }

}

/**
 * Draws one tab label whose colour follows `selected`. The padding is appended after the caller's
 * modifier, so the caller's background drawing and click area cover the padded bounds.
 */
@Composable
private fun TabTitle(title: String,
                     selected: Boolean,
                     modifier: Modifier = Modifier) {

    val titleTextColor: Color = colorResource(when (selected) {
        true -> R.color.new_anime_title_text_color_selected
        false -> R.color.new_anime_title_text_color_unselected
    })

    // The fixed 18sp bold text plus padding sets each tab's size, and with it the size of the
    // indicator pill drawn behind it.
    Text(text = title,
         modifier = modifier.padding(vertical = 9.dp, horizontal = 8.dp),
         color = titleTextColor,
         fontWeight = FontWeight.Bold,
         fontSize = 18.sp)

}
