/*
 * Draws a TV "continue watching" card: a focusable Card holding a 16:9 poster, with a single-line
 * title below it. The public overload takes an Anime.ContinueWatchAnime, unwraps its model and
 * binds the click callback to that anime. One MutableInteractionSource is shared by the Card and
 * the title, so focusing the card switches the title style and starts its marquee. Progress and
 * remaining-time text come from meta.duration (treated as minutes) and meta.breakpoint (treated as
 * seconds), where a breakpoint of -1 means the episode is finished.
 */
package tw.com.lanvotix.android.animad.tv.compose.card

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.tag.NewEpisodeTag
import tw.com.lanvotix.android.animad.tv.compose.effect.marqueeOnFocus
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.AnimeCardStyle
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ContinueWatchAnimeUiModel
import tw.com.lanvotix.android.animad.ui.compose.component.progress.AnimeProgressBar
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.Text as SectionTitleText

/**
 * Holds only the title. It receives the card's interactionSource so the title reacts to the card's
 * focus rather than to its own.
 */
@Composable
private fun CardContent(
  modifier: Modifier = Modifier,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  title: String = ""
) = Column(
  modifier = modifier,
  verticalArrangement = Arrangement.Top,
  horizontalAlignment = Alignment.Start
) {
  CardTitle(title = title, interactionSource = interactionSource)
}

/**
 * Stacks two Glide loads of the same URL. The back copy is cropped to fill the box and shows
 * ic_noimg if loading fails. The front copy is fitted whole over a 60% black backdrop and shows
 * ic_noimg while loading. Any band left by the fitted copy shows the dimmed, cropped copy behind
 * it.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CardImage(
  modelUrl: String,
  modifier: Modifier = Modifier
) = Box(
  modifier = modifier,
  contentAlignment = Alignment.TopStart
) {
  GlideImage(
    model = modelUrl,
    contentDescription = null,
    modifier = Modifier.fillMaxSize(),
    contentScale = ContentScale.Crop,
    failure = placeholder(R.drawable.ic_noimg)
  )

  GlideImage(
    model = modelUrl,
    contentDescription = "",
    modifier = Modifier
      .fillMaxSize()
      .background(colorResource(id = R.color.black_60)),
    contentScale = ContentScale.Fit,
    loading = placeholder(R.drawable.ic_noimg)
  )
}

@Composable
private fun CardPoster(
  model: ContinueWatchAnimeUiModel,
  modifier: Modifier = Modifier
) {
  val context = LocalContext.current
  // The code treats duration as minutes; for example, 24 becomes 1440 seconds so it can be
  // compared with breakpoint.
  val durationSec = model.meta.duration * 60
  Box(
    modifier = modifier
      .aspectRatio(16f / 9f)
      .fillMaxSize()
  ) {
    // image
    CardImage(modifier = Modifier.fillMaxSize(), modelUrl = model.imageUrl)

    // foreground botton gradient
    Box(
      modifier = Modifier
        .align(Alignment.BottomCenter)
        .fillMaxWidth()
        .fillMaxHeight(0.65f)
        .background(
          brush = Brush.verticalGradient(
            listOf(Color.Transparent, Color.BlackAlpha80)
          )
        )
    )

    // new episode tag
    if (model.meta.nextSn > 0) {
      NewEpisodeTag(
        modifier = Modifier
          .align(Alignment.TopStart)
          .padding(8.dp)
      )
    }

    // play info
    if (model.episode.isNotEmpty()) {
      SectionTitleText(
        text = model.episode,
        modifier = Modifier
          .align(Alignment.BottomStart)
          .padding(start = 8.dp, bottom = 18.dp),
        color = Color.White,
        fontSize = 12.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
      )
    }

    // time info
    val timeText = buildRemainTimeString(context, durationSec, model.meta.breakpoint)
    if (timeText.isNotEmpty())
      SectionTitleText(
        text = timeText,
        modifier = Modifier
          .align(Alignment.BottomEnd)
          .padding(end = 8.dp, bottom = 18.dp),
        color = Color.White,
        fontSize = 12.sp
      )

    // sub-progress bar
    if (durationSec > 0) {
      AnimeProgressBar(
        progress = {
          if (model.meta.breakpoint == -1) {
            1f
          } else {
            model.meta.breakpoint.toFloat() / durationSec
          }
        },
        modifier = Modifier
          .align(Alignment.BottomCenter)
          .fillMaxWidth()
          .padding(start = 8.dp, end = 8.dp, bottom = 6.dp),
      )
    }
  }
}

/**
 * isFocused comes from the shared interactionSource and selects AnimeCardStyle.Title's style. The
 * marquee is bound to the same source. The default font size is the dimension resource's numeric
 * value reused as sp.
 */
