/*
 * Shows a tag as a TV card with a category icon and a formatted label, passing everything to
 * IconCard; a preview renders a sample tag in TvAppTheme.
 */
package tw.com.lanvotix.android.animad.tv.compose.card

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel

/**
 * The default interaction source is remembered so it persists across recompositions; pass one in
 * to observe the card's interactions from outside.
 */
@Composable
fun AnimeFilterCard(
    model: TagModel,
    modifier: Modifier = Modifier,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    function: () -> Unit = ::emptyAction
) {
    IconCard(
        painter = painterResource(id = R.drawable.tv_ic_category),
        modifier = modifier,
        source = source,
        title = stringResource(id = R.string.tv_allanime_category_label, model.label),
        onClick = function
    )
}

private fun emptyAction() { }

@Preview
@Composable
private fun AnimeFilterCardPreview() = TvAppTheme {
    AnimeFilterCard(model = TagModel(label = "action"))
}
