/*
 * Routes a dialog button click to one of three TVSettingFragment result handlers chosen by kind: 0
 * switch mode, 1 restart, any other value logout. The dialog and the clicked button index are
 * forwarded unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import tw.com.lanvotix.android.animad.tv.ui.TVSettingFragment;

public final class TvSettingClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final TVSettingFragment fragment;

    public TvSettingClickListener(TVSettingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int k = kind;
        TVSettingFragment target = fragment;
        if (k == 0) {
            TVSettingFragment.handleSwitchModeResult(target, dialog, which);
        } else if (k == 1) {
            TVSettingFragment.handleRestartResult(target, dialog, which);
        } else {
            TVSettingFragment.handleLogoutResult(target, dialog, which);
        }
    }
}
