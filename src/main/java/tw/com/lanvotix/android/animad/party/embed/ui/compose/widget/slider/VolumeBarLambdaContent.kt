package tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.slider

import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable

// Slider slot content that draws nothing
internal val volumeBarLambdaContent: @Composable (SliderState) -> Unit = {}
