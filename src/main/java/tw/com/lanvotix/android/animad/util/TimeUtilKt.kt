/*
 * Day checks for Date that shift the time forward by whole days and ask DateUtils.isToday whether
 * the result falls on the current day.
 */
@file:JvmName("TimeUtilKt")

package tw.com.lanvotix.android.animad.util

import android.text.format.DateUtils

import java.util.Date

/*****************
 * extensions
 */

internal fun Date.isToday(): Boolean {
    return DateUtils.isToday(this.time)
}

internal fun Date.isYesterday(): Boolean {
    val yesterday = this.time + DateUtils.DAY_IN_MILLIS
    return DateUtils.isToday(yesterday)
}

internal fun Date.isTwoDaysAgo(): Boolean {
    val twoDaysAgo = this.time + DateUtils.DAY_IN_MILLIS * 2
    return DateUtils.isToday(twoDaysAgo)
}
