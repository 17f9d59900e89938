/*
 * Carries a season code and its last update time through a Parcel in that order; a null string
 * read back becomes empty, and the companion named CREATOR supplies the static field Android
 * needs.
 */
package tw.com.lanvotix.android.animad.model.ui.other

import android.os.Parcel
import android.os.Parcelable

data class SeasonInfoModel(
    val seasonCode: String = "",
    val lastUpdateTime: Long = 0L
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(seasonCode)
        parcel.writeLong(lastUpdateTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SeasonInfoModel> {
        override fun createFromParcel(parcel: Parcel) = SeasonInfoModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SeasonInfoModel>(size)
    }
}
