package unnamed;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Waits for the list to stop scrolling, then stops listening and calls back into the fragment.
 */
public final class BrowseScrollListener extends RecyclerView.OnScrollListener {
    public final BrowseSupportFragment fragment;

    public BrowseScrollListener(BrowseSupportFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Unregistering on the first idle state means each registration leads to at most one
            // call into the fragment.
            recyclerView.removeOnScrollListener(this);
            if (!fragment.k0) {
                fragment.c();
            }
        }
    }
}
