/*
 * Shows a centred placeholder for screens with nothing to list: a transparent, full-size Scaffold
 * holds a LazyColumn capped at 80% of the available height, and addEmptyItems fills it with an
 * optional image above an optional gray caption. Each item looks up its own drawable or string
 * resource while composing. The two previews show it with the history and favourite resources.
 */
@file:JvmName("EmptyContentKt")

package tw.com.lanvotix.android.animad.ui.compose.component.widget

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tw.com.lanvotix.android.animad.R

@Composable
fun EmptyContent(@DrawableRes iconRes: Int, @StringRes titleRes: Int, modifier: Modifier = Modifier) {
    // The transparent container lets whatever the caller draws behind show through, and
    // fillMaxSize makes the scaffold claim all the space the caller allows.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = Color.Transparent,
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.8f),
            state = rememberLazyListState(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            content = { addEmptyItems(iconRes, titleRes, this) }
        )
    }
}

// A resource id of 0 skips the matching item
private fun addEmptyItems(@DrawableRes iconRes: Int, @StringRes titleRes: Int, scope: LazyListScope) {
    if (iconRes != 0) {
        // Each present resource becomes a separate lazy item, so with both ids set the image comes
        // first and the text second, and Arrangement.Center keeps the pair vertically centred as a
        // group.
        scope.item {
            drawEmptyImage(iconRes)
        }
    }
    if (titleRes != 0) {
        scope.item {
            drawEmptyText(titleRes)
        }
    }
}

@Composable
private fun LazyItemScope.drawEmptyImage(@DrawableRes iconRes: Int) {
    // The 48dp of padding on each side narrows the image within the column, and the same fixed
    // content description is used whichever drawable is passed.
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = "history_empty_view",
        modifier = Modifier
            .padding(horizontal = 48.dp, vertical = 0.dp)
    )
}

@Composable
private fun LazyItemScope.drawEmptyText(@StringRes titleRes: Int) {
    // The padding arguments run start, top, end, bottom: the 36dp top gap separates the caption
    // from the image above it, with 16dp at each side and none below.
    Text(
        text = stringResource(id = titleRes),
        modifier = Modifier.padding(16.dp, 36.dp, 16.dp, 0.dp),
        color = colorResource(R.color.gray),
        fontSize = 18.sp
    )
}


@Preview
@Composable
private fun HistoryEmptyContentPreview() {
    // Renders the history variant so its layout can be checked in the IDE.
    EmptyContent(R.drawable.ic_history_bg, R.string.history_no_data)
}

@Preview
@Composable
private fun MyAnimeEmptyContentPreview() {
    EmptyContent(R.drawable.ic_favourite_bg, R.string.favourite_no_data)
}
