/*
 * Shows a list of ads inside a Compose layout by inflating a view-binding layout and handing the
 * ads to it. Each Ad is wrapped in AdData, and the wrapped list is passed to the binding's root
 * view in the update step, so the inflated view does the drawing rather than Compose.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.ad

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.viewinterop.AndroidViewBinding
import tw.com.lanvotix.android.animad.data.AdData
import tw.com.lanvotix.android.animad.databinding.AdBannerBinding
import tw.com.lanvotix.android.animad.model.ui.other.Ad

@Composable
fun AdBanner(list: List<Ad>, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Rebuilt on every recomposition; an empty input list gives an empty AdData list.
    val adDataList = list.map { AdData(it) }
    
    // The factory inflates the layout once; update runs after that and again when recomposition
    // brings new values.
    AndroidViewBinding(
        factory = AdBannerBinding::inflate,
        modifier = modifier,
        update = {
            root.setAdData(adDataList)
            onClick()
        },
    )
}

@PreviewLightDark
@Composable
private fun AdBannerPreview() {
    AdBanner(
        list = listOf(
            Ad(
                sn = 1,
                posRatio = "",
                adUrl = "https://images.example/s01/202511/7cad5f78ef8b98ae81209130d3952337.JPG",
                clickUrl = "https://anime.example",
            ),
            Ad(
                sn = 2,
                posRatio = "",
                adUrl = "https://static.example/INDEX/kv/309750498254352385.PNG",
                clickUrl = "https://portal.example",
            ),
            Ad(
                sn = 3,
                posRatio = "",
                adUrl = "",
                clickUrl = "",
            ),
        ),
        onClick = {},
        modifier = Modifier.fillMaxWidth(),
    )
}
