/*
 * Shows anime models as a horizontally scrolling row of poster cards, using the same spacing
 * between cards and as padding at both ends of the row. The composable passes its LazyRow scope to
 * a private builder. The builder adds one item per model, giving each a key and a content type,
 * and passes the click and subscribe callbacks unchanged to each PosterCard.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.list.anime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.ui.compose.component.card.PosterCard

@Composable
fun EditorChoiceList(
    list: List<AnimeUiModel>,
    spacing: Dp,
    onItemClick: (AnimeUiModel) -> Unit,
    onSubscribeToggled: (AnimeUiModel) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        buildEditorChoiceItems(
            list = list,
            onItemClick = onItemClick,
            onSubscribeToggled = onSubscribeToggled,
            this
        )
    }
}

private fun buildEditorChoiceItems(
    list: List<AnimeUiModel>,
    onItemClick: (AnimeUiModel) -> Unit,
    onSubscribeToggled: (AnimeUiModel) -> Unit,
    scope: LazyListScope
) {
    scope.run {
        items(
            count = list.size,
            key = { list[it].key() },
            contentType = { list[it].contentType() }
        ) {
            PosterCard(
                list[it],
                onItemClick,
                onSubscribeToggled
            )
        }
    }
}

/**
 * The key joins the title and animeSn, so a title "A" with an animeSn of 5 gives
 * "editor_choice_A_5"; LazyRow keys must be unique, so two entries sharing both values would
 * clash.
 */
private fun AnimeUiModel.key() = "editor_choice_${title}_${meta.animeSn}"

/**
 * Every card reports one content type, so any card that scrolls off can be reused to compose
 * another.
 */
private fun AnimeUiModel.contentType() = "poster_card"
