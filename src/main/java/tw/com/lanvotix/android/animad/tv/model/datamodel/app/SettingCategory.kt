/*
 * Describes one settings entry: its id, icon, label, optional description and its list of detail
 * options.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.app

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class SettingCategory(
    val id: SettingCategoryId,
    @param:DrawableRes val iconResId: Int,
    @param:StringRes val labelResId: Int,
    @param:StringRes val descriptionResId: Int = 0,
    val options: List<SettingDetailOption> = emptyList()
)
