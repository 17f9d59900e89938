/*
 * Bottom sheet dialog fragment base that applies the rounded non-floating sheet theme without a
 * title. Once the view exists, it runs one of two edge-to-edge hooks, chosen by
 * DeviceHelper.isAtLeastVanillaIceCream; when that check is false, the default hook colors the
 * dialog's navigation bar.
 */
package tw.com.lanvotix.android.animad.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import tw.com.lanvotix.android.animad.R;

import androidx.core.content.ContextCompat;

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment
{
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

    private void setSystemNavigationColor()
    {
        // Skipped when no dialog exists yet or the fragment is not shown as a dialog.
        if (null != getDialog())
        {
            int color = ContextCompat.getColor(getContext(), R.color.default_background_color);

            getDialog().getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * Left empty so subclasses can add inset handling for newer devices.
     */
    public /* ForEdgeToEdge */ void applyEdgeToEdge()
    {

    }

    public /* ForEdgeToEdge */ void applyEdgeToEdgePre35()
    {
        setSystemNavigationColor();
    }

    @Override
    public int getTheme()
    {
        return R.style.AppTheme_NonFloatingRoundCornerBottomSheetDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getTheme() is passed explicitly so that a subclass override of getTheme also reaches
        // setStyle.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return super.onCreateDialog(savedInstanceState);
    }

    /* ForEdgeToEdge */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        enableEdgeToEdge();
    }
}
