package tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.slider

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable

// Slider slot content that draws nothing
@OptIn(ExperimentalMaterial3Api::class)
internal val volumeBarLambdaContent: @Composable (SliderState) -> Unit = {}
