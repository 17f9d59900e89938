/*
 * Shows a full-screen dialog where the user picks one anime filter tag from three tag groups taken
 * from the app's loaded constants. The public overload reads the view model's AppUiState and
 * passes it to the stateful overload, so previews can supply state directly. UiStateObserver
 * collects the state's model flow, starting from Loading, and keeps the dialog open until it is
 * dismissed. ScreenContent picks loading, error or content by RequestState. ShowContent holds one
 * selected tag shared by all three groups and reports each pick to onTagSelected as a group index
 * (0, 1 or 2) plus the tag.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvActionButton
import tw.com.lanvotix.android.animad.tv.compose.component.list.AnimeTagList
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ShowError
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ShowLoading
import tw.com.lanvotix.android.animad.tv.compose.di.appViewModel
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.FilterTagsModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.app.ConstantUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.app.TvAppUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.AppUiState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvAppViewModel

private const val Tag = "TvAnimeFilterScreen"

/**
 * TV 篩選內容頁的主畫面組裝入口。
 *
 * 此方法負責收集 TvAppViewModel 的 UI 狀態並將其轉換為 Compose 狀態。
 *
 * @param viewModel 應用程式主要的 ViewModel 實例。
 * @param tag 初始選取的標籤模型。
 * @param onDismissRequest 畫面關閉時的回調。
 * @param onTagSelected 當標籤被選取時觸發的回調。
 */
@Composable
fun TvAnimeFilterScreen(
    viewModel: TvAppViewModel = appViewModel(),
    tag: TagModel? = null,
    onDismissRequest: () -> Unit = { },
    onTagSelected: (Int, TagModel) -> Unit
) {
    // Reads the view model's uiState with lifecycle awareness and passes its current value, so
    // this function recomposes whenever the view model emits a new AppUiState.
    TvAnimeFilterScreen(
        uiState = viewModel.uiState.collectAsStateWithLifecycle().value,
        tag = tag,
        onDismissRequest = onDismissRequest,
        onTagSelected = onTagSelected
    )
}

/**
 * 具備狀態資訊的 TV 篩選內容頁主入口。
 *
 * @param uiState UI 狀態，包含分類標籤資訊。
 * @param tag 初始選取的標籤模型。
 * @param onDismissRequest 畫面關閉時的回調。
 * @param onTagSelected 當標籤被選取時觸發的回調。
 */
@Composable
fun TvAnimeFilterScreen(
    uiState: AppUiState,
    tag: TagModel? = null,
    onDismissRequest: () -> Unit = { },
    onTagSelected: (Int, TagModel) -> Unit
) {
    // Only forwards to UiStateObserver, which keeps the dialog flag and flow collection private to
    // this file.
    UiStateObserver(
        uiState = uiState,
        tag = tag,
        onDismissRequest = onDismissRequest,
        onTagSelected = onTagSelected
    )
}

/**
 * UI 狀態監聽器與彈窗控制核心。
 *
 * 負責處理彈窗的顯示狀態，並從 AppUiState 提取資料後分發至內容渲染函數。
 */
@Composable
private fun UiStateObserver(
    uiState: AppUiState,
    tag: TagModel? = null,
    onDismissRequest: () -> Unit = { },
    onTagSelected: (Int, TagModel) -> Unit
) {
    // The model flow is collected with Loading as the initial value, so the first frame always
    // shows the loading view until the flow emits. Delegating with by makes appUiState read the
    // collected state on every access.
    val appUiState by rememberUpdatedState(
        uiState.model.collectAsState(initial = RequestState.Loading)
    ).value
    // Remembered without keys and starting as true, so the dialog opens at once. After it is
    // dismissed it stays hidden for as long as this composition lives, even if uiState changes.
    val isDialogShown = remember { mutableStateOf(true) }
    if (isDialogShown.value) {
        // On dismiss the local flag is cleared before the caller is told. Turning off
        // usePlatformDefaultWidth removes the platform width limit, so the Scaffold padding alone
        // decides the dialog's size.
        Dialog(
            onDismissRequest = {
                isDialogShown.value = false
                onDismissRequest()
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            )
        ) {
            ScreenContent(
                appUiState = appUiState,
                tag = tag,
                onTagSelected = onTagSelected
            )
        }
    }
}

