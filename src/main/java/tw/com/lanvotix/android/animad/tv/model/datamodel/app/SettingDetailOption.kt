/*
 * One selectable choice inside a settings category, unselected unless stated otherwise.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.app

import androidx.annotation.StringRes

data class SettingDetailOption(
    val id: String,
    @param:StringRes val labelResId: Int,
    val isSelected: Boolean = false
)
