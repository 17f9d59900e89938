/*
 * Maps each empty-state case to an icon and a title string and draws them through the shared
 * EmptyContent widget, passing the caller's modifier along.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.ui.compose.component.widget.EmptyContent

/**
 * What an empty screen says, with its icon.
 */
enum class ContentKey(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int) {
    EmptyHistory(R.drawable.ic_timer_18, R.string.history_no_data),
    /**
     * Shares the icon of EmptyHistory; only the message differs.
     */
    NoLoginHistory(R.drawable.ic_timer_18, R.string.tv_history_login_notice),
}

@Composable
fun EmptyContentInfoBox(key: ContentKey, modifier: Modifier = Modifier) {
    EmptyContent(iconRes = key.iconRes, titleRes = key.titleRes, modifier = modifier)
}
