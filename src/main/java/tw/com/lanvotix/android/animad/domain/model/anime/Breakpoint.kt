/*
 * Pairs an Int breakpoint with a watchTime string, defaulting to 0 and empty.
 */
package tw.com.lanvotix.android.animad.domain.model.anime

data class Breakpoint(
    val breakpoint: Int = 0,
    val watchTime: String = ""
)
