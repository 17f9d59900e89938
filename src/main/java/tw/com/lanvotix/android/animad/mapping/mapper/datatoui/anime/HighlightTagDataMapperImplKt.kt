package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

private const val FLAG_SERIES = 1 shl 0

/**
 * Tests only the lowest bit of flag, so 3 is series and 2 is not.
 */
internal fun isSeries(flag: Int): Boolean {
    return (flag.and(FLAG_SERIES)) == FLAG_SERIES
}
