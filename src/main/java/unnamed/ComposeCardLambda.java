/*
 * Captures the arguments of one of three composable calls. When invoked with a Composer and an
 * Integer of changed flags, it calls the matching restart function with them. Each constructor
 * fixes kind, and first, second and third are untyped slots whose real types depend on kind.
 * invoke casts the slots back, so each constructor and its switch branch must agree. colorA and
 * colorB are the two long arguments, and they come first in the kind 2 call.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.card.BangumiAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.card.ContinueWatchAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackDetailScreenKt;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvPlaybackDetailViewModel;

public final class ComposeCardLambda implements Function2{
    public final int kind;

    /**
     * first is a Modifier for kinds 0 and 1 and a Function0 for kind 2. second is a
     * MutableInteractionSource or a TvPlaybackDetailViewModel, and third is a String or a
     * TvLoginViewModel, in the same kind order.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public final long colorA;
    public final long colorB;

    public final int changed;
    public final int changedDefault;

    /**
     * Sets kind 0. Its parameter order (Modifier, source, String) differs from the kind 1
     * constructor's (String, Modifier, source), which is what lets Java tell the two overloads
     * apart.
     */
    public ComposeCardLambda(Modifier first, androidx.compose.foundation.interaction.MutableInteractionSource second, String third, long colorA, long colorB, int changed, int changedDefault) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.colorA = colorA;
        this.colorB = colorB;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return BangumiAnimeCardKt.bangumiAnimeCardRestart((Modifier) this.first, (MutableInteractionSource) this.second, (String) this.third, this.colorA, this.colorB, this.changed, this.changedDefault, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return ContinueWatchAnimeCardKt.continueWatchAnimeCardRestart((Modifier) this.first, (MutableInteractionSource) this.second, (String) this.third, this.colorA, this.colorB, this.changed, this.changedDefault, (Composer) composer, ((Integer) changed).intValue());
            // Taken for kind 2, which only the third constructor sets.
            default:
                return TvPlaybackDetailScreenKt.tvPlaybackDetailScreenRestart(this.colorA, this.colorB, (Function0) this.first, (TvPlaybackDetailViewModel) this.second, (TvLoginViewModel) this.third, this.changed, this.changedDefault, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Sets kind 1 and fills the same fields as kind 0, so the two kinds differ only in which
     * restart function invoke calls.
     */
    public ComposeCardLambda(String third, Modifier first, androidx.compose.foundation.interaction.MutableInteractionSource second, long colorA, long colorB, int changed, int changedDefault) {
        this.kind = 1;
        this.third = third;
        this.first = first;
        this.second = second;
        this.colorA = colorA;
        this.colorB = colorB;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    /**
     * Sets kind 2. The two longs lead here, and they also lead in the
     * tvPlaybackDetailScreenRestart call.
     */
    public ComposeCardLambda(long colorA, long colorB, Function0 first, TvPlaybackDetailViewModel second, TvLoginViewModel third, int changed, int changedDefault) {
        this.kind = 2;
        this.colorA = colorA;
        this.colorB = colorB;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }
}
