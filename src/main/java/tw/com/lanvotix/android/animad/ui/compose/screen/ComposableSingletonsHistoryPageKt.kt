/*
 * Provides two composables with fixed JVM names: one draws the history page, the other a loading
 * overlay taking an animated visibility scope.
 */
package tw.com.lanvotix.android.animad.ui.compose.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tw.com.lanvotix.android.animad.ui.compose.component.widget.LoadingOverlay

@Composable
@JvmName("historyPageContent")
fun historyPageContent() {
    HistoryPage()
}

@Composable
@JvmName("historyLoadingOverlay")
fun historyLoadingOverlay(scope: AnimatedVisibilityScope) {
    // The overlay fills its parent except for a 200 dp strip left free at the bottom.
    LoadingOverlay(modifier = Modifier
        .fillMaxSize()
        .padding(bottom = 200.dp))
}