@Composable
private fun CardTitle(
  title: String,
  modifier: Modifier = Modifier,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  color: androidx.compose.ui.graphics.Color = Color.White,
  fontSize: TextUnit = dimensionResource(id = R.dimen.tv_card_title_text_size).value.sp
) {
  val isFocused by interactionSource.collectIsFocusedAsState()

  val cardTitleStyle = AnimeCardStyle.Title
  SectionTitleText(
    text = title,
    modifier = modifier
      .fillMaxWidth()
      .height(cardTitleStyle.titleHeight)
      .marqueeOnFocus(interactionSource),
    color = color,
    fontSize = fontSize,
    overflow = TextOverflow.Ellipsis,
    maxLines = 1,
    style = cardTitleStyle.style(isFocused)
  )
}

/**
 * Width comes from the bangumi card dimension. Height is Unspecified, so the poster and title
 * decide it.
 */
@Composable
private fun ContinueWatchAnimeCard(
  model: ContinueWatchAnimeUiModel,
  modifier: Modifier = Modifier,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  size: DpSize = DpSize(dimensionResource(id = R.dimen.tv_bangumi_card_width), Dp.Unspecified),
  onClick: () -> Unit
) {
  // pointerInput(Unit) never restarts its block, so the tap handler reads onClick through this
  // updated state to call the latest lambda.
  val currentOnClick by rememberUpdatedState(onClick)
  Column(
    modifier = modifier
      .size(size)
      .pointerInput(Unit) {
        // Taps anywhere on the column, the title included, run the click. Taps on the Card also
        // trigger the Card's own onClick.
        detectTapGestures(onTap = { currentOnClick() })
      },
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The container is transparent so only the poster shows. Focus enlarges the card to 1.05 and
    // draws the focused border.
    Card(
      onClick = onClick,
      shape = CardDefaults.shape(shape = AnimeCardStyle.AnimeCardShape),
      border = CardDefaults.border(
        focusedBorder = AnimeCardStyle.AnimeCardFocusedBorder
      ),
      scale = CardDefaults.scale(focusedScale = 1.05f),
      colors = CardDefaults.colors(
        containerColor = Color.Transparent
      ),
      interactionSource = interactionSource
    ) {
      CardPoster(model)
    }

    CardContent(
      modifier = Modifier
        .padding(horizontal = 4.dp, vertical = 6.dp),
      interactionSource = interactionSource,
      title = model.title,
    )
  }
}

/**
 * Public entry point. It wraps onClick so callers get back the same anime object they passed in.
 */
@Composable
fun ContinueWatchAnimeCard(
  anime: Anime.ContinueWatchAnime,
  modifier: Modifier = Modifier,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  size: DpSize = DpSize(dimensionResource(id = R.dimen.tv_bangumi_card_width), Dp.Unspecified),
  onClick: (Anime.ContinueWatchAnime) -> Unit
) = ContinueWatchAnimeCard(
  model = anime.model,
  modifier = modifier,
  interactionSource = interactionSource,
  size = size,
  onClick = { onClick.invoke(anime) }
)

/**
 * Returns the finished string for breakpoint -1, and an empty string for 0 (not started).
 * Otherwise it returns whole remaining minutes: durationSec 1440 and breakpoint 1000 leave 440 s,
 * which gives 7. Under 60 s left gives 0 minutes. No time left, or a negative remainder, gives the
 * finished string again.
 */
private fun buildRemainTimeString(context: Context, durationSec: Int, breakpoint: Int): String {
  if (breakpoint == -1) {
    return context.getString(R.string.info_history_end)
  }
  if (breakpoint == 0) {
    return ""
  }
  val remainSec = durationSec - breakpoint
  return if (remainSec > 0) {
    context.getString(R.string.continue_watch_remaining_time, remainSec / 60)
  } else {
    context.getString(R.string.info_history_end)
  }
}

/**
 * Each preview's theme body is empty, so it renders no card.
 */
@Composable
@Preview
private fun ContinueWatchAnimeCardPreview() {
  TvAppTheme { }
}

/**
 * Body is empty like the other previews; no finished-state card is drawn.
 */
@Composable
@Preview
private fun ContinueWatchAnimeCardWatchedEndPreview() {
  TvAppTheme { }
}

/**
 * Body is empty like the other previews; no long-title card is drawn.
 */
@Composable
@Preview
private fun ContinueWatchAnimeCardLongTitlePreview() {
  TvAppTheme { }
}
