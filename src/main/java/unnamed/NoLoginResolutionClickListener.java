package unnamed;

import android.view.View;

import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackFragment;

public final class NoLoginResolutionClickListener implements View.OnClickListener {
    public final int kind;
    public final TVPlaybackFragment fragment;

    public NoLoginResolutionClickListener(TVPlaybackFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TVPlaybackFragment.callQualityItemClick(fragment, view);
    }
}
