/*
 * Number of the first history page; fetching it replaces the cached history rather than appending.
 */
package tw.com.lanvotix.android.animad.tv.repository

internal const val InitPage = 1
