package unnamed;

import android.view.View;

import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackFragment;

public final class PlaybackClickListener implements View.OnClickListener {
    public final int kind;
    public final TVPlaybackFragment fragment;

    public PlaybackClickListener(TVPlaybackFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                TVPlaybackFragment.callVipOnlyAndAgeAuthClick(fragment, view);
                break;
            case 3:
                TVPlaybackFragment.callOnVipOnlyAndAgeAuthNoticeClick(fragment, view);
                break;
            default:
                TVPlaybackFragment.runVipOnlyNotice(fragment, view);
        }
    }
}
