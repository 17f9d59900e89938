/*
 * Shows an optional title above a wrapping row of tag buttons, one per tag. AnimeTagList decides
 * whether the title appears, then passes the tags, the filter and the click callback to
 * ListContent. The filter marks each button as selected, and a click hands that button's tag back
 * to the caller.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.TextUnit

import tw.com.lanvotix.android.animad.tv.compose.component.button.TvTagButton
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel

import androidx.tv.material3.Text

@Composable
fun AnimeTagList(
  list: List<TagModel>,
  title: String = "",
  filter: (TagModel) -> Boolean = { _ -> false },
  onClick: (TagModel) -> Unit = { _ -> },
  modifier: Modifier = Modifier,
) {
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // An empty title, the default, skips both the text and its spacer, so the tags start at the
    // top.
    if (title.isNotEmpty()) {
      ListTitle(title)

      Spacer(modifier = Modifier.height(8.dp))
    }

    ListContent(list, filter, onClick)
  }
}

/**
 * AnimeTagList calls this with the title only, so the TowerGrey color and 18sp size always apply.
 */
@Composable
private fun ListTitle(title: String, color: ComposeColor = Color.TowerGrey, fontSize: TextUnit = 18.sp) {
  Text(text = title, color = color, fontSize = fontSize)
}

@Composable
private fun ListContent(list: List<TagModel>, filter: (TagModel) -> Boolean, onClick: (TagModel) -> Unit, modifier: Modifier = Modifier) {
  // Buttons wrap onto new lines, with 8dp gaps between them in both directions.
  FlowRow(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    list.forEach { model ->
      val label = model.label
      // The default filter returns false, so no tag shows as selected unless the caller supplies a
      // filter.
      val selected = filter(model)

      TvTagButton(label, selected) { onClick(model) }
    }
  }
}
