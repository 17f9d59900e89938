/*
 * Shows the danmaku setting layout inside a Material bottom sheet dialog. onCreateView inflates
 * the binding, then onViewCreated tints the window's navigation bar and forces the sheet fully
 * open. Both of those steps read getDialog and skip their work when it is null. getTheme picks the
 * style the dialog is built with.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.databinding.LayoutDanmakuSettingBottomSheetBinding;

public class DanmakuSettingBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "DanmakuSettingBottomSheet";

    /**
     * Set in onCreateView; it holds the inflated layout whose root is returned as the fragment's
     * view.
     */
    private LayoutDanmakuSettingBottomSheetBinding viewBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container only supplies layout params; attach is false because the fragment framework
        // adds the returned root itself.
        viewBinding = LayoutDanmakuSettingBottomSheetBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setSystemNavigationColor();
        setDialog();
    }

    private void setSystemNavigationColor() {
        if (getDialog() != null) {
            getDialog().getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.default_background_color));
        }
    }

    private void setDialog() {
        Dialog dialog = getDialog();
        if (dialog == null ) {
            return;
        }

        // design_bottom_sheet is the Material library's sheet container in the dialog;
        // BottomSheetBehavior.from throws unless the view's parent is a CoordinatorLayout, which
        // the check guards against.
        View view = dialog.findViewById(R.id.design_bottom_sheet);
        if (view != null && view.getParent() instanceof CoordinatorLayout) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(view);
            // Expanded opens the sheet at full height rather than stopping at its peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme_NonFloatingRoundCornerBottomSheetDialog;
    }
}
