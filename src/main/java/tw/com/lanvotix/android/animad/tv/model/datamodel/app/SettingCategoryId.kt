/*
 * Identifies each settings category that a SettingCategory can carry.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.app

enum class SettingCategoryId {
    AUTO_PLAY_NEXT,
    PARENT_MODE,
    SWITCH_UI_MODE,
    REFRESH_RATE,
    COMPAT_MODE,
    ABOUT_APP,
}
