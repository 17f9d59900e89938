/*
 * Copies the home screen's last upload, notification and mail times into a NotificationModel,
 * passed by position in that order.
 */
package tw.com.lanvotix.android.animad.mapping.function.notification

import tw.com.lanvotix.android.animad.domain.model.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.model.ui.other.NotificationModel

fun HomeScreenDataModel.extractNotificationData(): NotificationModel {
    return NotificationModel(
        this.lastAniUpTime,
        this.lastNotificationTime,
        this.lastMailTime
    )
}
