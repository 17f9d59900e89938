/*
 * Full-screen dialog fragment base that applies AppTheme_FullScreenDialog with no title and caches
 * the account handle. After view creation it either colors the dialog's status and navigation bars
 * or pads its toolbar, depending on DeviceHelper.isAtLeastVanillaIceCream. Subclasses may override
 * the two public hooks to change either path.
 */
package tw.com.lanvotix.android.animad.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;

import androidx.core.content.ContextCompat;

public class BaseDialogFragment extends DialogFragment
{
    private BahamutAccount bahamut;

    private void enableEdgeToEdge()
    {
        if (!DeviceHelper.isAtLeastVanillaIceCream())
        {
            applyEdgeToEdgePre35();
        }
        else
        {
            applyEdgeToEdge();
        }
    }

    private void setBottomNavigationColor()
    {
        Dialog dialog = getDialog();
        Window window = null;

        // Returns early when the fragment has no dialog or the dialog has no window, leaving the
        // bar colors as the theme set them.
        if (null == dialog || null == (window = dialog.getWindow()))
        {
            return;
        }

        int color = ContextCompat.getColor(getContext(), R.color.list_background_color);

        window.setNavigationBarColor(color);
    }

    private void setStatusBarColor()
    {
        Dialog dialog = getDialog();
        Window window = null;

        if (null == dialog || null == (window = dialog.getWindow()))
        {
            return;
        }

        int color = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);

        window.setStatusBarColor(color);
    }

    public /* ForEdgeToEdge */ void applyEdgeToEdge()
    {
        // Searches from the root view, so a toolbar placed outside this fragment's own layout is
        // still found; getView() is non-null when this runs from onViewCreated.
        View appBarLayout = getView().getRootView().findViewById(R.id.toolbar);

        if (null != appBarLayout)
        {
            EdgeToEdge.applyTopPadding(appBarLayout);
        }
    }

    public /* ForEdgeToEdge */ void applyEdgeToEdgePre35()
    {
        setStatusBarColor();
        setBottomNavigationColor();
    }

    public BahamutAccount getBahamut()
    {
        if (null == bahamut)
        {
            bahamut = BahamutAccount.getInstance(getContext());
        }

        return bahamut;
    }

    @Override
    public int getTheme()
    {
        return R.style.AppTheme_FullScreenDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, getTheme());

        // Set eagerly here; getBahamut also covers calls that come before onCreate.
        bahamut = BahamutAccount.getInstance(getContext());
    }

    /* ForEdgeToEdge */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        enableEdgeToEdge();
    }
}
