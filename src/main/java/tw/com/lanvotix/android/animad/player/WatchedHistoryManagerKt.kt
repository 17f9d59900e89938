/*
 * Breakpoint constants for watch history; the threshold is in milliseconds, two minutes.
 */
@file:JvmName("WatchedHistoryManagerKt")

package tw.com.lanvotix.android.animad.player

const val BREAKPOINT_NOT_YET_STARTED: Int = 0

const val BREAKPOINT_WATCHED_END: Int = -1

const val RESET_BREAKPOINT_THRESHOLD: Long = 120000
