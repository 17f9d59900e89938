@file:JvmName("HighlightTagDataMapperImplKt")

package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

/**
 * With this mask, a flag of 5 (0b101) is a series and a flag of 4 (0b100) is not.
 */
private const val FLAG_SERIES = 0b001

// The lowest bit of the flag marks a series.
internal val Int.isSeries: Boolean
    get() = and(FLAG_SERIES) == FLAG_SERIES
