/*
 * Click listener that passes the clicked view and a tutorial view captured at construction to
 * TVPlaybackFragment's rewarded video tutorial click handler. The handler therefore receives both
 * the trigger and the tutorial.
 */
package unnamed;

import android.view.View;

import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackFragment;

public final class WifiNoticeListener implements View.OnClickListener {
    public final int kind;
    public final TVPlaybackFragment fragment;
    public final View tutorialView;

    public WifiNoticeListener(TVPlaybackFragment fragment, View tutorialView, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.tutorialView = tutorialView;
    }

    @Override
    public void onClick(View view) {
        TVPlaybackFragment.callOnRewardedVideoTutorialClick(fragment, view, tutorialView);
    }
}
