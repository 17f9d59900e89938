/*
 * Renders a floating button made of the host's round avatar with an accent label badge overlapping
 * its lower edge, and lets view-based screens host it in a ComposeView. The hostAvatar string goes
 * straight to Glide as the image model, with a placeholder while loading, and one click handler
 * covers the avatar and label together.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.compose.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.party.embed.ui.compose.extension.modifier.conditional

/**
 * Every parameter has a default, so the preview can call it bare; an empty hostAvatar also turns
 * on the white backing behind the placeholder.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun EmbedPlayerFab(
    modifier: Modifier = Modifier,
    hostAvatar: String = "",
    onClick: () -> Unit = {},
) {
    // Modifier order matters: the 16dp padding comes before shadow and clickable, so the shadow
    // and touch target cover only the content, not the outer margin. The box takes the size of its
    // widest child, the 68dp label, so the 56dp avatar is centred above it.
    Box(
        modifier = modifier
            .padding(16.dp)
            .shadow(
                elevation = 6.dp,
                shape = CircleShape,
                ambientColor = colorResource(R.color.transparent),
                spotColor = colorResource(R.color.dim_gray)
            )
            .clickable(
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        GlideImage(
            model = hostAvatar,
            contentDescription = "",
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                // Without an avatar the placeholder is shown on a white background
                .conditional(hostAvatar.isEmpty()) { Modifier.background(Color.White) }
                .border(width = 2.dp, color = colorResource(R.color.colorAccent), shape = CircleShape)
                .align(Alignment.TopCenter),
            loading = placeholder(R.drawable.image_avatar_nologin),
        )

        // The 44dp top padding is applied before the background, so the badge starts 44dp down and
        // overlaps the avatar's bottom 12dp (56 minus 44). Being drawn after the image, it sits on
        // top of it.
        Text(
            text = stringResource(R.string.party_embed_player_fab_label),
            modifier = Modifier
                .width(68.dp)
                .padding(top = 44.dp)
                .background(
                    color = colorResource(R.color.colorAccent),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(top = 2.dp, bottom = 3.dp),
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Preview
@Composable
private fun EmbedPlayerFabPreview() {
    EmbedPlayerFab()
}

/**
 * Bridges view-based code to the composable: each call replaces the ComposeView's content, so
 * calling again with a new avatar rebuilds the button.
 */
fun setEmbedPlayerFab(
    composeView: ComposeView,
    hostAvatar: String,
    onClick: () -> Unit = {}
) {
    composeView.setContent {
        EmbedPlayerFab(hostAvatar = hostAvatar, onClick = onClick)
    }
}
