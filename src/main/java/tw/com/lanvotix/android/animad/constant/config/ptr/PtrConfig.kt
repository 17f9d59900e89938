/*
 * Sets the pull-to-refresh trigger distance to the Material 3 pull-to-refresh default positional
 * threshold.
 */
package tw.com.lanvotix.android.animad.constant.config.ptr

import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.ui.unit.Dp

object PtrConfig {
    val TriggerDistance: Dp = PullToRefreshDefaults.PositionalThreshold
}
