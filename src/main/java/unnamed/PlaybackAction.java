/*
 * Action on a TVPlaybackFragment that starts playback from the selected resolution item. It can be
 * used either as a Runnable or as a Kotlin zero-argument function.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackFragment;

public final class PlaybackAction implements Function0<Unit>, Runnable {
    public final int kind;
    public final TVPlaybackFragment fragment;

    public PlaybackAction(TVPlaybackFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TVPlaybackFragment.callPlayFromResolutionItem(fragment);
    }

    @Override
    public Unit invoke() {
        // invoke reuses run so both entry points behave the same, then returns Unit as Function0
        // requires.
        run();
        return Unit.INSTANCE;
    }
}
