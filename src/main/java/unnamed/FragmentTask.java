package unnamed;

import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackFragment;

public final class FragmentTask implements Runnable {
    public final int kind;
    public final TVPlaybackFragment fragment;

    public FragmentTask(TVPlaybackFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                TVPlaybackFragment.callOnPrepareAdManagerRewardedAd(fragment);
                break;
            case 10:
                TVPlaybackFragment.callOnPrepareAdMobRewardedAd(fragment);
                break;
            default:
                TVPlaybackFragment.callSetupFragmentCallback(fragment);
        }
    }
}
