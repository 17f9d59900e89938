/*
 * Packs thirty unrelated two-argument functions into one Function2 class and selects the target by
 * the index fixed at construction, so each index value acts as a separate function object. invoke
 * casts both arguments to the types the chosen target expects and returns that target's result
 * unchanged. Nothing is kept between calls.
 */
package unnamed;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.text.TextFieldScrollerPosition;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.TopAppBarState;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.EmojiSupportMatch;
import androidx.compose.ui.text.PlatformParagraphStyle;
import androidx.compose.ui.text.Savers_androidKt;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.style.LineBreak;
import androidx.compose.ui.text.style.TextMotion;
import androidx.media3.common.Format;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

import kotlinx.coroutines.ThreadContextElement;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.serialization.SerializersCacheKt;

import tw.com.lanvotix.android.animad.player.TrackResolutionIndexMapper;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeFilterScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeListScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvBangumiScheduleScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHomeScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvMyCollectionScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackDetailScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSearchScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSettingScreenKt;
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingDetailOption;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel;

public final class SaverDispatcher implements Function2 {
    /**
     * Set once in the constructor and read on every invoke, so a given instance always calls the
     * same target.
     */
    public final int index;

    public SaverDispatcher(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            // Cases 0 to 7, 10 to 15 and 18 take a SaverScope and a state or style value, the
            // parameter shape of a Compose Saver save function, and pass both to the matching
            // saver helper.
            case 0:
                return Savers_androidKt.d((SaverScope) obj, (PlatformParagraphStyle) obj2);
            case 1:
                return Savers_androidKt.i((SaverScope) obj, (EmojiSupportMatch) obj2);
            case 2:
                return Savers_androidKt.g((SaverScope) obj, (LineBreak) obj2);
            case 3:
                return Savers_androidKt.e((SaverScope) obj, (TextMotion) obj2);
            case 4:
                return Savers_androidKt.c((SaverScope) obj, (TextMotion.Linearity) obj2);
            case 5:
                return ScrollState.b((SaverScope) obj, (ScrollState) obj2);
            case 6:
                return ((SearchBarState.Companion) null).a((SaverScope) obj, (SearchBarState) obj2);
            case 7:
                return SelectionRegistrarImpl.d((SaverScope) obj, (SelectionRegistrarImpl) obj2);
            case 8:
                // Cases 8 and 9 pass a KClass and a List to the kotlinx.serialization
                // serializer-cache helpers.
                return SerializersCacheKt.e((KClass) obj, (List) obj2);
            case 9:
                return SerializersCacheKt.d((KClass) obj, (List) obj2);
            case 10:
                return ((SheetState.Companion) null).c((SaverScope) obj, (SheetState) obj2);
            case 11:
                return ((SliderState.Companion) null).b((SaverScope) obj, (SliderState) obj2);
            case 12:
                return ((SwipeToDismissBoxState.Companion) null).d((SaverScope) obj, (SwipeToDismissBoxState) obj2);
            case 13:
                return ((SwipeToDismissBoxState.Companion) null).b((SaverScope) obj, (SwipeToDismissBoxState) obj2);
            case 14:
                return TextFieldScrollerPosition.a((SaverScope) obj, (TextFieldScrollerPosition) obj2);
            case 15:
                return TextFieldValue.a((SaverScope) obj, (TextFieldValue) obj2);
            case 16:
                // Cases 16 and 17 hand a coroutine context element to ThreadContextKt; case 16
                // accepts any first argument without a cast, while case 17 requires a
                // ThreadContextElement.
                return ThreadContextKt.b(obj, (CoroutineContext.Element) obj2);
            case 17:
                return ThreadContextKt.a((ThreadContextElement) obj, (CoroutineContext.Element) obj2);
            case 18:
                return TopAppBarState.a((SaverScope) obj, (TopAppBarState) obj2);
            case 19:
                // Cases 19 and 20 pass a pair of Format values or a pair of Integer values to
                // TrackResolutionIndexMapper.
                return TrackResolutionIndexMapper.a((Format) obj, (Format) obj2);
            case 20:
                return TrackResolutionIndexMapper.c((Integer) obj, (Integer) obj2);
            case 21:
                // Cases 21 to 27 and the default each take an Integer plus one screen-specific
                // item model, and case 28 takes an Integer plus a List. Each forwards both values
                // to the listed screen function.
                return TvAnimeFilterScreenKt.d((Integer) obj, (TagModel) obj2);
            case 22:
                return TvAnimeFilterScreenKt.k((Integer) obj, (TagModel) obj2);
            case 23:
                return TvAnimeListScreenKt.m((Integer) obj, (Anime.ScoredAnime) obj2);
            case 24:
                return TvBangumiScheduleScreenKt.v((Integer) obj, (Anime.BangumiScheduleAnime) obj2);
            case 25:
                return TvHomeScreenKt.j((Integer) obj, (Anime.RecommendAnime) obj2);
            case 26:
                return TvMyCollectionScreenKt.B((Integer) obj, (Anime.SubscribedAnime) obj2);
            case 27:
                return TvPlaybackDetailScreenKt.i0((Integer) obj, (Anime.PosterAnime) obj2);
            case 28:
                return TvSearchScreenKt.F((Integer) obj, (List) obj2);
            // Index 29 and every value outside 0 to 28 end here, so an out-of-range index never
            // fails in the switch and instead requires an Integer and a SettingDetailOption.
            default:
                return TvSettingScreenKt.p((Integer) obj, (SettingDetailOption) obj2);
        }
    }
}
