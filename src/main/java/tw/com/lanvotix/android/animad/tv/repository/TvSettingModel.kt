/*
 * Immutable snapshot of TV settings: the option list, the preferred refresh rate (default -1) and
 * the built categories.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingCategory
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingOption

data class TvSettingModel(
    val settings: List<SettingOption> = emptyList(),
    val preferredRefreshRate: Int = -1,
    val categories: List<SettingCategory> = emptyList(),
)
