/*
 * Holds a fragment and the object it is attached through, so that the attach can run later as a
 * Runnable. The kind number given at construction chooses which static attach helper runs.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import tw.com.lanvotix.android.animad.PortraitVideoActivity;
import tw.com.lanvotix.android.animad.VideoActivity;

public final class ActivityFragmentRunnable implements Runnable {
    public final androidx.fragment.app.w activity;
    public final int kind;
    public final Fragment fragment;

    public ActivityFragmentRunnable(androidx.fragment.app.w manager, Fragment fragment, int i) {
        this.kind = i;
        this.activity = manager;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Fragment fragment = this.fragment;
        androidx.fragment.app.w manager = this.activity;
        // Kinds 0 and 1 use PortraitVideoActivity's comment and plain attach helpers, and kind 2
        // uses VideoActivity's comment attach. Every other value, negatives included, falls to
        // VideoActivity.attachFragment.
        switch (i) {
            case 0:
                PortraitVideoActivity.attachCommentFragment(manager, fragment);
                return;
            case 1:
                PortraitVideoActivity.attachFragment(manager, fragment);
                return;
            case 2:
                VideoActivity.attachCommentFragment(manager, fragment);
                return;
            default:
                VideoActivity.attachFragment(manager, fragment);
                return;
        }
    }
}
