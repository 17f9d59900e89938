package tw.com.lanvotix.android.animad.util;

import tw.com.lanvotix.android.animad.R;

/**
 * The loading dialog in the dark colours of the player.
 */
public class LoadingDialogDarkFragment extends LoadingDialogFragment {
    public static final String TAG = "LoadingDialogDarkFragment";

    public static LoadingDialogDarkFragment newInstance() {
        return new LoadingDialogDarkFragment();
    }

    @Override
    protected int getThemeResId() {
        return R.style.AppTheme_RoundCornerDialog_Dark;
    }
}
