/*
 * Appends a lambda-built modifier only when the condition holds; otherwise returns the receiver
 * unchanged.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.compose.extension.modifier

import androidx.compose.ui.Modifier

fun Modifier.conditional(
    condition: Boolean,
    modifier: Modifier.() -> Modifier
): Modifier {
    return if (condition) {
        // The lambda runs on an empty Modifier so the receiver isn't chained twice.
        then(modifier(Modifier))
    } else {
        this
    }
}
