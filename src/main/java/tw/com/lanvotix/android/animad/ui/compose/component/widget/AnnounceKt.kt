/*
 * Embeds an inflated announce layout in Compose through AndroidViewBinding and copies the given
 * text onto the binding's root view.
 */
@file:JvmName("AnnounceKt")

package tw.com.lanvotix.android.animad.ui.compose.component.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidViewBinding
import tw.com.lanvotix.android.animad.databinding.AnnounceBinding

@Composable
fun Announce(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    AndroidViewBinding(
        factory = AnnounceBinding::inflate,
        modifier = modifier
    ) {
        root.run {
            // The explicit receiver is required because inside run the parameter named text
            // shadows the root view's text property.
            this.text = text
            onClick()
        }
    }
}

@Preview
@Composable
fun AnnouncePreview() {
    Announce(text = "公告", onClick = {})
}
