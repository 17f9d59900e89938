/*
 * Shows the episode list in a material bottom sheet with rounded corners. When the view is
 * created, it colours the navigation bar and then opens the sheet fully expanded, dimming the
 * background by dimAmount. setEnableDimBackground only changes that field, which is read once in
 * onViewCreated, so it must be called before the sheet's view is created to take effect.
 * refreshData relies on viewBinding, so it may be called only after onCreateView.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.databinding.LayoutEpisodeBottomSheetBinding;

/**
 * A bottom sheet dialog fragment which provides the episode list.
 */

public class EpisodeBottomSheet extends BottomSheetDialogFragment {

    public static final String TAG = EpisodeBottomSheet.class.getSimpleName();

    private LayoutEpisodeBottomSheetBinding viewBinding;
    /**
     * Window dim level read by setDialog. 0.6f dims the background; 0.0f leaves it undimmed.
     */
    private float dimAmount = 0.6f;

    private void setDialog() {

        final Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }

        dialog.getWindow().setDimAmount(dimAmount);

        // BottomSheetBehavior.from accepts only a child of a CoordinatorLayout, hence the parent
        // check before it.
        final View layout = dialog.findViewById(R.id.design_bottom_sheet);
        if (null != layout && layout.getParent() instanceof CoordinatorLayout) {
            BottomSheetBehavior.from(layout)
                .setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void setSystemNavigationColor() {

        if (null == getDialog()) {
            return;
        }

        getDialog().getWindow().setNavigationBarColor(
            ContextCompat.getColor(getContext(), R.color.default_background_color)
        );
    }

    @Override
    public int getTheme() {

        return R.style.AppTheme_NonFloatingRoundCornerBottomSheetDialog;
    }

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstState
    ) {

        viewBinding = LayoutEpisodeBottomSheetBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstState) {

        super.onViewCreated(view, savedInstState);
        setSystemNavigationColor();
        setDialog();
    }

    public void refreshData() {

        // viewBinding is assigned in onCreateView; before that this call has no view to refresh.
        viewBinding.episodeView.refresh();
    }

    public void setEnableDimBackground(final boolean enable) {

        // true gives 0.6f and false gives 0.0f. The value only matters if set before onViewCreated
        // calls setDialog.
        dimAmount = enable ? 0.6f : 0.0f;
    }
}
