/*
 * Centered placeholder layouts and previews for the TV collection screen. One layout shows a
 * background image at half the column's height, a 24 dp gap and a fixed white title. The other
 * shows a 56 dp tinted icon and a resource string, both in the same grey. The previews render
 * TvMyCollectionScreen in a logged-out, loading state and render EmptyCollectionScreen with no
 * arguments.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.MyCollectionScreen

import androidx.tv.material3.Icon as PainterIcon
import androidx.tv.material3.Text as SectionTitleText
import unnamed.SpacerHelper

/**
 * OptIn is needed because GlideImage is marked experimental in Glide's Compose integration.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun UserActionRequiredScreenContent(
    paddingValues: PaddingValues
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The height fraction and FillHeight work together: in a 1080 px tall column the image is
        // 540 px tall, and its width follows the drawable's aspect ratio. A null description marks
        // the image as decorative for accessibility.
        GlideImage(
            modifier = Modifier
                .fillMaxHeight(0.5f)
                .align(Alignment.CenterHorizontally),
            model = R.drawable.ic_favourite_bg,
            contentDescription = null,
            contentScale = ContentScale.FillHeight
        )

        Spacer(modifier = Modifier.height(24.dp))

        // This title is a fixed literal drawn in white at 20 sp, unlike the empty-state title,
        // which is loaded from resources.
        SectionTitleText(
            modifier = Modifier,
            text = "\u8acb\u5148\u767b\u5165",
            color = Color.White,
            fontSize = 20.sp
        )
    }
}

@Preview
@Composable
fun PreviewLoggedOutScreen() {
    // The preview pairs LoggedOut with null collections and a Loading request state. The handler
    // ignores every event, so interacting with the preview has no effect.
    TvMyCollectionScreen(
        loginState = LoginState.LoggedOut,
        collections = null,
        requestState = RequestState.Loading,
        collectionScreenStatus = MyCollectionScreen.None,
        maximumLogin = 0, onEvent = object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
            }
        }
    )
}

@Preview
@Composable
private fun PreviewEmptyFavouriteCollectionScreen() {
    EmptyCollectionScreen()
}

@Composable
private fun EmptyCollectionContent(
    paddingValues: PaddingValues
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tint recolors the drawable to TowerGrey, matching the text below. A null description
        // keeps the icon out of accessibility services.
        PainterIcon(
            modifier = Modifier
                .size(56.dp)
                .align(Alignment.CenterHorizontally),
            painter = painterResource(id = R.drawable.tv_ic_navigation_subscribe),
            contentDescription = null,
            tint = Color.TowerGrey
        )

        SpacerHelper(height = 20f, modifier = Modifier)

        // stringResource resolves favourite_no_data for the current configuration at composition
        // time.
        SectionTitleText(
            text = stringResource(id = R.string.favourite_no_data),
            color = Color.TowerGrey,
            fontSize = 20.sp
        )
    }
}
