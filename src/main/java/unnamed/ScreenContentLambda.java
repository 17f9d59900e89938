/*
 * Compose restart lambda that captures every argument of ScreenComposer.ScreenContent and replays
 * that call when invoked with a Composer, then returns Unit. The two captured changed-flag words
 * are passed through RecomposeScopeImplKt.updateChangedFlags before they are reused.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ScreenContentLambda implements Function2 {
    public final Function0 onAction;
    public final Modifier modifier;
    public final boolean enabled;
    public final UiStateHolder uiState;
    public final ScreenConfig config;
    public final ScreenAction action;
    public final ScreenSource source;
    public final float scale;

    public final ScreenMode mode;
    public final PaddingValues contentPadding;
    public final Function3 content;
    /**
     * Bit masks from the first call; changedFlags is ORed with 1 before the replay and
     * changedFlags2 is used as it is.
     */
    public final int changedFlags;
    public final int changedFlags2;

    public ScreenContentLambda(Function0 function0, Modifier modifier, boolean enabled, UiStateHolder uiStateHolder, ScreenConfig screenConfig, ScreenAction screenAction, ScreenSource screenSource, float scale, ScreenMode screenMode, PaddingValues paddingValues, Function3 function3, int changed, int changed2) {
        this.onAction = function0;
        this.modifier = modifier;
        this.enabled = enabled;
        this.uiState = uiStateHolder;
        this.config = screenConfig;
        this.action = screenAction;
        this.source = screenSource;
        this.scale = scale;
        this.mode = screenMode;
        this.contentPadding = paddingValues;
        this.content = function3;
        this.changedFlags = changed;
        this.changedFlags2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer)obj;
        // The Composer is the only value taken from the arguments. Bit 0 is set only in the first
        // flags word, and then both words go through updateChangedFlags; every other argument is
        // replayed exactly as captured.
        ScreenComposer.ScreenContent(this.onAction, this.modifier, this.enabled, this.uiState, this.config, this.action, this.source, this.scale, this.mode, this.contentPadding, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2));
        return Unit.INSTANCE;
    }
}
