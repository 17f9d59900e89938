/*
 * One-argument function object that stands in for many small lambdas. The int fixed at
 * construction selects which static helper receives the single argument, and that helper's result
 * is returned. Each case casts p1 to the type its helper expects, so the code and the argument
 * must match or the cast throws ClassCastException. Any code outside 0 to 28 reaches the final
 * string helper.
 */
package unnamed;

import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback;
import androidx.compose.foundation.gestures.BringIntoViewSpec_androidKt;
import androidx.compose.foundation.text.ClickableTextKt;
import androidx.compose.material3.BottomAppBarState;
import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.ChipKt;
import androidx.compose.material3.SheetValue;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.internal.ChildParentSemanticsKt;
import androidx.compose.material3.internal.ChildSemanticsNode;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.node.TraversableNode;
import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextLayoutResult;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.tv.compose.card.ComposableSingletons$BangumiAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.card.ComposableSingletons$ContinueWatchAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.ComposableSingletons$ParentModeVerifyDialogKt;
import tw.com.lanvotix.android.animad.tv.compose.navigation.ComposableSingletons$NavigationDrawerKt;
import tw.com.lanvotix.android.animad.tv.compose.navigation.NavDestination;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeUiModel;

public final class ComposableFunctionDispatcher implements Function1 {
    /**
     * Never changes after construction, so one instance always runs the same branch and separate
     * callbacks need separate instances.
     */
    public final int type;

    public ComposableFunctionDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object p1) {
        // Every case returns directly, so no branch falls through into the next.
        switch (type) {
            case 0: {
                // Codes 0, 9 and 10 take a List, routed to BottomAppBarState's companion,
                // CarouselPagerState and CarouselState respectively.
                return BottomAppBarState.Companion.b((List) p1);
            }
            case 1: {
                return BottomSheetScaffoldKt.g((SheetValue) p1);
            }
            case 2: {
                return BringIntoViewSpec_androidKt.a((CompositionLocalAccessorScope) p1);
            }
            case 3: {
                // The only branch that does its work inline, marking the receiver's semantics role
                // as a button; it returns Unit.INSTANCE because Function1 must return an object.
                SemanticsPropertiesKt.setRole_kuIjeqM((SemanticsPropertyReceiver) p1, Role.Companion.getButton_o7Vup1c());
                return Unit.INSTANCE;
            }
            case 4: {
                // Like code 3, codes 4, 6, 7, 11, 13 and 14 take a SemanticsPropertyReceiver and
                // differ only in the helper called.
                return ButtonKt.f((SemanticsPropertyReceiver) p1);
            }
            case 5: {
                return CacheDrawScopeDragShadowCallback.a((ContentDrawScope) p1);
            }
            case 6: {
                return CarouselKt.h((SemanticsPropertyReceiver) p1);
            }
            case 7: {
                return CarouselKt.k((SemanticsPropertyReceiver) p1);
            }
            case 8: {
                // Code 8 receives a placement scope from a layout pass rather than a semantics
                // receiver, though it calls the same CarouselKt class as codes 6 and 7.
                return CarouselKt.f((Placeable.PlacementScope) p1);
            }
            case 9: {
                return CarouselPagerState.h((List) p1);
            }
            case 10: {
                return CarouselState.a((List) p1);
            }
            case 11: {
                return ChildParentSemanticsKt.a((SemanticsPropertyReceiver) p1);
            }
            case 12: {
                return ChildSemanticsNode.b((TraversableNode) p1);
            }
            case 13: {
                return ChipKt.f((SemanticsPropertyReceiver) p1);
            }
            case 14: {
                return ChipKt.p((SemanticsPropertyReceiver) p1);
            }
            case 15: {
                return ClickableTextKt.a((TextLayoutResult) p1);
            }
            case 16: {
                return ComposableSingletons$BangumiAnimeCardKt.b((BangumiAnimeUiModel) p1);
            }
            case 17: {
                // Codes 17 to 19 all take a ContinueWatchAnime and differ only in the card helper
                // called, while code 16 takes a BangumiAnimeUiModel.
                return ComposableSingletons$ContinueWatchAnimeCardKt.a((Anime.ContinueWatchAnime) p1);
            }
            case 18: {
                return ComposableSingletons$ContinueWatchAnimeCardKt.f((Anime.ContinueWatchAnime) p1);
            }
            case 19: {
                return ComposableSingletons$ContinueWatchAnimeCardKt.b((Anime.ContinueWatchAnime) p1);
            }
            case 20: {
                // Code 20 is the only branch taking a NavDestination.
                return ComposableSingletons$NavigationDrawerKt.homeDestinationAction((NavDestination) p1);
            }
            case 21: {
                // Codes 21 to 28, and the fallback after the switch, all hand a String to the
                // dialog's singleton helpers.
                return ComposableSingletons$ParentModeVerifyDialogKt.m((String) p1);
            }
            case 22: {
                return ComposableSingletons$ParentModeVerifyDialogKt.f((String) p1);
            }
            case 23: {
                return ComposableSingletons$ParentModeVerifyDialogKt.j((String) p1);
            }
            case 24: {
                return ComposableSingletons$ParentModeVerifyDialogKt.o((String) p1);
            }
            case 25: {
                return ComposableSingletons$ParentModeVerifyDialogKt.l((String) p1);
            }
            case 26: {
                return ComposableSingletons$ParentModeVerifyDialogKt.e((String) p1);
            }
            case 27: {
                return ComposableSingletons$ParentModeVerifyDialogKt.b((String) p1);
            }
            case 28: {
                return ComposableSingletons$ParentModeVerifyDialogKt.i((String) p1);
            }
        }

        // Reached for any code not matched above, including negatives; a non-String argument here
        // fails the cast.
        return ComposableSingletons$ParentModeVerifyDialogKt.s((String) p1);
    }
}
