/*
 * Renders one preview with three ViewCounts stacked in a Column, covering a five-digit and a
 * seven-digit count and both values of isPopular.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun previewViewCounts() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ViewCount(count = 12345, isPopular = true)
        ViewCount(count = 1234567, isPopular = true)
        // This row repeats the 12345 from the first row with isPopular false, so those two rows
        // differ only in the popular flag.
        ViewCount(count = 12345, isPopular = false)
    }
}
