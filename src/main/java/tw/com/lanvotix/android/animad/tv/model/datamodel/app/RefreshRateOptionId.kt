/*
 * Refresh-rate choices kept as strings, with AUTO marked by "-1" instead of a rate.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.app

object RefreshRateOptionId {

    const val HZ_50 = "50"
    const val HZ_60 = "60"
    const val HZ_75 = "75"
    const val HZ_90 = "90"
    const val HZ_120 = "120"
    const val AUTO = "-1"
}
