package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackFragment;

public final class PlaybackDialogAction implements Function0<Unit>, Runnable {
    public final int kind;
    public final TVPlaybackFragment fragment;

    public PlaybackDialogAction(TVPlaybackFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                TVPlaybackFragment.callAutoPlayNextConfirm(fragment);
                break;
            case 3:
                TVPlaybackFragment.callOnRatingAgree(fragment);
                break;
            case 4:
                TVPlaybackFragment.callOnRatingDisagree(fragment);
                break;
            case 6:
                TVPlaybackFragment.callR18LoginNoticeCallback(fragment);
                break;
            case 7:
                TVPlaybackFragment.runR18LoginNotice2(fragment);
                break;
            default:
                TVPlaybackFragment.accessOnIpForbiddenDialogDismissed(fragment);
        }
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }
}
