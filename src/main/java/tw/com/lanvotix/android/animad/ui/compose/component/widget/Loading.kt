/*
 * Draws a full loading screen: a column filled with the app's primary color that stacks an image,
 * a loading message and a spinning progress indicator, centered both ways. The caller's modifier
 * sizes and places that column, and a preview renders it with a bare Modifier.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.R

/**
 * Because modifier has no default and follows a defaulted parameter, callers that keep the default
 * image must pass modifier by name, as the preview does.
 */
@Composable
fun LoadingOverlay(@DrawableRes backgroundRes: Int = R.drawable.ic_loading_bg, modifier: Modifier) {
    Box {
        // The caller's modifier comes before background, so the color fills whatever bounds that
        // modifier gives; with a bare Modifier the column only wraps its content.
        Column(
            modifier
                .background(colorResource(R.color.app_primary_color)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // FillHeight scales the drawable to the fixed 200dp height while keeping its aspect
            // ratio.
            Image(
                painterResource(backgroundRes),
                contentDescription = "loading background", modifier = Modifier.height(200.dp),
                contentScale = ContentScale.FillHeight
            )

            // Equal 24dp gaps separate the image, the message and the spinner.
            Spacer(modifier = Modifier.height(24.dp))

            Text(
                stringResource(R.string.dialog_message_loading),
                color = colorResource(R.color.textColorPrimary),
                fontSize = 18.sp
            )

            Spacer(modifier = Modifier.height(24.dp))

            // No progress value is given, so the indicator spins indefinitely instead of showing a
            // fraction.
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = colorResource(R.color.colorAccent), strokeWidth = 3.dp
            )
        }
    }
}

@Preview
@Composable
private fun LoadingOverlayPreview() {
    LoadingOverlay(modifier = Modifier)
}
