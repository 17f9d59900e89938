/*
 * Renders the action button in three design-time previews: a bare label, a label with `enabled`
 * passed explicitly, and a label with a play icon. Each preview passes an empty click handler, so
 * the previews show appearance only.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.button

import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon as VectorIcon

@Preview
@Composable
private fun defaultActionContent() {
    TvActionButtonBase(
        "Default Action",
        onClick = {},
    )
}

@Preview
@Composable
private fun primaryActionContent() {
    TvActionButtonBase(
        "Primary Action",
        onClick = {},
        enabled = true,
    )
}

@Preview
@Composable
private fun actionWithIconContent() {
    TvActionButtonBase(
        "Action with Icon",
        onClick = {},
        icon = {
            VectorIcon(Icons.Rounded.PlayArrow, null, modifier = Modifier.size(20.dp))
            Spacer(modifier = Modifier.width(6.dp))
        }
    )
}
