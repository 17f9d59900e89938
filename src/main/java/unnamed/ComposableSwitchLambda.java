/*
 * Packs the arguments of one composable call into a Kotlin Function2, so the call can be made
 * later with a Composer and an integer. The kind field picks one of 30 targets in invoke. The
 * untyped slots first, second and third, plus intParam and flags, are cast to that target's
 * parameter types and passed in the order it expects. Six constructors fill the same slots in
 * different argument orders, and two of them fix kind to 19 or 21.
 */
package unnamed;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItemKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.material3.BadgeKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.SnackbarData;
import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.viewinterop.AndroidViewBindingKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel;
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeUiModel;
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiScheduleUiModel;
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel;
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryEpisodeUiModel;
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel;
import tw.com.lanvotix.android.animad.model.ui.article.Article;
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel;
import tw.com.lanvotix.android.animad.model.ui.screen.AllAnimeScreenUiModel;
import tw.com.lanvotix.android.animad.model.ui.screen.MyAnimeScreenUiModel;
import tw.com.lanvotix.android.animad.party.embed.player.EmbedPlayer;
import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.EmbedPlayerKt;
import tw.com.lanvotix.android.animad.party.embed.ui.state.EmbedPlayerControllerState;
import tw.com.lanvotix.android.animad.tv.compose.card.ContinueWatchAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.MoreEpisodesDialogKt;
import tw.com.lanvotix.android.animad.tv.compose.component.widget.LoginKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeUiModel;
import tw.com.lanvotix.android.animad.ui.compose.component.ad.AdBannerKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.AniChannelCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.ArticleCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.BangumiCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.HistoryCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.PosterCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.ScoredPosterCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.BangumiScheduleKt;
import tw.com.lanvotix.android.animad.ui.compose.component.widget.ActionButtonKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.AllAnimePageKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.MyAnimePageKt;

public final class ComposableSwitchLambda implements Function2 {
   // selects which composable is re-invoked
   public final int kind;
   /**
    * The three slots are untyped, and each case casts them to the types its target expects, so a
    * slot filled with the wrong type for the chosen kind only fails, with ClassCastException, when
    * invoke runs.
    */
   public final Object first;
   public final Object second;
   /**
    * Passed as a plain int: most targets take it fourth, kind 19 takes it third, and kinds 15 and
    * 20 take it second.
    */
   public final int intParam;
   public final Object third;
   /**
    * Every case passes this right before the composer argument.
    */
   public final int flags;

   /**
    * Stores each argument in the slot of the same name, so the caller must fill the slots in the
    * layout the chosen kind reads back, since nothing here checks it.
    */
   public ComposableSwitchLambda(Object first, int intParam, Object second, Object third, int flags, int kind) {
      this.kind = kind;
      this.first = first;
      this.intParam = intParam;
      this.second = second;
      this.third = third;
      this.flags = flags;
   }

   /**
    * Typed overload whose layout (Function0 in third, a function in first and a Modifier in
    * second) matches what kinds 1 and 22 read back; for kind 22 the function in first is later
    * cast to Function0.
    */
   public ComposableSwitchLambda(Function0 third, Function first, Modifier second, int intParam, int flags, int kind) {
      this.kind = kind;
      this.third = third;
      this.first = first;
      this.second = second;
      this.intParam = intParam;
      this.flags = flags;
   }

   /**
    * Takes the slots in first, third, second order, and the trailing boolean gives this overload a
    * signature distinct from the next constructor, which otherwise has the same Object, Object,
    * Object, int, int, int shape.
    */
   public ComposableSwitchLambda(Object first, Object third, Object second, int intParam, int flags, int kind, boolean reordered) {
      this.kind = kind;
      this.first = first;
      this.third = third;
      this.second = second;
      this.intParam = intParam;
      this.flags = flags;
   }

   /**
    * Plain slot order; for example, a caller building kind 7 would pass an Article, a Function1
    * and a Modifier here, and case 7 casts them back in that order.
    */
   public ComposableSwitchLambda(Object first, Object second, Object third, int intParam, int flags, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.intParam = intParam;
      this.flags = flags;
   }

   /**
    * Fixes kind to 19, the case that hands second and third to its target without a cast, so any
    * objects fit there.
    */
   public ComposableSwitchLambda(LazyLayoutItemProvider first, Object second, int intParam, Object third, int flags) {
      this.kind = 19;
      this.first = first;
      this.second = second;
      this.intParam = intParam;
      this.third = third;
      this.flags = flags;
   }

