package tw.com.lanvotix.android.animad.tv.state.uistate

import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingCategory

/**
 * 設定頁 UI 狀態模型。
 *
 * @property screen 當前畫面模式。
 * @property categories 設定類別群組。
 * @property selectedCategoryIndex 當前頁籤索引（-1 代表尚未選中）。
 */
data class SettingUiState(
    val screen: SettingScreen = SettingScreen.None,
    val categories: List<SettingCategory> = emptyList(),
    val selectedCategoryIndex: Int = -1
)
