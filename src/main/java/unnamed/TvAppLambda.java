/*
 * Wraps a composable body as a two-argument function that Compose calls with a Composer and an
 * Integer of change flags. It carries a State, a content callback and a version number. Kind 0
 * sends all of these to TvAppKt.loginUiStateObserverContent, and any other kind sends them to
 * loginStateObserverContent.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.TvAppKt;

public final class TvAppLambda implements Function2 {
    public final Function0 content;
    public final int kind;
    public final State state;
    public final int version;

    public TvAppLambda(State state, Function0 content, int version, int kind) {
        this.kind = kind;
        this.state = state;
        this.content = content;
        this.version = version;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                // The change flags arrive boxed and are unboxed here, so a non-Integer argument
                // throws ClassCastException. The version is forwarded unchanged.
                return TvAppKt.loginUiStateObserverContent(this.state, this.content, this.version, (Composer) composer, ((Integer) changed).intValue());
            default:
                return TvAppKt.loginStateObserverContent(this.state, this.content, this.version, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
