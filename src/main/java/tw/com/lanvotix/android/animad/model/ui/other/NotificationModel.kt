/*
 * Carries three last-seen timestamps, each 0 by default, through a Parcel. The Parcel constructor
 * reads the longs in the order writeToParcel writes them, and naming the companion CREATOR gives
 * the class the static CREATOR field Android looks up.
 */
package tw.com.lanvotix.android.animad.model.ui.other

import android.os.Parcel
import android.os.Parcelable

data class NotificationModel(
    val lastAniUpTime: Long = 0L,
    val lastNotificationTime: Long = 0L,
    val lastMailTime: Long = 0L
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readLong(), parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lastAniUpTime)
        parcel.writeLong(lastNotificationTime)
        parcel.writeLong(lastMailTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NotificationModel> {
        override fun createFromParcel(parcel: Parcel) = NotificationModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<NotificationModel>(size)
    }
}
