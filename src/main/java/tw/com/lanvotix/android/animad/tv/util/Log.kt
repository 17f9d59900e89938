/*
 * Keeps a remembered mutable counter at each call site and increments it from a SideEffect, so it
 * advances only when a composition is applied.
 */
package tw.com.lanvotix.android.animad.tv.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import tw.com.lanvotix.android.animad.tv.BuildConfig

// Counts recompositions in debug builds only.
@Composable
public fun LogComposition(tag: String, message: String) {
    if (BuildConfig.DEBUG) {
        val ref = remember { Ref(0) }
        SideEffect { ref.value++ }
    }
}

private class Ref(var value: Int)
