/*
 * Captures the arguments of one of five composables so that Compose can call it again as a
 * two-argument function with a Composer and an int. The invoke method picks the composable by kind
 * and passes it every stored field along with the arguments it receives. Each kind expects
 * different concrete types behind the shared Object and Function fields, so the constructor's
 * caller must pair kind with matching item, source and click types.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.button.PlayPauseButtonKt;
import tw.com.lanvotix.android.animad.party.model.PlayState;
import tw.com.lanvotix.android.animad.tv.compose.card.BangumiAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.card.ContinueWatchAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeUiModel;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ContinueWatchAnimeUiModel;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.PosterAnimeUiModel;

// The kind selects which composable is recomposed with the captured arguments.
public final class AnimeCardContentLambda implements Function2 {
  public final int kind;
  public final Object source;
  public final Object item;
  public final Modifier modifier;
  public final Function onClick;
  public final long color;
  public final int changed;
  public final int changed1;

  public AnimeCardContentLambda(Object item, Modifier modifier, Object source, long color, Function onClick, int changed, int changed1, int kind) {
    this.kind = kind;
    this.item = item;
    this.modifier = modifier;
    this.source = source;
    this.color = color;
    this.onClick = onClick;
    this.changed = changed;
    this.changed1 = changed1;
  }

  @Override
  public final Object invoke(Object composer, Object p1) {
    switch (kind) {
      // Kinds 0 and 1 cast onClick to Function1, while kinds 2, 3 and the default cast it to
      // Function0, so a click callback of the wrong arity fails here at recomposition.
      case 0:
        return BangumiAnimeCardKt.renderBangumiAnimeCard(
                (BangumiAnimeUiModel) item,
                modifier,
                (MutableInteractionSource) source,
                color,
                (Function1) onClick,
                changed,
                changed1,
                (Composer) composer,
                (int) p1);
      case 1:
        return ContinueWatchAnimeCardKt.invokeContinueWatchAnimeCard(
                (Anime.ContinueWatchAnime) item,
                modifier,
                (MutableInteractionSource) source,
                color,
                (Function1) onClick,
                changed,
                changed1,
                (Composer) composer,
                (int) p1);
      case 2:
        return ContinueWatchAnimeCardKt.invokeContinueWatchCard(
                (ContinueWatchAnimeUiModel) item,
                modifier,
                (MutableInteractionSource) source,
                color,
                (Function0) onClick,
                changed,
                changed1,
                (Composer) composer,
                (int) p1);
      // This is the only kind whose source is a String rather than a MutableInteractionSource, and
      // whose item is a PlayState instead of an anime model.
      case 3:
        return PlayPauseButtonKt.playPauseButtonRecompose(
                (PlayState) item,
                modifier,
                (String) source,
                color,
                (Function0) onClick,
                changed,
                changed1,
                (Composer) composer,
                (int) p1);
      // Every kind outside 0 to 3 lands here, so an unexpected value renders a poster card instead
      // of failing.
      default:
        return PosterAnimeCardKt.posterAnimeCard(
                (PosterAnimeUiModel) item,
                modifier,
                (MutableInteractionSource) source,
                color,
                (Function0) onClick,
                changed,
                changed1,
                (Composer) composer,
                (int) p1);
    }
  }
}
