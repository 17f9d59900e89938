/*
 * Renders one preview with two TagChips side by side in a Row, one unselected and one selected, so
 * both states can be compared in a single frame.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun previewTagChips() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        TagChip(text = "Sample Tag", selected = false)
        TagChip(text = "Selected Tag", selected = true)
    }
}
