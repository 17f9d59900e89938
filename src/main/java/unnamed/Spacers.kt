/*
 * Compose helpers that insert vertical space of a given height in dp.
 */
package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier comes first, so its earlier settings are kept and the height is applied
 * after them.
 */
@Composable
fun SpacerHelper(height: Float, modifier: Modifier = Modifier) {
    Spacer(modifier = modifier.height(height.dp))
}

@Composable
fun HeightSpacer(height: Float) {
    SpacerHelper(height = height)
}
