/*
 * Previews the about panel by placing AboutAppPanel, with a fixed version string, in a full-size
 * box filled with Color.BlackRust and aligned to the top-start corner.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import tw.com.lanvotix.android.animad.tv.constant.Color

// Preview of the about panel on the settings screen.
internal object ComposableSingletonsTvSettingScreenKt {
    /**
     * fillMaxSize comes before background, so the color covers the whole preview area and not only
     * the panel's own size.
     */
    internal val aboutPanelPreview: @Composable () -> Unit = {
        val modifier2: Modifier = Modifier
            .fillMaxSize()
            .background(Color.BlackRust)
        val topStartAlignment: Alignment = Alignment.TopStart
        Box(
            modifier = modifier2,
            contentAlignment = topStartAlignment
        ) {
            // The version is a literal here and is not read from the build.
            AboutAppPanel(
                version = "1.0.0"
            )
        }
    }
}
