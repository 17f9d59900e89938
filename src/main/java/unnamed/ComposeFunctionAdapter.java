/*
 * Packs a receiver object and an int so that one Function2 can later call one of fourteen static
 * Compose helpers, chosen by kind. invoke always passes the same four arguments in the same order:
 * receiver, the stored int, then its own two arguments cast to Composer and Integer. It returns
 * whatever the chosen helper returns. The receiver's runtime class must be the one the chosen case
 * casts to, or invoke throws ClassCastException before any helper runs.
 */
package unnamed;

import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.ClickableAppBarItem;
import androidx.compose.material3.CustomAppBarItem;
import androidx.compose.material3.SegmentedButtonDefaults;
import androidx.compose.material3.ToggleableAppBarItem;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.card.BangumiAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeListScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPaymentScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackDetailScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSearchScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSettingScreenKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeUiModel;
import tw.com.lanvotix.android.animad.tv.state.uistate.AnimeListUiState;
import tw.com.lanvotix.android.animad.tv.state.uistate.PaymentUiState;
import tw.com.lanvotix.android.animad.tv.state.uistate.PlaybackActionState;
import tw.com.lanvotix.android.animad.tv.state.uistate.SearchScreen;
import tw.com.lanvotix.android.animad.tv.state.uistate.SettingUiState;

public final class ComposeFunctionAdapter
        implements Function2 { // 實作 Function2 介面

    /**
     * Picks the helper in invoke: 0 to 12 each name one helper, and any other value, negatives
     * included, reaches TvSettingScreenKt.h.
     */
    public final int kind;
    /**
     * Passed as the first argument of the chosen helper; the case for kind casts it to one fixed
     * class.
     */
    public final Object receiver;

    /**
     * Handed unchanged as the second argument to every helper, whatever the kind.
     */
    public final int toBeSkipped;

    /**
     * Arguments come as receiver, int, kind, which is not the order the fields are assigned in, so
     * callers must keep the kind last.
     */
    public ComposeFunctionAdapter(Object receiver, int toBeSkipped, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.toBeSkipped = toBeSkipped;
    }

    @Override
    public Object invoke(Object p1, Object p2) {

        // Each case differs only in the helper and the receiver cast. Adding a target means a new
        // case here plus a constructor call with the new kind number.
        switch (kind) {
            case 0:
                // Example: kind 0 with a BangumiAnimeUiModel receiver calls
                // BangumiAnimeCardKt.d(model, toBeSkipped, composer, p2). Any other receiver class
                // throws ClassCastException here.
                return BangumiAnimeCardKt.d(
                        (BangumiAnimeUiModel) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 1:
                return ClickableAppBarItem.a(
                        (ClickableAppBarItem) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 2:
                return CoreTextFieldKt.j(
                        (TextFieldSelectionManager) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 3:
                return CustomAppBarItem.b(
                        (CustomAppBarItem) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 4:
                return InfiniteTransition.a(
                        (InfiniteTransition) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 5:
                return PagerLazyLayoutItemProvider.a(
                        (PagerLazyLayoutItemProvider) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 6:
                return SegmentedButtonDefaults.b(
                        (SegmentedButtonDefaults) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 7:
                return TextLinkScope.m(
                        (TextLinkScope) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 8:
                return ToggleableAppBarItem.b(
                        (ToggleableAppBarItem) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 9:
                return TvAnimeListScreenKt.d(
                        (AnimeListUiState) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 10:
                // Kind 10 expects a PaymentUiState receiver; the helper name P is used as it
                // stands.
                return TvPaymentScreenKt.P(
                        (PaymentUiState) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 11:
                return TvPlaybackDetailScreenKt.s0(
                        (PlaybackActionState) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            case 12:
                return TvSearchScreenKt.u(
                        (SearchScreen) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );

            // Catches every kind not listed above, so a wrong kind number fails only if the
            // receiver is not a SettingUiState.
            default:
                return TvSettingScreenKt.h(
                        (SettingUiState) receiver,
                        (int) toBeSkipped,
                        (Composer) p1,
                        (Integer) p2
                );
        }
    }
}
