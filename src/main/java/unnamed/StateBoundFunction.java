/*
 * Stands in for one-argument functions that each capture a single State object. The constructor
 * fixes both the State and the mode. invoke passes the State plus the argument, cast to the type
 * the chosen target expects, and returns that target's result. The State object itself is handed
 * over rather than its current value, so a target can read the value at the moment it runs.
 */
package unnamed;

import androidx.compose.foundation.gestures.Draggable2DKt;
import androidx.compose.foundation.gestures.DraggableKt;
import androidx.compose.foundation.gestures.Scrollable2DStateKt;
import androidx.compose.foundation.gestures.ScrollableStateKt;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusEnterExitScope;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.tv.compose.navigation.NavigationDrawerKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHistoryScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHomeScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackDetailScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSettingScreenKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime;
import tw.com.lanvotix.android.animad.ui.compose.component.button.SubscribeButtonKt;

/* Function1 over a captured State; mode selects which lambda body runs */
public final class StateBoundFunction implements Function1 {
    public final int mode;
    /**
     * This one State is shared by every call on this instance; invoke never replaces it.
     */
    public final State state;

    public StateBoundFunction(final State state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke(final Object arg) {
        switch (this.mode) {
            case 0:
                return DefaultSingleRowTopAppBarOverride.e(this.state, (DrawScope) arg);
            case 1:
                // Cases 1 and 5 take an Offset and cases 2 and 6 a Float, so the mode must match
                // the argument the caller supplies or the cast fails.
                return Draggable2DKt.b(this.state, (Offset) arg);
            case 2:
                return DraggableKt.a(this.state, (Float) arg);
            case 3:
                // Focus enter/exit scopes go to cases 3, 11 and 12, and focus properties to cases
                // 4 and 13 and to the default branch.
                return NavigationDrawerKt.onDrawerFocusEnterExit(this.state, (androidx.compose.ui.focus.FocusEnterExitScope) arg);
            case 4:
                return NavigationDrawerKt.applyDrawerFocusProperties(this.state, (androidx.compose.ui.focus.FocusProperties) arg);
            case 5:
                return Scrollable2DStateKt.a(this.state, (Offset) arg);
            case 6:
                return ScrollableStateKt.a(this.state, (Float) arg);
            case 7:
                return SubscribeButtonKt.applySubscribeButtonLayer(this.state, (GraphicsLayerScope) arg);
            case 8:
                // Cases 8, 10 and 14 take a DisposableEffectScope, each handing the State to a
                // function in a different screen file.
                return TvHistoryScreenKt.historyScreenDisposable(this.state, (DisposableEffectScope) arg);
            case 9:
                // Takes the TV model's Anime type, not the ui-model type of the same simple name.
                return TvHomeScreenKt.handleHomeAnime(this.state, (Anime) arg);
            case 10:
                return TvPlaybackDetailScreenKt.playbackDetailDisposable(this.state, (DisposableEffectScope) arg);
            case 11:
                return TvSettingScreenKt.onSettingFocusEnterExit(this.state, (androidx.compose.ui.focus.FocusEnterExitScope) arg);
            case 12:
                return TvSettingScreenKt.onSettingItemFocusEnterExit(this.state, (androidx.compose.ui.focus.FocusEnterExitScope) arg);
            case 13:
                return TvSettingScreenKt.applySettingFocusProperties(this.state, (androidx.compose.ui.focus.FocusProperties) arg);
            case 14:
                return TvSettingScreenKt.settingScreenDisposable(this.state, (DisposableEffectScope) arg);
            default:
                // Mode 15 and every unmatched value, negatives included, end here and need a
                // FocusProperties argument.
                return TvSettingScreenKt.applySettingItemFocusProperties(this.state, (androidx.compose.ui.focus.FocusProperties) arg);
        }
    }
}
