/*
 * Builds the static data behind the TV settings screens: two quick-action cards in options, and
 * the list of setting categories with their choices. Callers pass the currently stored values into
 * buildCategories or buildParentModeCategory. The private helpers turn each value into detail
 * options whose isSelected flag marks the current choice. options is built once with the object,
 * while each call of a build function makes new lists.
 */
package tw.com.lanvotix.android.animad.tv.data.provider

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.OptionModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingCategory
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingCategoryId
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingDetailOption
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingOption

object TvSettings {

    /**
     * Holds two action cards, UI mode then refresh rate; each OptionModel gets a string key as its
     * first argument plus an icon and a label resource. The refresh-rate card always shows the
     * auto label, whatever rate is stored.
     */
    val options: List<SettingOption> = listOf(
        SettingOption.UiMode(
            OptionModel(
                "UiMode",
                imageResId = R.drawable.tv_ic_card_switch_ui_mode,
                labelResId = R.string.tv_action_switch_to_normal_mode,
            ),
        ),
        SettingOption.RefreshRate(
            OptionModel(
                "RefreshRate",
                imageResId = R.drawable.ic_display_refresh_rate,
                labelResId = R.string.tv_action_danmaku_refresh_rate_setting_label_auto,
            ),
        ),
    )

    /**
     * Returns six categories in a fixed order: auto play next, parent mode, switch UI mode,
     * refresh rate, compat mode and about app. Each of the three boolean flags becomes an
     * open/close pair, and the refresh rate becomes a six-way choice. Switch UI mode has one
     * action entry with no selection state set here, and about app has no options and no
     * description.
     */
    fun buildCategories(
        autoPlayNextEnabled: Boolean,
        parentModeEnabled: Boolean,
        compatModeEnabled: Boolean,
        preferredRefreshRate: Int,
    ): List<SettingCategory> = listOf(
        SettingCategory(
            id = SettingCategoryId.AUTO_PLAY_NEXT,
            iconResId = R.drawable.tv_ic_setting_auto_play_next,
            labelResId = R.string.tv_action_auto_play_next_label_prefix,
            descriptionResId = R.string.tv_action_auto_play_next_description,
            options = buildToggleOptions(autoPlayNextEnabled),
        ),
        SettingCategory(
            id = SettingCategoryId.PARENT_MODE,
            iconResId = R.drawable.tv_ic_setting_parent_mode,
            labelResId = R.string.tv_action_parent_mode_label_prefix,
            descriptionResId = R.string.tv_action_parent_mode_description,
            options = buildToggleOptions(parentModeEnabled),
        ),
        SettingCategory(
            id = SettingCategoryId.SWITCH_UI_MODE,
            iconResId = R.drawable.tv_ic_setting_switch_ui_mode,
            labelResId = R.string.tv_action_switch_to_normal_mode,
            descriptionResId = R.string.tv_setting_switch_ui_mode_description,
            options = listOf(
                SettingDetailOption(id = "enabled", labelResId = R.string.tv_setting_switch_ui_mode_action),
            ),
        ),
        SettingCategory(
            id = SettingCategoryId.REFRESH_RATE,
            iconResId = R.drawable.tv_ic_setting_refresh_rate,
            labelResId = R.string.tv_action_danmaku_refresh_rate_setting_label_prefix,
            descriptionResId = R.string.tv_setting_refresh_rate_description,
            options = buildRefreshRateOptions(preferredRefreshRate),
        ),
        SettingCategory(
            id = SettingCategoryId.COMPAT_MODE,
            iconResId = R.drawable.tv_ic_setting_compat_mode,
            labelResId = R.string.tv_action_compat_mode_label_prefix,
            descriptionResId = R.string.tv_action_compat_mode_description,
            options = buildToggleOptions(compatModeEnabled),
        ),
        SettingCategory(
            id = SettingCategoryId.ABOUT_APP,
            iconResId = R.drawable.tv_ic_setting_about_app,
            labelResId = R.string.tv_setting_about_app,
            options = emptyList(),
        ),
    )

    /**
     * Builds the same PARENT_MODE category as the second entry of buildCategories, but for this
     * one flag only. The two must stay alike, so an edit to the icon, label, description or
     * options of one belongs in the other too.
     */
    fun buildParentModeCategory(enabled: Boolean): SettingCategory = SettingCategory(
        id = SettingCategoryId.PARENT_MODE,
        iconResId = R.drawable.tv_ic_setting_parent_mode,
        labelResId = R.string.tv_action_parent_mode_label_prefix,
        descriptionResId = R.string.tv_action_parent_mode_description,
        options = buildToggleOptions(enabled),
    )

    /**
     * Gives two options with ids "enabled" and "disabled" and open/close labels. Their flags are
     * enabled and !enabled, so exactly one is selected; for example, enabled = false selects only
     * "disabled".
     */
    private fun buildToggleOptions(enabled: Boolean): List<SettingDetailOption> = listOf(
        SettingDetailOption(
            id = "enabled",
            labelResId = R.string.dialog_button_open,
            isSelected = enabled,
        ),
        SettingDetailOption(
            id = "disabled",
            labelResId = R.string.dialog_button_close,
            isSelected = !enabled,
        ),
    )

    /**
     * Each id is the decimal text of the rate it stands for, with "-1" for auto, and an option is
     * selected when preferredRefreshRate equals that number. Only -1, 50, 60, 75, 90 and 120
     * match, so a stored 144 leaves all six unselected, while 60 selects only the "60" entry.
     */
    private fun buildRefreshRateOptions(
        preferredRefreshRate: Int,
    ): List<SettingDetailOption> = listOf(
        SettingDetailOption(
            id = "-1",
            labelResId = R.string.tv_refresh_rate_setting_button_label_auto,
            isSelected = preferredRefreshRate == -1,
        ),
        SettingDetailOption(
            id = "50",
            labelResId = R.string.tv_refresh_rate_setting_button_label_50hz,
            isSelected = preferredRefreshRate == 50,
        ),
        SettingDetailOption(
            id = "60",
            labelResId = R.string.tv_refresh_rate_setting_button_label_60hz,
            isSelected = preferredRefreshRate == 60,
        ),
        SettingDetailOption(
            id = "75",
            labelResId = R.string.tv_refresh_rate_setting_button_label_75hz,
            isSelected = preferredRefreshRate == 75,
        ),
        SettingDetailOption(
            id = "90",
            labelResId = R.string.tv_refresh_rate_setting_button_label_90hz,
            isSelected = preferredRefreshRate == 90,
        ),
        SettingDetailOption(
            id = "120",
            labelResId = R.string.tv_refresh_rate_setting_button_label_120hz,
            isSelected = preferredRefreshRate == 120,
        ),
    )

}
