/*
 * The lambda starts from an empty Modifier, and its result is chained after the receiver only when
 * condition is true.
 */
package tw.com.lanvotix.android.animad.tv.compose.util

import androidx.compose.ui.Modifier

fun Modifier.applyIf(condition: Boolean, modifier: (Modifier) -> Modifier): Modifier {
    return if (condition) {
        then(modifier(Modifier))
    } else this
}
