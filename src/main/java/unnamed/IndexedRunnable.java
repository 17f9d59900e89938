/*
 * Task that, when run, clears the ad timer of the captured TVPlaybackFragment through that
 * fragment's static helper.
 */
package unnamed;

import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackFragment;

public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final TVPlaybackFragment fragment;

    public IndexedRunnable(TVPlaybackFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TVPlaybackFragment.clearImaAdTimer(fragment);
    }
}