   /**
    * Fixes kind to 21 and stores the event in second and the owner in first, the slots case 21
    * reads them from.
    */
   public ComposableSwitchLambda(Lifecycle.Event second, LifecycleOwner first, Function0 third, int intParam, int flags) {
      this.kind = 21;
      this.second = second;
      this.first = first;
      this.third = third;
      this.intParam = intParam;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Modifier modifier;
      int intValue;
      int flagValue;
      switch(this.kind) {
      case 0:
         // Each case returns directly, so no case falls through into the next.
         return AccessibilityServiceStateProvider_androidKt.a((LifecycleOwner)this.first, (Function1)this.second, (Function0)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 1:
         return ActionButtonKt.restartIconButton((Function0)this.third, (Function2)this.first, (Modifier)this.second, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 2:
         return AdBannerKt.invokeAdBannerLambda((List)this.first, (Function0)this.third, (Modifier)this.second, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 3:
         // Same slot layout as case 24, with grid state in first, screen model in second and the
         // Modifier in third.
         return AllAnimePageKt.rerunScreenContent((LazyStaggeredGridState)this.first, (AllAnimeScreenUiModel)this.second, (Modifier)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 4:
         return AndroidTextContextMenuToolbarProvider_androidKt.b((Modifier)this.first, (Function1)this.second, (Function2)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 5:
         // The Modifier from third is passed second and the Function1 from second is passed third,
         // so the target's argument order differs from slot order.
         return AndroidViewBindingKt.h((Function3)this.first, (Modifier)this.third, (Function1)this.second, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 6:
         // The locals only unpack the same fields, and the call has the same shape as case 7.
         Function1 onClick = (Function1)this.second;
         intValue = this.intParam;
         flagValue = this.flags;
         modifier = (Modifier)this.third;
         return AniChannelCardKt.aniChannelCardUpdate((AniChannel)this.first, onClick, modifier, intValue, flagValue, (Composer)composer, (Integer)changed);
      case 7:
         return ArticleCardKt.invokeArticleCard((Article)this.first, (Function1)this.second, (Modifier)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 8:
         return BadgeKt.b((Function3)this.first, (Modifier)this.second, (Function3)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 9:
         return BangumiCardKt.bridgeCardImage((BangumiAnimeUiModel)this.first, (Function1)this.second, (Modifier)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 10:
         return BangumiScheduleKt.rerunBangumiSchedule((List)this.first, (Function2)this.second, (Modifier)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 11:
         return BangumiScheduleKt.rerunScheduleItem((BangumiScheduleUiModel)this.first, (Function2)this.second, (Modifier)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 12:
         return ContextMenuUiKt.f((ContextMenuColors)this.first, (Modifier)this.second, (Function3)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 13:
         // ContextMenuColors comes from third and the Function1 from second, while case 12 keeps
         // the colors in first.
         return ContextMenuUiKt.c((Modifier)this.first, (ContextMenuColors)this.third, (Function1)this.second, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 14:
         return ContinueWatchAnimeCardKt.invokeCardContent((Modifier)this.first, (MutableInteractionSource)this.second, (String)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 15:
         // intParam goes in second position, and flags follows the colors from third.
         return DatePickerKt.i((Modifier)this.first, this.intParam, (Function1)this.second, (DatePickerColors)this.third, this.flags, (Composer)composer, (Integer)changed);
      case 16:
         return EmbedPlayerKt.embedPlayerContent((EmbedPlayer)this.first, (Modifier)this.second, (EmbedPlayerControllerState)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 17:
         // The Function0 is read from third and the Modifier from second, unlike case 18, which
         // reads its Modifier from third.
         return HistoryCardKt.rerunHistoryAnimeCard((HistoryAnimeUiModel)this.first, (Function0)this.third, (Modifier)this.second, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 18:
         return HistoryCardKt.rerunHistoryEpisodeCard((HistoryEpisodeUiModel)this.first, (Function1)this.second, (Modifier)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 19:
         return LazyLayoutItemContentFactoryKt.a((LazyLayoutItemProvider)this.first, this.second, this.intParam, this.third, this.flags, (Composer)composer, (Integer)changed);
      case 20:
         // first is passed uncast as a plain Object, and intParam goes second.
         return LazyLayoutPinnableItemKt.b(this.first, this.intParam, (LazyLayoutPinnedItemList)this.second, (Function2)this.third, this.flags, (Composer)composer, (Integer)changed);
      case 21:
         return LifecycleEffectKt.q((Lifecycle.Event)this.second, (LifecycleOwner)this.first, (Function0)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 22:
         // Both callbacks are Function0 values, read from third and then first, and the Modifier
         // comes from second.
         return LoginKt.tvLogoutScreenContentUpdate((Function0)this.third, (Function0)this.first, (Modifier)this.second, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 23:
         return MoreEpisodesDialogKt.updateEpisodeGridItem((EpisodeUiModel)this.first, (FocusRequester)this.second, (Function0)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 24:
         return MyAnimePageKt.invokeScreenContent((LazyStaggeredGridState)this.first, (MyAnimeScreenUiModel)this.second, (Modifier)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 25:
         return NavigationDrawerKt.A((Function2)this.first, (Modifier)this.second, (Function2)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 26:
         return PosterCardKt.recomposeCardImage((AnimeUiModel)this.first, (Function1)this.second, (Modifier)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 27:
         return ScoredPosterCardKt.rerunScoredPosterCard((ScoredAnimeUiModel)this.first, (Function1)this.second, (Modifier)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      case 28:
         return SnackbarHostKt.c((SnackbarHostState)this.first, (Modifier)this.second, (Function3)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      // Handles kind 29 and every other value not listed above, including negative ones, so a kind
      // outside 0 to 29 still calls SnackbarHostKt.a and throws ClassCastException only if the
      // slots hold other types.
      default:
         return SnackbarHostKt.a((SnackbarData)this.first, (Modifier)this.second, (Function3)this.third, this.intParam, this.flags, (Composer)composer, (Integer)changed);
      }
   }
}
