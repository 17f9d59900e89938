/*
 * Holds an integer position and a timestamp string; every field has a default.
 */
package tw.com.lanvotix.android.animad.tv.model.common

data class Breakpoint(
    val position: Int = 0,
    val timestamp: String = "",
)
