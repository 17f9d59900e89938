/*
 * Tags an OptionModel as either a UI-mode option or a refresh-rate option and exposes it through
 * model.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.app

sealed class SettingOption(val model: OptionModel) {

    data class UiMode(val option: OptionModel) : SettingOption(option)

    data class RefreshRate(val option: OptionModel) : SettingOption(option)

}
