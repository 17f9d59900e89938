/*
 * Task that starts the postponed enter transition through the captured Leanback shared element
 * helper. A transition held back for shared elements can therefore still begin when this runs.
 */
package unnamed;

import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;

public final class SharedElementTimeoutRunnable implements Runnable {
    public final FullWidthDetailsOverviewSharedElementHelper helper;

    public SharedElementTimeoutRunnable(FullWidthDetailsOverviewSharedElementHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.startPostponedEnterTransition();
    }
}
