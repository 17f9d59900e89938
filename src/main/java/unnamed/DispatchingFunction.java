/*
 * Wraps many one-argument static functions behind a single Function1, chosen by an integer kind
 * fixed in the constructor. On each call, invoke switches on kind, casts the argument to the type
 * its target expects and returns that function's result unchanged. Kinds 0 to 28 each have their
 * own branch. Kind 29 and any other value take the default branch. An argument of the wrong type
 * for the chosen kind fails with a ClassCastException, so whoever builds an instance must pair
 * each kind with the matching argument type.
 */
package unnamed;

import android.view.View;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.foundation.gestures.Draggable2DElement;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.CoreTextFieldKt$CoreTextField$8$1$1$2;
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager_androidKt;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.PointerType;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.CreationExtrasKt;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.debug.internal.DebugProbesImpl;

import tw.com.lanvotix.android.animad.model.ui.anime.ContinueWatchAnimeUiModel;
import tw.com.lanvotix.android.animad.tv.compose.ComposableSingletons$TvAppKt;
import tw.com.lanvotix.android.animad.tv.compose.card.ComposableSingletons$PosterAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ComposableSingletons$SearchKt;
import tw.com.lanvotix.android.animad.tv.compose.navigation.NavDestination;
import tw.com.lanvotix.android.animad.tv.compose.screen.ComposableSingletons$TvHistoryScreenKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime;
import tw.com.lanvotix.android.animad.ui.compose.component.card.ContinueWatchCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.ContinueWatchListKt;
import tw.com.lanvotix.android.animad.viewModel.anime.ContinueWatchAnimeViewModel;

/**
 * One class serves as many different lambdas. Two instances behave differently only through kind,
 * so equality or identity between them tells nothing about which function runs.
 */
public final class DispatchingFunction implements Function1<Object, Object> {
    // Selects which function this instance forwards to.
    public final int kind;

    /**
     * Any int is accepted without a range check. A value outside 0 to 28, negative ones included,
     * is not rejected here and only shows up at invoke time as the default branch.
     */
    public DispatchingFunction(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Each case does exactly one cast and one call, with no shared state between branches.
        // Adding a kind means adding a case before default, or it silently falls into the
        // Draggable2DElement branch.
        switch (this.kind) {
            case 0:
                // Example: new DispatchingFunction(0).invoke(poster) casts poster to
                // Anime.PosterAnime and returns whatever handlePosterAnime returns.
                return ComposableSingletons$PosterAnimeCardKt.handlePosterAnime((Anime.PosterAnime) obj);
            case 1:
                // Kinds 1 and 2 both take a String and differ only in which search handler
                // receives it.
                return ComposableSingletons$SearchKt.onPreviewSearchTextChanged((String) obj);
            case 2:
                return ComposableSingletons$SearchKt.onSearchTextChanged((String) obj);
            case 3:
                return ComposableSingletons$TvAppKt.handleNavDestination((NavDestination) obj);
            case 4:
                return ComposableSingletons$TvHistoryScreenKt.mirrorScaleX((GraphicsLayerScope) obj);
            case 5:
                return ComposeInputMethodManager_androidKt.a((View) obj);
            case 6:
                return ContinueWatchAnimeViewModel.createViewModel((CreationExtras) obj);
            case 7:
                // Kinds 7 to 11 all take the same ContinueWatchAnimeUiModel argument, so swapping
                // any two of these numbers compiles and runs but calls the wrong function.
                return ContinueWatchCardKt.ignorePreviewModel((ContinueWatchAnimeUiModel) obj);
            case 8:
                return ContinueWatchCardKt.ignoreModelChange((ContinueWatchAnimeUiModel) obj);
            case 9:
                return ContinueWatchCardKt.ignoreModelDelete((ContinueWatchAnimeUiModel) obj);
            case 10:
                return ContinueWatchListKt.continueWatchKey((ContinueWatchAnimeUiModel) obj);
            case 11:
                return ContinueWatchListKt.continueCardType((ContinueWatchAnimeUiModel) obj);
            case 12:
                return CoreTextFieldKt.u((TextLayoutResult) obj);
            case 13:
                return CoreTextFieldKt$CoreTextField$8$1$1$2.a((Placeable.PlacementScope) obj);
            case 14:
                return ((CoroutineDispatcher.Key)null).a((CoroutineContext.Element)obj);
            case 15:
                return CreationExtrasKt.a((MutableCreationExtras) obj);
            case 16:
                // Kinds 16 and 17 need a boxed Integer. A null argument reaches the callee as
                // null, and an int wrapped as another Number type fails the cast.
                return DatePickerKt.a((Integer) obj);
            case 17:
                return DatePickerKt.k((Integer) obj);
            case 18:
                return DatePickerKt.y((SemanticsPropertyReceiver) obj);
            case 19:
                return DatePickerKt.d((SemanticsPropertyReceiver) obj);
            case 20:
                return DateRangePickerKt.g((SemanticsPropertyReceiver) obj);
            case 21:
                return DebugProbesImpl.b((DebugProbesImpl.CoroutineOwner) obj);
            case 22:
                return DefaultSingleRowTopAppBarOverride.d((SemanticsPropertyReceiver) obj);
            case 23:
                return DefaultTwoRowsTopAppBarOverride.d((SemanticsPropertyReceiver) obj);
            case 24:
                // Kinds 24 to 27 all take an Offset, which is a value class. The argument must
                // arrive boxed as Offset, not as its raw packed form.
                return DragGestureDetectorKt.r((Offset) obj);
            case 25:
                return DragGestureDetectorKt.q((Offset) obj);
            case 26:
                return DragGestureDetectorKt.g((Offset) obj);
            case 27:
                return DragGestureDetectorKt.j((Offset) obj);
            case 28:
                return DragGestureDetectorKt.m((PointerInputChange) obj);
            // Reached by kind 29 and by every value not listed above. Such an instance casts its
            // argument to PointerType regardless of what the caller meant.
            default:
                return Draggable2DElement.a((PointerType) obj);
        }
    }
}
