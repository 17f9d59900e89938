package tw.com.lanvotix.android.animad.tv.repository

/**
 * First page number requested; pages count from one, not zero.
 */
private const val InitPage = 1