/**
 * 渲染篩選內容頁的畫面內容（包含背景與外距），並依資料狀態渲染主體。
 */
@Composable
private fun ScreenContent(
    appUiState: RequestState<TvAppUiModel>,
    tag: TagModel? = null,
    onTagSelected: (Int, TagModel) -> Unit
) {
    // Fills the dialog apart from 100dp side margins and 40dp top and bottom margins. The
    // Scaffold's inner padding is ignored because there is no top or bottom bar.
    Scaffold(
        modifier = Modifier
            .padding(
                horizontal = 100.dp,
                vertical = 40.dp,
            )
            .fillMaxSize(),
        containerColor = Color.BlackRust
    ) { _ ->
        when (appUiState) {
            is RequestState.Loading -> {
                ShowLoading()
            }
            is RequestState.Success -> {
                // The three tag groups come from the constants of the loaded TvAppUiModel.
                val animeTags by rememberUpdatedState(appUiState.value.constants.animeTags)
                ShowContent(
                    filterTagsModel = animeTags,
                    tag = tag,
                    onTagSelected = onTagSelected
                )
            }
            is RequestState.Error -> {
                ShowError()
            }
        }
    }
}

/**
 * 渲染篩選內容的核心區域（標題與 LazyColumn 列表）。
 */
@Composable
private fun ShowContent(
    filterTagsModel: FilterTagsModel,
    tag: TagModel? = null,
    onTagSelected: (Int, TagModel) -> Unit
) {
    // Starts from the caller's initial tag but has no remember key, so a later change to tag does
    // not reset it. All three groups share this one value, so at most one tag is highlighted
    // across the whole screen.
    val selectedTag = remember { mutableStateOf(tag) }
    LazyColumn(
        modifier = Modifier.padding(24.dp)
    ) {
        // Header row with the title on the left and the clear button pushed to the right by
        // SpaceBetween.
        item {
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                ScreenTitle()
                // Clearing sets the selection to null, so no tag is highlighted, and reports group
                // 0 with a TagModel of id 0 and text 全部.
                ClearFilterButton {
                    selectedTag.value = null
                    onTagSelected(0, TagModel(0, "全部"))
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        item {
            // Indexing tagsList assumes it holds at least three groups, indexes 0 to 2, read one
            // per item below. The first tag of each group is not shown. With the preview data,
            // [全部, 動作, 冒險] becomes [動作, 冒險], and an empty group stays empty.
            val firstTags by rememberUpdatedState(filterTagsModel.tagsList[0])
            // 略過清單中的第一個標籤
            val kind0Tags = firstTags.run {
                if (this.isEmpty()) {
                    listOf<TagModel>()
                } else {
                    this.drop(1)
                }
            }
            // Selection is checked with == against the shared selected tag. A click stores the tag
            // and reports it as group 0.
            TagSection(
                list = kind0Tags,
                isSelected = { tagModel ->
                    tagModel == selectedTag.value
                },
                onClick = { tagModel ->
                    selectedTag.value = tagModel
                    onTagSelected(0, tagModel)
                },
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        item {
            // Second group, read from index 1 with the same first-tag drop as group 0.
            val secondTags by rememberUpdatedState(filterTagsModel.tagsList[1])
            val kind1Tags = secondTags.run {
                if (this.isEmpty()) {
                    listOf<TagModel>()
                } else {
                    this.drop(1)
                }
            }
            // Shown under the "other category" label. Clicks report group index 1.
            CategorySection(
                list = kind1Tags,
                isSelected = { tagModel ->
                    tagModel == selectedTag.value
                },
                onClick = { tagModel ->
                    selectedTag.value = tagModel
                    onTagSelected(1, tagModel)
                },
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        item {
            // Third group, read from index 2 with the same first-tag drop.
            val thirdTags by rememberUpdatedState(filterTagsModel.tagsList[2])
            val kind2Tags = thirdTags.run {
                if (this.isEmpty()) {
                    listOf<TagModel>()
                } else {
                    this.drop(1)
                }
            }
            // Shown under the target category label. Clicks report group index 2.
            TargetSection(
                list = kind2Tags,
                isSelected = { tagModel ->
                    tagModel == selectedTag.value
                },
                onClick = { tagModel ->
                    selectedTag.value = tagModel
                    onTagSelected(2, tagModel)
                },
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * 渲染「清除篩選」按鈕。
 */
@Composable
private fun ClearFilterButton(
    onClick: () -> Unit
) {
    // Action button labelled from a string resource. It has no state of its own, and the caller
    // decides what clearing means.
    TvActionButton(
        text = stringResource(R.string.category_search_clear_filter),
        onClick = onClick
    )
}

/**
 * 渲染頁面標題。
 */
@Composable
private fun ScreenTitle() {
    // Bold white 24sp heading taken from a string resource.
    Text(
        text = stringResource(R.string.category_search_label),
        color = Color.White,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * 渲染對象分類標籤區塊。
 */
@Composable
private fun TargetSection(
    list: List<TagModel>,
    isSelected: (TagModel) -> Boolean,
    onClick: (TagModel) -> Unit
) {
    // isSelected is passed as AnimeTagList's filter argument, and each clicked tag goes on to the
    // caller's onClick unchanged.
    AnimeTagList(
        list = list,
        title = stringResource(R.string.category_search_target_category_label),
        filter = isSelected,
        onClick = {
            onClick(it)
        }
    )
}

/**
 * 渲染其他分類標籤區塊。
 */
@Composable
private fun CategorySection(
    list: List<TagModel>,
    isSelected: (TagModel) -> Boolean,
    onClick: (TagModel) -> Unit
) {
    // Same as TargetSection except for the title resource. The index that group 1 reports is added
    // by ShowContent's lambda, not here.
    AnimeTagList(
        list = list,
        title = stringResource(R.string.category_search_other_category_label),
        filter = isSelected,
        onClick = {
            onClick(it)
        }
    )
}

/**
 * 渲染分類標籤區塊。
 */
@Composable
private fun TagSection(
    list: List<TagModel>,
    isSelected: (TagModel) -> Boolean,
    onClick: (TagModel) -> Unit
) {
    // Same wiring as the other sections, titled with the TV category label. ShowContent uses it
    // for group 0.
    AnimeTagList(
        list = list,
        title = stringResource(R.string.category_search_category_label_tv),
        filter = isSelected,
        onClick = {
            onClick(it)
        }
    )
}

/**
 * Renders ScreenContent straight away in the Success state, without the dialog or flow collection,
 * and with no initial tag.
 */
@Composable
@Preview
private fun ScreenContentPreview() {
    // Each sample group starts with an id 0 tag that ShowContent drops, so each section shows two
    // tags.
    val tagMap = listOf(
        listOf(TagModel(0, "全部"), TagModel(1, "動作"), TagModel(2, "冒險")),
        listOf(TagModel(0, "全部"), TagModel(3, "電視"), TagModel(4, "劇場版")),
        listOf(TagModel(0, "全部"), TagModel(5, "少年"), TagModel(6, "少女"))
    )
    val filterTagsModel = FilterTagsModel(tagsList = tagMap)
    TvAppTheme {
        ScreenContent(
            appUiState = RequestState.Success(
                value = TvAppUiModel(
                    constants = ConstantUiModel(
                        animeTags = filterTagsModel,
                    )
                )
            ),
            onTagSelected = { _, _ -> }
        )
    }
}

/**
 * Runs the stateful overload, without a view model, so the dialog and flow collection are
 * exercised too.
 */
@Composable
@Preview
fun TvAnimeFilterScreenPreview() {
    val tagMap = listOf(
        listOf(
            TagModel(0, "全部"), TagModel(1, "動作"), TagModel(2, "冒險")
        ),
        listOf(
            TagModel(0, "全部"), TagModel(3, "電視"), TagModel(4, "劇場版")
        ),
        listOf(
            TagModel(0, "全部"), TagModel(5, "少年"), TagModel(6, "少女")
        )
    )
    val filterTagsModel = FilterTagsModel(tagsList = tagMap)
    val uiModel = ConstantUiModel(
        animeTags = filterTagsModel
    )
    val value = TvAppUiModel(
        constants = uiModel
    )

    // A single-value flow. Through UiStateObserver the preview first shows Loading, then Success
    // once this value is collected.
    val dataFlow: Flow<RequestState<TvAppUiModel>> = flowOf(
        RequestState.Success(
            value = value
        )
    )

    TvAppTheme {
        TvAnimeFilterScreen(
            uiState = AppUiState(
                model = dataFlow
            ),
            onTagSelected = { _, _ -> }
        )
    }
}
