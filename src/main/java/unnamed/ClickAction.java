/*
 * One click listener for two TVPlaybackFragment actions, chosen by kind. A kind of 1 calls
 * hideEpisodeViewFor, and any other value passes the clicked view to
 * accessOn1080pResolutionItemClick.
 */
package unnamed;

import android.view.View;

import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackFragment;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final TVPlaybackFragment fragment;

    public ClickAction(TVPlaybackFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                TVPlaybackFragment.hideEpisodeViewFor(fragment);
                break;
            default:
                TVPlaybackFragment.accessOn1080pResolutionItemClick(fragment, view);
        }
    }
}
