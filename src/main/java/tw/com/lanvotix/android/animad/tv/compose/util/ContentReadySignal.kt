/*
 * Composition local holding a no-argument callback that defaults to a lambda doing nothing.
 */
package tw.com.lanvotix.android.animad.tv.compose.util

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalContentReadySignal: ProvidableCompositionLocal<() -> Unit> =
    compositionLocalOf { {} }
