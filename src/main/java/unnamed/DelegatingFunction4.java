/*
 * Gives one Function4 class three possible four-argument targets: a selector fixed at construction
 * picks which static function invoke calls, with the captured receiver cast to that target's type
 * and the four arguments cast and forwarded as boxed objects. Argument types are checked only by
 * those casts when invoke runs.
 */
package unnamed;

import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics;

import kotlin.jvm.functions.Function4;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvHomeScreenKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime;

public final class DelegatingFunction4 implements Function4 {

    public final Object receiver;
    public final int which;

    public DelegatingFunction4(Object receiver, int i) {
        this.which = i;
        this.receiver = receiver;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        switch (this.which) {
            case 0:
                return AndroidParagraphIntrinsics.a((AndroidParagraphIntrinsics) this.receiver, (FontFamily) p1, (FontWeight) p2, (FontStyle) p3, (FontSynthesis) p4);
            case 1:
                return SelectionManager.c((SelectionManager) this.receiver, (Boolean) p1, (LayoutCoordinates) p2, (Offset) p3, (SelectionAdjustment) p4);
            // Selector 2 and any value other than 0 or 1 reach the focus handler, which takes a
            // MutableState receiver plus an Offset, a bangumi anime and two Integers.
            default:
                return TvHomeScreenKt.onBangumiAnimeFocused((MutableState) this.receiver, (Offset) p1, (Anime.BangumiAnime) p2, (Integer) p3, (Integer) p4);
        }
    }
}
