/*
 * Runnable that, by mode, either starts a fragment's postponed enter transition or calls its
 * start-transition listener with false.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentTransitionRunnable implements Runnable {

    public final int mode;

    public final Fragment fragment;

    public FragmentTransitionRunnable(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Fragment fragment = this.fragment;
        switch (mode) {
            case 0:
                fragment.startPostponedEnterTransition();
                return;
            // Any mode other than 0, not only 1, takes this branch.
            default:
                fragment.callStartTransitionListener(false);
                return;
        }
    }

}
